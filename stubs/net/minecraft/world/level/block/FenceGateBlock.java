// Stand-in for Minecraft's FenceGateBlock: a fence gate (facing, open, powered, in-wall; no opening logic).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.WoodType;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    private static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    private static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    private static final BooleanProperty IN_WALL = BooleanProperty.m_61465_("in_wall");

    /**
     * Ignores the wood type, from which Minecraft's gate takes its open and close sounds.
     */
    public FenceGateBlock(Properties properties, WoodType type) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(OPEN, false).m_61124_(POWERED, false).m_61124_(IN_WALL, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, OPEN, POWERED, IN_WALL); }
}
