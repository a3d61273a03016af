// Stand-in for Minecraft's BiomeSource: the type that chooses biomes for a generator (choosing by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

public abstract class BiomeSource {
    /** CODEC: dispatched by "type"; the multi-noise source is the one the mod makes */
    public static final com.mojang.serialization.Codec<BiomeSource> CODEC = com.mojang.serialization.Codec.STRING.dispatch("type",
            s -> s instanceof MultiNoiseBiomeSource ? "minecraft:multi_noise" : s.getClass().getName(),
            t -> {
                // Only the multi-noise type decodes here, unlike Minecraft, which also has fixed
                // and checkerboard sources.
                if (!t.equals("minecraft:multi_noise")) throw new IllegalArgumentException("Unknown biome source type: " + t);
                return MultiNoiseBiomeSource.DIRECT_CODEC.codec();
            });
}
