// Stand-in for Minecraft's FenceBlock: a fence post (side connections held as properties; no connection logic).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceBlock extends Block {
    private static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    private static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    private static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    private static final BooleanProperty WEST = BooleanProperty.m_61465_("west");
    /**
     * A waterlogged fence here gives no water fluid state, as Minecraft's fence does, since none
     * is returned for it.
     */
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public FenceBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(NORTH, false).m_61124_(EAST, false).m_61124_(SOUTH, false).m_61124_(WEST, false).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(NORTH, EAST, SOUTH, WEST, WATERLOGGED); }
}
