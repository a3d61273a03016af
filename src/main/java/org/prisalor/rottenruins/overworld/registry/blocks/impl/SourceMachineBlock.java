/*
 * Defines a horizontally facing machine block that joins the source wire network through ports on
 * the two sides along its facing axis, and holds a SourceMachineBlockEntity built with the
 * collector flag. Placement, neighbour changes, sneak-rotation and the block's own scheduled ticks
 * each call SourceWireNetwork.refresh from this position, with invalidate first wherever the
 * surroundings or the facing changed. Once placed, the block keeps rescheduling its tick onto
 * 20-tick boundaries, so the network is refreshed periodically even when nothing changes. Only
 * collector machines get a server-side ticker.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.advancement.RotAdvancementTriggers;
import org.prisalor.rottenruins.advancement.SourceMilestoneTrigger;
import org.prisalor.rottenruins.overworld.energy.SourceWireNetwork;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;
import org.jetbrains.annotations.Nullable;

public class SourceMachineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** The same power property as the source wire. */
    public static final IntegerProperty POWER = SourceWireBlock.POWER;

    /**
     * Chooses both the block entity's mode and whether a ticker is returned, so collector and
     * non-collector machines differ only through this flag.
     */
    private final boolean collector;

    public SourceMachineBlock(BlockBehaviour.Properties properties, boolean collector) {
        super(properties);
        this.collector = collector;
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(POWER, 0));
    }

    /** True if this machine exposes a connection port on the given horizontal side (along its facing axis). */
    public static boolean hasPort(BlockState state, Direction side) {
        // The instanceof check lets callers pass any neighbour state. Ports follow the axis, not
        // the exact direction: a machine facing NORTH has ports on NORTH and SOUTH but none on
        // EAST or WEST.
        return state.m_60734_() instanceof SourceMachineBlock
                && side.m_122434_() == state.m_61143_(FACING).m_122434_();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, POWER);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Uses the context's horizontal direction as it is, not its opposite, so the ports line up
        // along that axis.
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SourceMachineBlockEntity(pos, state, collector);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Returns null on the client and for non-collector machines, so only server-side
        // collectors tick, and only when the type matches SOURCE_COLLECTOR.
        return level.f_46443_ || !collector ? null :
                m_152132_(type, RegisterBlockEntities.SOURCE_COLLECTOR.get(),
                        (lvl, pos, st, be) -> SourceMachineBlockEntity.tick(lvl, pos, st, (SourceMachineBlockEntity) be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Sneaking with an empty hand turns the machine clockwise instead of opening it, which
        // moves its ports to the other axis.
        if (player.m_6144_() && player.m_21120_(hand).m_41619_()) {
            if (level instanceof ServerLevel serverLevel) {
                level.m_46597_(pos, state.m_61124_(FACING, state.m_61143_(FACING).m_122427_()));
                // The cache is dropped before refreshing so the refresh sees the new port axis;
                // the scheduled tick then settles the network once more.
                SourceWireNetwork.invalidate(serverLevel);
                SourceWireNetwork.refresh(serverLevel, pos, RegisterBlock.SOURCE_WIRE.get());
                level.m_186460_(pos, this, 1);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (!level.f_46443_) {
            // The milestone is granted only if the machine's POWER is above zero at the moment the
            // screen opens.
            if (level.m_7702_(pos) instanceof SourceMachineBlockEntity machine) {
                NetworkHooks.openScreen((ServerPlayer) player, machine, pos);
                if (machine.m_58900_().m_61143_(POWER) > 0) {
                    RotAdvancementTriggers.triggerSourceMilestone((ServerPlayer) player, SourceMilestoneTrigger.Milestone.POWERED_CIRCUIT);
                }
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("gui.rotten_ruins.source.ports_hint").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Runs only when a different block was here before, so changes to POWER or FACING do not
        // schedule extra ticks.
        if (!level.f_46443_ && !oldState.m_60713_(this)) {
            // settle the network on the next tick
            level.m_186460_(pos, this, 1);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
        if (level instanceof ServerLevel serverLevel) {
            // the surroundings changed: rebuild the network now and settle again on the next tick
            level.m_186460_(pos, this, 1);
            // A neighbour change may add or remove wires or stakes, so the cached network is
            // discarded before the immediate refresh.
            SourceWireNetwork.invalidate(serverLevel);
            SourceWireNetwork.refresh(serverLevel, pos, RegisterBlock.SOURCE_WIRE.get());
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // refresh the network through this connection point, then again at the next 20-tick boundary
        SourceWireNetwork.refresh(level, pos, RegisterBlock.SOURCE_WIRE.get());
        // Aligns the next tick with game time: at time 1234, 1234 % 20 = 14, so the delay is 6 and
        // the tick lands on 1240. At an exact multiple of 20 the delay is 20, never 0.
        level.m_186460_(pos, this, (int) (20L - level.m_46467_() % 20L));
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only when the block is actually replaced; state-only changes such as POWER
        // or FACING keep the inventory. The drop comes before super, while the block entity can
        // still be read.
        if (!newState.m_60713_(this)) {
            if (level.m_7702_(pos) instanceof SourceMachineBlockEntity machine) {
                Containers.m_19002_(level, pos, machine);
                level.m_46717_(pos, this);
            }
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation that the mirror gives for the current facing.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
