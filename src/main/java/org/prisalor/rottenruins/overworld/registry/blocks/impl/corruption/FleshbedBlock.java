/*
 * A horizontally facing block backed by FleshbedBlockEntity, to which it forwards server ticks,
 * player use and removal. Placement turns its front toward the placing player. Only a server
 * player's use reaches the block entity. Replacing the block with a different one calls cancel on
 * the entity before the parent removal runs. Comparators can detect it but read a signal of 0.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.blockentity.FleshbedBlockEntity;

public class FleshbedBlock extends HorizontalDirectionalBlock implements EntityBlock {

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own entity, bound to its position and state.
        return new FleshbedBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client or for any other block entity type, so ticking runs
        // only on the server and only for FLESHBED entities.
        if (level.f_46443_ || type != RegisterBlockEntities.FLESHBED.get()) return null;
        // The cast holds because the type was already checked to be FLESHBED.
        return (world, pos, block, entity) ->
                FleshbedBlockEntity.tick(world, pos, block, (FleshbedBlockEntity) entity);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Client-side calls see a non-server player and go straight to the result.
        if (player instanceof ServerPlayer sp) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof FleshbedBlockEntity fb) {
                fb.interact(sp, hand);
            }
        }
        // The result depends only on which side runs, so the use counts as handled even when no
        // matching block entity is found.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A state change within this same block, such as a new facing, keeps the entity. Only
        // replacement by another block cancels it, and this runs before the parent call so the
        // entity can still be looked up.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof FleshbedBlockEntity be) {
            be.cancel();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Takes no arguments; its material, strength, sound and tool settings are fixed here.
     */
    public FleshbedBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283913_)
                .m_60913_(2.0f, 6.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60999_());
        // The default state faces north.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(f_54117_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's definition is built first, then FACING is added.
        super.m_7926_(builder);
        builder.m_61104_(f_54117_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The opposite of the placer's horizontal facing, so the front looks back at the player. A
        // player facing south places it facing north.
        return this.m_49966_()
                .m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Rendered from its block model.
        return RenderShape.MODEL;
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;   // 让比较器读取它
    }

    // 比较器信号强度始终为 0
    @Override
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0;
    }
}
