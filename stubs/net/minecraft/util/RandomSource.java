// Stand-in for Minecraft's RandomSource: a seeded random (java.util.Random's generator).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return new Simple(new Random().nextLong()); }
    /** create */
    static RandomSource m_216335_(long seed) { return new Simple(seed); }

    /** setSeed */ void m_188584_(long seed);
    /** nextInt */ int m_188503_(int bound);
    /** nextBoolean */ boolean m_188499_();
    /** nextFloat */ float m_188501_();
    /** nextDouble */ double m_188500_();
    /** nextGaussian */ double m_188583_();
    /** triangle */
    default double m_216328_(double center, double spread) { return center + spread * (m_188500_() - m_188500_()); }

    /** A java.util.Random-backed source. */
    final class Simple implements RandomSource {
        private final Random random;
        Simple(long seed) { random = new Random(seed); }
        public void m_188584_(long seed) { random.setSeed(seed); }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
