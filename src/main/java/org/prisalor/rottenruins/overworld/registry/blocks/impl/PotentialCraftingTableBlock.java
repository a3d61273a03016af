/*
 * A machine block whose block entity holds the crafting inventory and progress, advanced by a
 * ticker that exists only on the server. Use opens the block entity's menu, except an empty-handed
 * sneak, which goes to the parent machine class. When the block is really replaced, an interrupted
 * craft is settled first and then the inventory is spilled into the world.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;

/**
 * 势能合成台：接入源能线网的机器，POWER 决定合成速度，没有势能就不开工。
 * 15 格环形槽放料，第 16 格出产物；模型由 GeckoLib 画。
 */
public class PotentialCraftingTableBlock extends SourceMachineBlock {

    public PotentialCraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties, false);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // 方块本身不出模型，由方块实体渲染器画 GeckoLib 模型。
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // One table block entity per placed block; the ticker below is bound to the registered
        // table type.
        return new PotentialCraftingTableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // 进度只在服务端推进。
        return level.f_46443_ ? null :
                m_152132_(type, RegisterBlockEntities.POTENTIAL_CRAFTING_TABLE.get(), PotentialCraftingTableBlockEntity::tick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // 空手潜行仍是转动机器（端口随朝向走），交给 SourceMachineBlock。
        if (player.m_6144_() && player.m_21120_(hand).m_41619_()) {
            return super.m_6227_(state, level, pos, player, hand, hit);
        }
        // Only the server opens the screen, so the cast to ServerPlayer holds; the client does
        // nothing here.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof PotentialCraftingTableBlockEntity table) {
            NetworkHooks.openScreen((ServerPlayer) player, table, pos);
        }
        // Yields success on the client and consume on the server, so the hand swings once and the
        // click is not passed on.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // 只在方块真被换掉时处理；转向或势能变化保留库存。
        if (!newState.m_60713_(this) && level.m_7702_(pos) instanceof PotentialCraftingTableBlockEntity table) {
            // 合成中途拆机：已记下的原料照样消耗，不出产物，剩下的才掉落。
            table.dropRemainderAfterInterrupt();
            // The interrupted craft is settled before spilling, so the drop reflects ingredients
            // already consumed; neighbours are updated after the contents leave.
            Containers.m_19002_(level, pos, table);
            level.m_46717_(pos, this);
        }
        // Called last, because the parent removal takes the block entity away; doing this first
        // would leave nothing to drop from.
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
