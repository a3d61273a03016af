/*
 * A grass plant rooted on SPREAD_DIRT that can randomly grow one block taller. Each half's
 * survival depends on the block below it: the lower half needs SPREAD_DIRT and the upper half
 * needs a matching lower half. Only the lower half takes random ticks, and a tick turns it into
 * the full two-block plant when the space above is air.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;

/**
 * 污染草丛（双格植物，类似高大草丛）。生长条件：下方 SPREAD_DIRT。
 * 可生长出上半部分。
 */
public class CorruptionGrassBlock extends DoublePlantBlock {

    /**
     * Inset 2 pixels on each horizontal side and full height; both halves return this same shape.
     */
    protected static final VoxelShape SHAPE = Block.m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 16.0D, 14.0D);

    public CorruptionGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (state.m_61143_(f_52858_) == DoubleBlockHalf.UPPER) {
            // 上半部分检查下方是否是同种方块且是下半
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(f_52858_) == DoubleBlockHalf.LOWER;
        }
        // 下半部分检查地面
        return level.m_8055_(pos.m_7495_()).m_60713_(CorruptionBlocks.SPREAD_DIRT.get());
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Only lower halves tick, so each plant rolls for growth once per tick rather than once
        // per half.
        return state.m_61143_(f_52858_) == DoubleBlockHalf.LOWER;
    }

    // 向上长出上半部分的概率
    private static final float GROW_TALL_CHANCE = 0.12f;

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Upper halves never try to grow further.
        if (state.m_61143_(f_52858_) != DoubleBlockHalf.LOWER) {
            return;
        }
        // Growth needs air directly above and a float roll under 0.12, so a roll of 0.05 grows and
        // a roll of 0.3 does not; that is about one success in eight ticks.
        if (level.m_8055_(pos.m_7494_()).m_60795_() && random.m_188501_() < GROW_TALL_CHANCE) {
            // The parent class's static helper writes the two-block plant at pos from this block's
            // default state, with flag 3.
            DoublePlantBlock.m_153173_(level, this.m_49966_(), pos, 3);
        }
    }
}
