/*
 * A stalk that grows upward one block at a time from SPREAD_DIRT, up to a height of 11 to 15 that
 * is fixed for each column. A random tick on a block with air above may rewrite that block as stem
 * and place a new TOP above it, carrying the age up by one. Neighbour updates recompute each
 * block's SECTION from whether stalk blocks sit above and below, and SECTION picks the hitbox. A
 * block whose support below is lost becomes air, and each block above then loses its own support
 * in turn.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;

public class CorruptionVariableHeightCropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.f_61411_;
    /**
     * Serialized under the name section; new blocks start as TOP.
     */
    public static final EnumProperty<StemSection> SECTION = EnumProperty.m_61587_("section", StemSection.class);

    // 根部形状：宽阔 (4-12)
    protected static final VoxelShape THICK_SHAPE = Block.m_49796_(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);
    // 中部/顶部形状：修长 (6-10)
    protected static final VoxelShape THIN_SHAPE = Block.m_49796_(6.0, 0.0, 6.0, 10.0, 16.0, 10.0);

    public CorruptionVariableHeightCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed block is a lone shoot: age 0, section TOP.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AGE, 0)
                .m_61124_(SECTION, StemSection.TOP));
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // Blocks keep ticking while their age is below 25.
        return state.m_61143_(AGE) < 25;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A block that has lost its support is broken with drops instead of growing.
        if (!state.m_60710_(level, pos)) {
            level.m_46961_(pos, true);
            return;
        }

        BlockPos upPos = pos.m_7494_();
        if (level.m_46859_(upPos)) {
            // Example for the height cap: x = 3 and z = 5 give 3 ^ 5 = 6, and 6 % 5 = 1, so this
            // column stops at 12 blocks. abs keeps the remainder non-negative for negative
            // coordinates.
            int currentAge = state.m_61143_(AGE);
            // 按所在列固定的 MaxHeight (11-15)
            int maxHeight = 11 + (Math.abs(pos.m_123341_() ^ pos.m_123343_()) % 5);

            // 计算已生成高度
            int currentHeight = 1;
            // The count is this block plus each contiguous stalk block beneath it. With three
            // stalk blocks below, currentHeight ends at 4.
            while (level.m_8055_(pos.m_6625_(currentHeight)).m_60713_(this)) {
                currentHeight++;
            }

            // The height cap is checked before the 0.2 roll. At height 12 in a column capped at
            // 12, nothing grows.
            if (currentHeight < maxHeight && random.m_188500_() < 0.2) {
                // 当前节点变成茎部，并重置 AGE 为 25 (防止再次生长)
                BlockState newState = this.updateShapeLogic(state.m_61124_(AGE, 25), level, pos);
                // The old top is written before the new block exists. Its section is worked out
                // again when the block placed above notifies its neighbours.
                level.m_7731_(pos, newState, 4);
                // The new top takes the default TOP section and one more than the old top's age. A
                // column that starts at age 0 has age 3 at its fourth block.
                level.m_46597_(upPos, this.m_49966_().m_61124_(AGE, currentAge + 1));
            }
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change from below can remove support, so only then does the block become air.
        if (direction == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return this.updateShapeLogic(state, level, pos);
    }

    /**
     * Section comes only from the two vertical neighbours. Stalk above and below gives MIDDLE,
     * above only gives BOTTOM, and anything else gives TOP.
     */
    private BlockState updateShapeLogic(BlockState state, LevelReader level, BlockPos pos) {
        boolean hasUp = level.m_8055_(pos.m_7494_()).m_60713_(this);
        boolean hasDown = level.m_8055_(pos.m_7495_()).m_60713_(this);

        if (hasUp && hasDown) {
            return state.m_61124_(SECTION, StemSection.MIDDLE);
        } else if (hasUp) {
            return state.m_61124_(SECTION, StemSection.BOTTOM);
        } else {
            // 顶部
            return state.m_61124_(SECTION, StemSection.TOP)
                    .m_61124_(AGE, Math.min(state.m_61143_(AGE), 24));
        }
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState belowState = level.m_8055_(pos.m_7495_());
        // A stalk block supports the next one, so only the base needs SPREAD_DIRT.
        return belowState.m_60713_(this) || belowState.m_60713_(CorruptionBlocks.SPREAD_DIRT.get());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // 根部 (BOTTOM) 使用宽阔形状，其他部分使用修长形状
        return state.m_61143_(SECTION) == StemSection.BOTTOM ? THICK_SHAPE : THIN_SHAPE;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the defaults set in the constructor to
        // exist.
        builder.m_61104_(AGE, SECTION);
    }

    // 形态枚举
    public enum StemSection implements StringRepresentable {
        /**
         * These strings are the serialized values of SECTION.
         */
        BOTTOM("bottom"), MIDDLE("middle"), TOP("top");
        private final String name;
        StemSection(String name) { this.name = name; }
        @Override public String m_7912_() { return name; }
    }
}
