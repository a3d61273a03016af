/*
 * A thin flat layer without collision that sticks to the face of the block it was placed against.
 * FACING stores the clicked face, and the supporting block sits on the opposite side. Placement
 * requires that block's face to be sturdy, and a failing check after a change on the support side
 * turns the layer into air. The outline shape follows FACING, rotation and mirroring turn FACING
 * with the state, and comparators read 0.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * 尸块方块。
 *
 * <p>贴附在相邻方块的表面上，没有碰撞箱。</p>
 */
public class RemainsBlock extends Block {

    /**
     * All six directions are allowed, so the layer can lie on floors, hang from ceilings or cling
     * to walls.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    // 扁平形状，贴在所附着方块的表面 (0.8-15.2)
    private static final VoxelShape SHAPE_DOWN  = Block.m_49796_(0.8, 12.0, 0.8, 15.2, 16.0, 15.2);   // 贴顶面
    /**
     * Each shape is 4 pixels thick on the support side and inset 0.8 pixels at its edges. For
     * example, FACING UP fills the lowest 4 pixels, resting on the block below.
     */
    private static final VoxelShape SHAPE_UP    = Block.m_49796_(0.8,  0.0, 0.8, 15.2,  4.0, 15.2);   // 贴底面
    private static final VoxelShape SHAPE_NORTH = Block.m_49796_(0.8,  0.8, 12.0, 15.2, 15.2, 16.0);   // 贴南面
    private static final VoxelShape SHAPE_SOUTH = Block.m_49796_(0.8,  0.8,  0.0, 15.2, 15.2,  4.0);   // 贴北面
    private static final VoxelShape SHAPE_WEST  = Block.m_49796_(12.0, 0.8, 0.8,  16.0, 15.2, 15.2);   // 贴东面
    private static final VoxelShape SHAPE_EAST  = Block.m_49796_(0.0,  0.8, 0.8,   4.0, 15.2, 15.2);   // 贴西面

    /**
     * Built with the no-collision setting and a fixed sound type.
     */
    public RemainsBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60918_(SoundType.f_56740_)
                .m_60955_());
        // The default state faces north.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The clicked face becomes FACING: clicking the top of a block gives UP, with the support
        // below.
        Direction selectedFace = ctx.m_43719_();
        BlockPos clickedPos = ctx.m_8083_();
        LevelReader world = ctx.m_43725_();
        BlockState candidate = this.m_49966_().m_61124_(FACING, selectedFace);
        // Returning null refuses the placement when that support face is not sturdy.
        return candidate.m_60710_(world, clickedPos) ? candidate : null;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case UP    -> SHAPE_UP;
            case EAST  -> SHAPE_EAST;
            case WEST  -> SHAPE_WEST;
            case SOUTH -> SHAPE_SOUTH;
            case NORTH -> SHAPE_NORTH;
            // Only DOWN reaches the default, because the other five directions have their own
            // cases. A layer under a ceiling fills pixels 12 to 16.
            default    -> SHAPE_DOWN;
        };
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Entities pass through, while the outline shape above still marks the block's extent.
        return Shapes.m_83040_();
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader world, BlockPos pos) {
        Direction dir = state.m_61143_(FACING);
        // Support lies opposite FACING. For FACING NORTH it is the block to the south, and that
        // block's north face must be sturdy.
        BlockPos supportPos = pos.m_121945_(dir.m_122424_());
        BlockState supportState = world.m_8055_(supportPos);
        return supportState.m_60783_(world, supportPos, dir);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor world, BlockPos pos, BlockPos neighbourPos) {
        // Flipping the update direction and comparing it with FACING picks out the support
        // neighbour. Changes on any other side leave the state as it is.
        if (direction.m_122424_() == state.m_61143_(FACING) && !state.m_60710_(world, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return state;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // The stored facing is turned by the given rotation.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirrorIn) {
        // Mirroring is turned into the rotation the mirror gives for the current facing, then
        // applied as a rotation.
        return state.m_60717_(mirrorIn.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public boolean m_7923_(BlockState state) {
        // Comparators detect the block, but the next method returns 0 for every state.
        return true;
    }

    @Override
    public int m_7753_(BlockState state, BlockGetter world, BlockPos pos) {
        return 0;
    }
}
