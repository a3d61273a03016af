// Stand-in for Minecraft's IntProvider: an int chosen from a distribution; written as a bare number for a constant or by "type".
package net.minecraft.util.valueproviders;

import com.mojang.serialization.Codec;

public abstract class IntProvider {
    /** CODEC: the uniform distribution is the one the mod makes */
    public static final Codec<IntProvider> CODEC = Codec.STRING.dispatch("type",
            p -> p instanceof UniformInt ? "minecraft:uniform" : p.getClass().getName(),
            t -> {
                // Only uniform decodes here, and a bare number is not accepted; Minecraft also
                // takes constants, clamped and other provider types.
                if (!t.equals("minecraft:uniform")) throw new IllegalArgumentException("Unknown int provider type: " + t);
                return UniformInt.CODEC.codec();
            });
}
