/*
 * Directional block that must be supported by the block behind its stored direction. Placement
 * takes the direction from the context and is refused when m_60710_ fails. When the neighbour that
 * m_7898_ checks changes and support is gone, the stake turns into Blocks.f_50016_'s default
 * state. The outline is a thin rod plus a wider collar, oriented to match the stored direction.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class GroundingStakeBlock extends DirectionalBlock {
    public GroundingStakeBlock(Properties properties) {
        super(properties);
        // New stakes default to Direction.UP until placement chooses a direction.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(GroundingStakeBlock.f_52588_, Direction.UP));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(GroundingStakeBlock.f_52588_);
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState blockstate = m_49966_().m_61124_(GroundingStakeBlock.f_52588_, context.m_43719_());
        // The @Nullable null return means no placement. It happens when the candidate state fails
        // m_60710_ at the context position.
        return blockstate.m_60710_(context.m_43725_(), context.m_8083_()) ? blockstate : null;
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction direction = state.m_61143_(GroundingStakeBlock.f_52588_);
        // Checks the neighbour offset by m_122424_ of the stored direction. For UP, this matches
        // the rod shape, which runs from y 0 to 8 at the bottom.
        BlockPos blockpos = pos.m_121945_(direction.m_122424_());
        BlockState blockstate = level.m_8055_(blockpos);
        // A stake never supports another stake, even when the neighbour's m_60783_ test toward the
        // stored direction would pass.
        return !(blockstate.m_60734_() instanceof GroundingStakeBlock) && blockstate.m_60783_(level, blockpos, direction);
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the neighbour that m_7898_ reads can trigger removal. When that neighbour changes
        // and m_60710_ now fails, the stake turns into Blocks.f_50016_'s default state. Any other
        // case keeps the superclass result.
        return direction == state.m_61143_(GroundingStakeBlock.f_52588_).m_122424_() && !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // Each case joins two boxes, with coordinates running 0 to 16. One is a 2-wide rod from a
        // face to the centre at 8, and the other is a 3-wide collar 3 deep just past the centre.
        // For UP, the rod spans x and z 7–9 and y 0–8, and the collar spans x and z 6.5–9.5 and y
        // 8–11. DOWN uses y 8–16 and 5–8 instead. All six directions are covered, so the switch
        // needs no default.
        return switch (pState.m_61143_(GroundingStakeBlock.f_52588_)) {
            case DOWN ->
                    Shapes.m_83110_(m_49796_(7.0F, 8.0F, 7.0F, 9.0F, 16.0F, 9.0F), m_49796_(6.5F, 5.0F, 6.5F, 9.5F, 8.0F, 9.5F));
            case UP ->
                    Shapes.m_83110_(m_49796_(7.0F, 0.0F, 7.0F, 9.0F, 8.0F, 9.0F), m_49796_(6.5F, 8.0F, 6.5F, 9.5F, 11.0F, 9.5F));
            case NORTH ->
                    Shapes.m_83110_(m_49796_(7.0F, 7.0F, 8.0F, 9.0F, 9.0F, 16.0F), m_49796_(6.5F, 6.5F, 5.0F, 9.5F, 9.5F, 8.0F));
            case SOUTH ->
                    Shapes.m_83110_(m_49796_(7.0F, 7.0F, 0.0F, 9.0F, 9.0F, 8.0F), m_49796_(6.5F, 6.5F, 8.0F, 9.5F, 9.5F, 11.0F));
            case WEST ->
                    Shapes.m_83110_(m_49796_(8.0F, 7.0F, 7.0F, 16.0F, 9.0F, 9.0F), m_49796_(5.0F, 6.5F, 6.5F, 8.0F, 9.5F, 9.5F));
            case EAST ->
                    Shapes.m_83110_(m_49796_(0.0F, 7.0F, 7.0F, 8.0F, 9.0F, 9.0F), m_49796_(8.0F, 6.5F, 6.5F, 11.0F, 9.5F, 9.5F));
        };
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(GroundingStakeBlock.f_52588_, rotation.m_55954_(state.m_61143_(GroundingStakeBlock.f_52588_)));
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Unlike AnalyzerBlock, mirroring writes m_54848_'s direction directly and does not go
        // through m_6843_.
        return state.m_61124_(GroundingStakeBlock.f_52588_, mirror.m_54848_(state.m_61143_(GroundingStakeBlock.f_52588_)));
    }
}
