// Stand-in for Minecraft's PressurePlateBlock: a pressure plate (powered; no entity sensing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PressurePlateBlock extends Block {
    private static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    /**
     * Ignores sensitivity and set type, which set what presses Minecraft's plate and its sounds.
     */
    public PressurePlateBlock(Sensitivity sensitivity, Properties properties, BlockSetType type) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(POWERED); }

    public enum Sensitivity { EVERYTHING, MOBS }
}
