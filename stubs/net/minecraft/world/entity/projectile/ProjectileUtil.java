// Stand-in for Minecraft's ProjectileUtil: plain hit tests for a projectile's move this tick (block ray via the level, then entity boxes crossed).
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** getHitResultOnMoveVector */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 start = projectile.m_20182_();
        Vec3 end = start.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) end = hit.m_82450_();
        HitResult entityHit = m_37304_(level, projectile, start, end, projectile.m_20191_().m_82369_(motion).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** getEntityHitResult: the nearest entity whose (slightly grown) box the segment crosses */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        return m_150175_(level, projectile, start, end, box, filter, 0.3F);
    }

    /** getEntityHitResult(..., inflate) */
    @Nullable
    public static EntityHitResult m_150175_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, float inflate) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        for (Entity candidate : level.m_6249_(projectile, box, filter)) {
            Optional<Vec3> point = candidate.m_20191_().m_82400_(inflate).m_82371_(start, end);
            if (point.isPresent()) {
                double d = start.m_82557_(point.get());
                if (d < best) {
                    hit = candidate;
                    best = d;
                }
            }
        }
        return hit == null ? null : new EntityHitResult(hit);
    }
}
