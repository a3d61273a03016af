/*
 * Block that keeps one direction value in the inherited property f_54117_. That value starts at
 * Direction.NORTH, is set from the placement context when placed, and is remapped when the block
 * is rotated or mirrored.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public final class AnalyzerBlock extends HorizontalDirectionalBlock {
    public AnalyzerBlock(Properties props) {
        super(props);
        // The default state must already hold a value for f_54117_, so NORTH is used until
        // placement supplies another.
        m_49959_(m_49966_().m_61124_(AnalyzerBlock.f_54117_, Direction.NORTH));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers f_54117_ as the only property on this block's states, so every m_61124_ call
        // on that property in this class refers to a registered property.
        builder.m_61104_(new Property[]{AnalyzerBlock.f_54117_});
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // The stored value is m_122424_ applied to the context's m_8125_ direction, so it is
        // derived from that direction and not copied.
        return m_49966_().m_61124_(AnalyzerBlock.f_54117_, context.m_8125_().m_122424_());
    }

    public BlockState m_6843_(BlockState blockstate, Rotation rotation) {
        return blockstate.m_61124_(AnalyzerBlock.f_54117_, rotation.m_55954_(blockstate.m_61143_(AnalyzerBlock.f_54117_)));
    }

    public BlockState m_6943_(BlockState blockstate, Mirror mirror) {
        // The mirror turns the current value into a Rotation, and m_6843_ applies that Rotation,
        // so rotating and mirroring share one remapping rule.
        return m_6843_(blockstate, mirror.m_54846_(blockstate.m_61143_(AnalyzerBlock.f_54117_)));
    }
}
