/*
 * Sends a server-side player who touches the block into the hall dimension, landing at the centre
 * of the block's column with facing unchanged. Other entities and client copies are ignored, and a
 * missing dimension only shows an action-bar message.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.overworld.registry.HallDimensions;

/**
 * 血肉裂隙：玩家走进去就被送往大厅维度（rotten_ruins:heall）。
 * 那个维度还不存在时，只在动作栏提示 {@code <描述键>.no_dimension}。
 */
public class FleshRiftBlock extends Block {

    public FleshRiftBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        // Looks the level up by key on the player's server; null means that dimension is not
        // present.
        ServerLevel target = player.f_8924_.m_129880_(HallDimensions.HEALL_LEVEL);
        if (target == null) {
            player.m_5661_(Component.m_237115_(m_7705_() + ".no_dimension"), true);
            return;
        }
        // 已在大厅维度里的裂隙不再往里送。
        if (target == level) {
            return;
        }
        // Adding 0.5 centres the player on the block in x and z; y is the block's own y. A rift at
        // (10, 64, -3) lands the player at (10.5, 64, -2.5).
        player.m_8999_(target, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
    }
}
