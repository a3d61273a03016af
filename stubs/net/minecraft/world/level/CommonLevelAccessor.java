// Stand-in for Minecraft's CommonLevelAccessor: entity queries, reads and writes together.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    @Override
    default boolean m_5450_(@Nullable Entity entity, VoxelShape shape) { return EntityGetter.super.m_5450_(entity, shape); }
}
