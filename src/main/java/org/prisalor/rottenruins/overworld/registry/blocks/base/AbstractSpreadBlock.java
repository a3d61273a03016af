/*
 * Turns a block into another state on random ticks once it can no longer stay where it is. The
 * subclass answers both questions, whether it survives and what it becomes; the tick writes to the
 * level only when survival fails and a non-null state comes back.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.base;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * 会退化的方块：随机刻时若已无法存活，换成退化后的状态。
 */
public abstract class AbstractSpreadBlock extends Block {
    protected AbstractSpreadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Checked first on every random tick; returning true ends the tick with no other work.
     */
    protected abstract boolean canSurvive(LevelReader level, BlockPos pos, BlockState state);

    /** Null keeps the block as it is. */
    @Nullable
    protected abstract BlockState getDegradedState(BlockState state, ServerLevel level, BlockPos pos);

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (canSurvive(level, pos, state)) {
            return;
        }
        BlockState degraded = getDegradedState(state, level, pos);
        // A null result leaves the block unchanged even though it failed the survival check.
        if (degraded != null) {
            level.m_46597_(pos, degraded);
        }
    }
}
