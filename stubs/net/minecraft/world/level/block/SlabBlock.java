// Stand-in for Minecraft's SlabBlock: a slab (bottom, top or double) with its half-block shapes.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Minecraft's slab becomes double when a second is placed into it and holds water when
 * waterlogged; this one does neither.
 */
public class SlabBlock extends Block {
    private static final EnumProperty<SlabType> TYPE = EnumProperty.m_61587_("type", SlabType.class);
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public SlabBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(TYPE, SlabType.BOTTOM).m_61124_(WATERLOGGED, false));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(TYPE)) {
            case BOTTOM -> m_49796_(0, 0, 0, 16, 8, 16);
            case TOP -> m_49796_(0, 8, 0, 16, 16, 16);
            case DOUBLE -> Shapes.m_83144_();
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(TYPE, WATERLOGGED); }
}
