// Stand-in for Minecraft's LevelWriter: block changes and entity adds.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    /** setBlock(pos, state, flags, recursionLeft) */
    boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft);

    /** setBlock(pos, state, flags) */
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) { return m_6933_(pos, state, flags, 512); }

    /** removeBlock */
    boolean m_7471_(BlockPos pos, boolean isMoving);

    /** destroyBlock(pos, drop, entity, recursionLeft) */
    boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft);

    /** destroyBlock(pos, drop) */
    default boolean m_46961_(BlockPos pos, boolean drop) { return m_7740_(pos, drop, null, 512); }

    /** destroyBlock(pos, drop, entity) */
    default boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity entity) { return m_7740_(pos, drop, entity, 512); }

    /** addFreshEntity */
    default boolean m_7967_(Entity entity) { return false; }
}
