// Stand-in for Minecraft's TrapDoorBlock: a trapdoor (facing, open, half, powered, waterlogged; no opening logic).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

/**
 * Minecraft's trapdoor toggles open on use and on redstone; this stub does neither, and it ignores
 * the type argument.
 */
public class TrapDoorBlock extends HorizontalDirectionalBlock {
    private static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    private static final EnumProperty<Half> HALF = EnumProperty.m_61587_("half", Half.class);
    private static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public TrapDoorBlock(Properties properties, BlockSetType type) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(OPEN, false).m_61124_(HALF, Half.BOTTOM).m_61124_(POWERED, false).m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54117_, OPEN, HALF, POWERED, WATERLOGGED); }
}
