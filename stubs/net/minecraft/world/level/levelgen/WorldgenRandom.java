// Stand-in for Minecraft's WorldgenRandom: the random source world generation draws from (delegates to the source it wraps).
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/**
 * Only delegates here; Minecraft's version also has seeding helpers such as setDecorationSeed.
 */
public class WorldgenRandom implements RandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) {
        this.source = source;
    }

    public void m_188584_(long seed) { source.m_188584_(seed); }
    public int m_188503_(int bound) { return source.m_188503_(bound); }
    public boolean m_188499_() { return source.m_188499_(); }
    public float m_188501_() { return source.m_188501_(); }
    public double m_188500_() { return source.m_188500_(); }
    public double m_188583_() { return source.m_188583_(); }
}
