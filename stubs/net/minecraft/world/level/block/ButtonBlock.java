// Stand-in for Minecraft's ButtonBlock: a button (face, facing, powered; no pressing logic).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ButtonBlock extends Block {
    private static final EnumProperty<AttachFace> FACE = EnumProperty.m_61587_("face", AttachFace.class);
    private static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    private static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    /**
     * Ignores set type, press time and arrow flag, which give Minecraft's button its sounds, press
     * length and whether arrows press it.
     */
    public ButtonBlock(Properties properties, BlockSetType type, int ticksToStayPressed, boolean arrowsCanPress) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACE, AttachFace.WALL).m_61124_(FACING, Direction.NORTH).m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACE, FACING, POWERED); }
}
