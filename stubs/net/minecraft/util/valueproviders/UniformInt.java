// Stand-in for Minecraft's UniformInt: an int chosen uniformly between two bounds, inclusive.
package net.minecraft.util.valueproviders;

public class UniformInt extends IntProvider {
    /** CODEC */
    public static final com.mojang.serialization.MapCodec<UniformInt> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(i -> i.group(
            com.mojang.serialization.Codec.INT.fieldOf("min_inclusive").forGetter(u -> u.minInclusive),
            com.mojang.serialization.Codec.INT.fieldOf("max_inclusive").forGetter(u -> u.maxInclusive)).apply(i, UniformInt::m_146622_));
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    /** of */
    public static UniformInt m_146622_(int minInclusive, int maxInclusive) {
        // Throws when min is above max, whereas Minecraft's of accepts it and only its codec
        // reports a data error.
        if (minInclusive > maxInclusive) throw new IllegalArgumentException("Max must be at least min, min_inclusive: " + minInclusive + ", max_inclusive: " + maxInclusive);
        return new UniformInt(minInclusive, maxInclusive);
    }
}
