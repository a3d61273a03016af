// Stand-in for Minecraft's DoorBlock: a two-block door (facing, open, hinge, powered, half); the halves keep each other.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class DoorBlock extends Block {
    private static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    private static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    private static final EnumProperty<DoorHingeSide> HINGE = EnumProperty.m_61587_("hinge", DoorHingeSide.class);
    private static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    private static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    public DoorBlock(Properties properties, BlockSetType type) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH).m_61124_(OPEN, false).m_61124_(HINGE, DoorHingeSide.LEFT).m_61124_(POWERED, false).m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(HALF, FACING, OPEN, HINGE, POWERED); }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        if (direction.m_122434_() == Direction.Axis.Y && half == DoubleBlockHalf.LOWER == (direction == Direction.UP)) {
            // A matching other half keeps this state unchanged; Minecraft's door instead copies
            // facing, open, hinge and powered from it so both halves agree.
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) != half ? state : Blocks.f_50016_.m_49966_();
        }
        // Unlike Minecraft's door, a lower half never drops when the block beneath it goes.
        return state;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }
}
