// Stand-in for Minecraft's RotatedPillarBlock: a log-like block with an axis, set from the clicked face.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class RotatedPillarBlock extends Block {
    /**
     * The property is made privately here, unlike Minecraft, where RotatedPillarBlock.AXIS is
     * public and is the shared BlockStateProperties axis.
     */
    private static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61587_("axis", Direction.Axis.class);

    public RotatedPillarBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(AXIS, Direction.Axis.Y));
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) return state;
        return switch (state.m_61143_(AXIS)) {
            case X -> state.m_61124_(AXIS, Direction.Axis.Z);
            case Z -> state.m_61124_(AXIS, Direction.Axis.X);
            default -> state;
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AXIS); }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(AXIS, context.m_43719_().m_122434_()); }
}
