// Stand-in for Minecraft's StairBlock: a stair block (facing, half, shape; no corner joining here).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;

/**
 * Minecraft's StairBlock sets facing and half on placement and joins corners with neighbouring
 * stairs; this stub does neither, so the shape stays straight unless it is set directly.
 */
public class StairBlock extends Block {
    private static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    private static final EnumProperty<Half> HALF = EnumProperty.m_61587_("half", Half.class);
    private static final EnumProperty<StairsShape> SHAPE = EnumProperty.m_61587_("shape", StairsShape.class);
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public StairBlock(Supplier<BlockState> base, Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(HALF, Half.BOTTOM).m_61124_(SHAPE, StairsShape.STRAIGHT).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, HALF, SHAPE, WATERLOGGED); }
}
