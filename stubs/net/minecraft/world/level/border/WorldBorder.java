// Stand-in for Minecraft's WorldBorder: the vanilla default border (centre 0,0, size 59999968).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double centerX, centerZ, size = 5.9999968E7;

    /** isWithinBounds(pos) */
    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > m_61955_() && pos.m_123341_() < m_61957_() && pos.m_123343_() + 1 > m_61956_() && pos.m_123343_() < m_61958_();
    }

    /** getMinX */
    public double m_61955_() { return centerX - size / 2.0; }

    /** getMinZ */
    public double m_61956_() { return centerZ - size / 2.0; }

    /** getMaxX */
    public double m_61957_() { return centerX + size / 2.0; }

    /** getMaxZ */
    public double m_61958_() { return centerZ + size / 2.0; }
}
