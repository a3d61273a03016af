// Stand-in for Minecraft's HopperBlock: a hopper facing down, ticking its block entity.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no facing or enabled property, unlike Minecraft's hopper, so this block has one state.
 */
public class HopperBlock extends BaseEntityBlock {
    public HopperBlock(Properties properties) { super(properties); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new HopperBlockEntity(pos, state); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, BlockEntityType.f_58933_, HopperBlockEntity::m_155573_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof HopperBlockEntity hopper) {
            Containers.m_19002_(level, pos, hopper);
            level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override public boolean m_7923_(BlockState state) { return true; }
}
