// Stand-in for Minecraft's RandomSource: a seeded random (java.util.Random's generator).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() { return new Simple(new Random().nextLong()); }
    /** create */
    static RandomSource m_216335_(long seed) { return new Simple(seed); }
    /** createNewThreadLocalInstance */
    static RandomSource m_216343_() { return new Simple(new Random().nextLong()); }
    /** createThreadSafe */
    static RandomSource m_216337_() { return new Simple(new Random().nextLong()); }

    /** fork */ RandomSource m_213769_();
    /** setSeed */ void m_188584_(long seed);
    /** nextInt */ int m_188502_();
    /** nextInt */ int m_188503_(int bound);
    /** nextLong */ long m_188505_();
    /** nextBoolean */ boolean m_188499_();
    /** nextFloat */ float m_188501_();
    /** nextDouble */ double m_188500_();
    /** nextGaussian */ double m_188583_();
    /** nextInt(origin, bound) */
    default int m_216339_(int lo, int hi) { return lo >= hi ? lo : lo + m_188503_(hi - lo); }
    /** nextIntBetweenInclusive */
    default int m_216332_(int lo, int hi) { return lo + m_188503_(hi - lo + 1); }
    /** triangle */
    default double m_216328_(double center, double spread) { return center + spread * (m_188500_() - m_188500_()); }
    /** consumeCount */
    default void m_190110_(int n) { for (int i = 0; i < n; i++) m_188502_(); }

    /** A java.util.Random-backed source. */
    final class Simple implements RandomSource {
        private final Random random;
        Simple(long seed) { random = new Random(seed); }
        public RandomSource m_213769_() { return new Simple(random.nextLong()); }
        public void m_188584_(long seed) { random.setSeed(seed); }
        public int m_188502_() { return random.nextInt(); }
        public int m_188503_(int bound) { return random.nextInt(bound); }
        public long m_188505_() { return random.nextLong(); }
        public boolean m_188499_() { return random.nextBoolean(); }
        public float m_188501_() { return random.nextFloat(); }
        public double m_188500_() { return random.nextDouble(); }
        public double m_188583_() { return random.nextGaussian(); }
    }
}
