package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.RedstoneSide;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.prisalor.rottenruins.overworld.energy.SourceWireNetwork;
import org.jetbrains.annotations.Nullable;

/**
 * A source wire: a thin redstone-like strand lying on the ground. Wires only track their
 * connections and carry the network power in the {@link #POWER} property; the spreading
 * itself is done by {@link SourceWireNetwork}.
 */
public final class SourceWireBlock extends Block {
    /**
     * This is the same property the machines expose as their POWER.
     */
    public static final IntegerProperty POWER = BlockStateProperties.f_61426_;
    /**
     * Only the four horizontal sides are covered. Map.of gives no iteration order, which is
     * harmless because each side is set on its own.
     */
    public static final Map<Direction, EnumProperty<RedstoneSide>> SIDES = Map.of(
            Direction.NORTH, BlockStateProperties.f_61383_,
            Direction.EAST, BlockStateProperties.f_61382_,
            Direction.SOUTH, BlockStateProperties.f_61384_,
            Direction.WEST, BlockStateProperties.f_61385_
    );

    /**
     * A full-width layer 1 pixel high: 0..16 across and 0..1 up.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public SourceWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh wire starts unpowered with no side connected.
        BlockState state = this.f_49792_.m_61090_().m_61124_(POWER, 0);
        for (EnumProperty<RedstoneSide> property : SIDES.values()) {
            state = state.m_61124_(property, RedstoneSide.NONE);
        }
        this.m_49959_(state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWER);
        SIDES.values().forEach(builder::m_61104_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        // like redstone dust: needs a sturdy top face below, with one vanilla block allowed as an exception
        return level.m_8055_(below).m_60783_(level, below, Direction.UP)
                || level.m_8055_(below).m_60713_(Blocks.f_50332_);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Returning null when the spot can't hold a wire cancels the placement.
        return m_7898_(m_49966_(), context.m_43725_(), context.m_8083_())
                ? connections(context.m_43725_(), context.m_8083_(), m_49966_()) : null;
    }

    private static boolean loaded(BlockGetter level, BlockPos pos) {
        // A getter that is not a Level is treated as loaded. A Level must pass its own load check.
        return !(level instanceof Level world) || world.m_46805_(pos);
    }

    /**
     * The neighbouring wire on the given horizontal side, following redstone-like steps up and
     * down so a path that rises or descends a block still connects. Returns {@code null} if
     * there is none or the side is not loaded.
     */
    @Nullable
    public BlockPos wireNeighbor(BlockGetter level, BlockPos pos, Direction direction) {
        BlockPos side = pos.m_121945_(direction);
        if (!loaded(level, side)) return null;
        BlockState sideState = level.m_8055_(side);
        // Checks run in order: a wire on the same level, then a step up, then a step down.
        if (sideState.m_60713_(this)) return side;
        // A climb needs a sturdy top on the side block and a block above this wire that fails the
        // m_60796_ check.
        if (sideState.m_60783_(level, side, Direction.UP) && !level.m_8055_(pos.m_7494_()).m_60796_(level, pos.m_7494_())
                && level.m_8055_(side.m_7494_()).m_60713_(this)) {
            return side.m_7494_();
        }
        // A descent needs a side block that fails the m_60796_ check and a wire directly below it.
        if (!sideState.m_60796_(level, side) && level.m_8055_(side.m_7495_()).m_60713_(this)) {
            return side.m_7495_();
        }
        return null;
    }

    /**
     * The wire connects like redstone dust:
     *   - to a wire on a horizontally adjacent block, or one block up or down a step from it;
     *   - to a grounding stake or a machine port directly beside it.
     */
    public BlockState connections(BlockGetter level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.m_121945_(direction);
            RedstoneSide type;
            BlockPos wire = wireNeighbor(level, pos, direction);
            if (wire != null) {
                // Only a higher neighbour reports UP. Wires on the same level and lower wires both
                // report SIDE.
                type = wire.m_123342_() > pos.m_123342_() ? RedstoneSide.UP : RedstoneSide.SIDE;
            } else {
                BlockState sideState = loaded(level, side) ? level.m_8055_(side) : null;
                // grounding stakes and machine ports facing this wire connect on that side
                if (sideState != null && (sideState.m_60734_() instanceof GroundingStakeBlock || SourceMachineBlock.hasPort(sideState, direction.m_122424_()))) {
                    type = RedstoneSide.SIDE;
                } else {
                    type = RedstoneSide.NONE;
                }
            }
            state = state.m_61124_(SIDES.get(direction), type);
        }
        return state;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        // Without support the wire is replaced by the default state of Blocks.f_50016_ and no
        // connections are computed.
        if (!m_7898_(state, level, pos)) return Blocks.f_50016_.m_49966_();
        level.m_186460_(pos, this, 1);
        return connections(level, pos, state);
    }

    /**
     * After a change at {@code pos}, drops the cached network, schedules a tick on neighbouring
     * wires (including one block up and down) and refreshes the network through neighbouring
     * wires and machines. Only already-loaded chunks are touched.
     */
    private void scheduleNearby(Level level, BlockPos pos) {
        // Only the server side touches the network. The cast below relies on that.
        if (level.f_46443_) return;
        ServerLevel server = (ServerLevel) level;
        // the topology changed: cached network data may be stale
        SourceWireNetwork.invalidate(server);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // also scan one block up and down, where stepped wires connect
            for (int dy = -1; dy <= 1; dy++) {
                BlockPos p = pos.m_121945_(direction).m_7918_(0, dy, 0);
                if (!level.m_46805_(p)) continue; // never load an unloaded chunk just for this
                BlockState s = level.m_8055_(p);
                // Only wires get a tick. Adjacent machines are refreshed as well because their
                // ports are part of the network.
                if (s.m_60713_(this)) {
                    level.m_186460_(p, this, 1);
                }
                if (s.m_60713_(this) || s.m_60734_() instanceof SourceMachineBlock) {
                    SourceWireNetwork.refresh(server, p, this);
                }
            }
        }
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // This runs only when a wire newly appears. Power or side changes on an existing wire
        // don't start another round of updates.
        if (!oldState.m_60713_(this)) {
            // a wire just appeared here: settle it on the next tick and update the neighbours
            level.m_186460_(pos, this, 1);
            scheduleNearby(level, pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // super runs first, so the neighbours being refreshed already see the replacement at pos.
        super.m_6810_(state, level, pos, newState, movedByPiston);
        if (!newState.m_60713_(this)) {
            scheduleNearby(level, pos);
        }
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos fromPos,
            boolean movedByPiston) {
        if (level.f_46443_) return;
        // An unsupported wire drops its items and is removed at once, not on the next tick.
        if (!m_7898_(state, level, pos)) {
            m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        } else {
            // recompute on the next tick
            level.m_186460_(pos, this, 1);
            // Only a stake or machine change drops the cached network. Any other neighbour change
            // just waits for the scheduled tick.
            if (neighborBlock instanceof GroundingStakeBlock || neighborBlock instanceof SourceMachineBlock) {
                SourceWireNetwork.invalidate((ServerLevel) level); // a machine next door may (de)power the grid
                SourceWireNetwork.refresh((ServerLevel) level, pos, this);
            }
        }
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Each tick schedules the next one, so the refresh repeats on 20-tick boundaries.
        SourceWireNetwork.refresh(level, pos, this);
        // refresh again at the next 20-tick boundary
        level.m_186460_(pos, this, (int) (20L - level.m_46467_() % 20L));
    }
}
