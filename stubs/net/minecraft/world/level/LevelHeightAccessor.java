// Stand-in for Minecraft's LevelHeightAccessor: the vertical build range of a level or chunk.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    default int m_151558_() { return m_141937_() + m_141928_(); }

    /** isOutsideBuildHeight(pos) */
    default boolean m_151570_(BlockPos pos) { return m_151562_(pos.m_123342_()); }

    /** isOutsideBuildHeight(y) */
    default boolean m_151562_(int y) { return y < m_141937_() || y >= m_151558_(); }

    /** getSectionsCount */
    default int m_151559_() { return m_141928_() >> 4; }

    /** getMinSection */
    default int m_151560_() { return m_141937_() >> 4; }

    /** getSectionIndex(y) */
    default int m_151564_(int y) { return (y >> 4) - m_151560_(); }
}
