// Stand-in for Minecraft's CollisionGetter: collision queries over the held block shapes (entities do not block).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface CollisionGetter extends BlockGetter {
    /** isUnobstructed(entity, shape): no entity is tracked at this level of the API */
    default boolean m_5450_(@Nullable Entity entity, VoxelShape shape) { return true; }

    /** isUnobstructed(entity) */
    default boolean m_45784_(Entity entity) { return m_5450_(entity, Shapes.m_83064_(entity.m_20191_())); }

    /** noCollision(entity) */
    default boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }

    /** noCollision(entity, box) */
    default boolean m_45756_(@Nullable Entity entity, AABB box) { return !m_186434_(entity, box).iterator().hasNext(); }

    /** getBlockCollisions: the held block collision shapes (moved to their positions) that meet the box */
    default Iterable<VoxelShape> m_186434_(@Nullable Entity entity, AABB box) {
        List<VoxelShape> out = new ArrayList<>();
        CollisionContext ctx = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
        int x0 = Mth.m_14107_(box.f_82288_ - 1.0E-7) - 1, x1 = Mth.m_14107_(box.f_82291_ + 1.0E-7) + 1;
        int y0 = Mth.m_14107_(box.f_82289_ - 1.0E-7) - 1, y1 = Mth.m_14107_(box.f_82292_ + 1.0E-7) + 1;
        int z0 = Mth.m_14107_(box.f_82290_ - 1.0E-7) - 1, z1 = Mth.m_14107_(box.f_82293_ + 1.0E-7) + 1;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            var state = m_8055_(pos);
            if (state.m_60795_()) continue;
            VoxelShape shape = state.m_60742_(this, pos, ctx);
            if (shape.m_83281_()) continue;
            VoxelShape moved = shape.m_83216_(x, y, z);
            for (AABB b : moved.m_83299_()) {
                if (b.m_82381_(box)) { out.add(moved); break; }
            }
        }
        return out;
    }
}
