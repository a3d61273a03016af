// Stand-in for Minecraft's LeavesBlock: leaves with distance/persistent/waterlogged (no distance updates, no decay here).
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block {
    private static final IntegerProperty DISTANCE = IntegerProperty.m_61631_("distance", 1, 7);
    private static final BooleanProperty PERSISTENT = BooleanProperty.m_61465_("persistent");

    public LeavesBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(DISTANCE, 7).m_61124_(PERSISTENT, false).m_61124_(BlockStateProperties.f_61362_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(DISTANCE, PERSISTENT, BlockStateProperties.f_61362_); }

    /**
     * Minecraft also sets waterlogged from water at the spot and computes distance to nearby logs;
     * here those stay false and 7.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(PERSISTENT, true); }
}
