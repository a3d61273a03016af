// Stand-in for Minecraft's WallBlock: a wall (post and side heights held as properties; no connection logic).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;

/**
 * Minecraft's wall sets post and side heights from its neighbours on placement and update; here
 * they keep the defaults of post up and no sides.
 */
public class WallBlock extends Block {
    private static final BooleanProperty UP = BooleanProperty.m_61465_("up");
    private static final EnumProperty<WallSide> EAST = EnumProperty.m_61587_("east", WallSide.class);
    private static final EnumProperty<WallSide> NORTH = EnumProperty.m_61587_("north", WallSide.class);
    private static final EnumProperty<WallSide> SOUTH = EnumProperty.m_61587_("south", WallSide.class);
    private static final EnumProperty<WallSide> WEST = EnumProperty.m_61587_("west", WallSide.class);
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public WallBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(UP, true).m_61124_(EAST, WallSide.NONE).m_61124_(NORTH, WallSide.NONE).m_61124_(SOUTH, WallSide.NONE).m_61124_(WEST, WallSide.NONE).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(UP, EAST, NORTH, SOUTH, WEST, WATERLOGGED); }
}
