// Stand-in for Minecraft's ChunkGenerator: a level's generator settings that the mod reads (sea level); generates nothing.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    /** CODEC: dispatched by "type"; the noise generator is the one the mod makes */
    public static final com.mojang.serialization.Codec<ChunkGenerator> CODEC = com.mojang.serialization.Codec.STRING.dispatch("type",
            g -> g instanceof net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator ? "minecraft:noise" : g.getClass().getName(),
            t -> {
                // An unknown type throws out of the decode here; vanilla's registry-keyed dispatch
                // returns an error result instead.
                if (!t.equals("minecraft:noise")) throw new IllegalArgumentException("Unknown chunk generator type: " + t);
                return net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator.CODEC.codec();
            });
    private final int seaLevel;

    /** A generator with the sea level of its noise settings (vanilla overworld: 63). */
    public ChunkGenerator(int seaLevel) { this.seaLevel = seaLevel; }

    /** getSeaLevel */
    public int m_6337_() { return seaLevel; }

    /** getBaseHeight: no terrain is generated, so every column is empty down to the bottom */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return level.m_141937_(); }

    /** getFirstOccupiedHeight */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return m_214096_(x, z, type, level, random) - 1; }
}
