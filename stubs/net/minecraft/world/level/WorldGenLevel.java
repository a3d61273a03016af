// Stand-in for Minecraft's WorldGenLevel: the level view that features and structure pieces place blocks into.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();
}
