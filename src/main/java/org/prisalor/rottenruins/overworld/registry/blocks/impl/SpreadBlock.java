/*
 * Gives hall grass and hall dirt their survival rule and degradation chain for
 * AbstractSpreadBlock. Hall grass fails to survive when the block above passes both shape checks
 * and degrades to hall dirt. Hall dirt degrades to a vanilla block's default state, so grass
 * reaches it in two steps. Any other state survives and has no degraded form.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.base.AbstractSpreadBlock;

public class SpreadBlock extends AbstractSpreadBlock {
    public SpreadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(LevelReader level, BlockPos pos, BlockState state) {
        if (state.m_60713_(RegisterBlock.HALL_GRASS_BLOCK.get())) {
            BlockPos abovePos = pos.m_7494_();
            BlockState aboveState = level.m_8055_(abovePos);
            // Both checks on the block above must hold. A block that passes only one of them
            // leaves the grass alive.
            if (aboveState.m_60804_(level, abovePos) && aboveState.m_60838_(level, abovePos)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected BlockState getDegradedState(BlockState state, ServerLevel level, BlockPos pos) {
        if (state.m_60713_(RegisterBlock.HALL_GRASS_BLOCK.get())) {
            Block hallDirt = RegisterBlock.HALL_DIRT.get();
            if (hallDirt != null) {
                return hallDirt.m_49966_();
            }
        }

        // Reached for hall dirt, and also for hall grass when the hall dirt lookup returns null.
        if (state.m_60713_(RegisterBlock.HALL_DIRT.get())) {
            return Blocks.f_50493_.m_49966_();
        }
        // Null signals that this state has no degraded form.
        return null;
    }
}
