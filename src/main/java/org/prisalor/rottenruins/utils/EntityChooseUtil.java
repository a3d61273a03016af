package org.prisalor.rottenruins.utils;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small helpers to find living entities in common area-of-effect shapes.
 */
public final class EntityChooseUtil {
    private EntityChooseUtil() {}

    // --- primitives -----------------------------------------------------

    /** Every alive, non-spectator entity of the given type whose box intersects {@code box}. */
    @NotNull
    public static <T extends Entity> List<T> inBox(
            @NotNull Level level,
            @Nullable Entity except,
            @NotNull AABB box,
            @NotNull Class<T> type,
            @Nullable Predicate<? super T> filter) {
        // The caller's filter runs only on entities that are alive, not spectators, and not the
        // excluded entity.
        return level.m_6443_(type, box,
                entity -> isEligible(except, entity) && (filter == null || filter.test(entity)));
    }

    @NotNull
    public static List<LivingEntity> inBox(
            @NotNull Level level, @Nullable Entity except, @NotNull AABB box) {
        return inBox(level, except, box, LivingEntity.class, null);
    }

    /** Living entities inside {@code volume}, excluding the entity itself. */
    @NotNull
    public static List<LivingEntity> getEntitiesAround(@NotNull Entity entity, @NotNull AABB volume) {
        return inBox(entity.m_9236_(), entity, volume);
    }

    /** Entities inside the volume between two corners, inclusive. */
    @NotNull
    public static List<LivingEntity> inBox(
            @NotNull Level level,
            @Nullable Entity except,
            double x1, double y1, double z1,
            double x2, double y2, double z2) {
        return inBox(level, except, boxBetween(x1, y1, z1, x2, y2, z2));
    }

    /** Builds a normalized AABB from two corners in any order. */
    @NotNull
    public static AABB boxBetween(
            double x1, double y1, double z1,
            double x2, double y2, double z2) {
        return new AABB(
                Math.min(x1, x2), Math.min(y1, y2), Math.min(z1, z2),
                Math.max(x1, x2), Math.max(y1, y2), Math.max(z1, z2));
    }

    // --- shapes centered on an entity ----------------------------------

    /**
     * The entity's bounding box grown on every side.
     *
     * @param halfExtent amount in blocks to grow the box by on each side
     */
    @NotNull
    public static List<LivingEntity> squareAround(
            @NotNull Entity center, double halfExtent) {
        // A negative extent is treated as 0, so the box is never shrunk.
        return inBox(center.m_9236_(), center,
                center.m_20191_().m_82400_(Math.max(0.0D, halfExtent)));
    }

    /**
     * Entities within a spherical radius of the center of the entity's bounding box.
     */
    @NotNull
    public static List<LivingEntity> sphereAround(
            @NotNull Entity center, double radius) {
        return sphereAt(center.m_9236_(), center, center.m_20191_().m_82399_(), radius);
    }

    /**
     * Entities whose bounding box comes within {@code radius} of {@code center}.
     */
    @NotNull
    public static List<LivingEntity> sphereAt(
            @NotNull Level level,
            @Nullable Entity except,
            @NotNull Vec3 center,
            double radius) {
        // A negative radius counts as 0. The cube-shaped search box is cut down by the squared
        // distance from the center to the nearest point of each entity's box.
        double r = Math.max(0.0D, radius);
        double rSqr = r * r;
        AABB searchBox = new AABB(center, center).m_82400_(r);
        return level.m_6443_(LivingEntity.class, searchBox,
                entity -> isEligible(except, entity)
                        && entity.m_20191_().m_272282_(center) <= rSqr);
    }

    /**
     * Vertical cylinder: horizontal radius around the entity, vertical from
     * feet level to {@code feetLevel + height}.
     */
    @NotNull
    public static List<LivingEntity> cylinderAround(
            @NotNull Entity center, double radius, double height) {
        return cylinderAt(center.m_9236_(), center, center.m_20182_(), radius, height);
    }

    /** Vertical cylinder standing on a world position, measured by entity position. */
    @NotNull
    public static List<LivingEntity> cylinderAt(
            @NotNull Level level,
            @Nullable Entity except,
            @NotNull Vec3 base,
            double radius,
            double height) {
        double r = Math.max(0.0D, radius);
        double rSqr = r * r;
        // Height may be negative, since min/max reorder the bounds. Base y 64 with height -2
        // searches y 62..64.
        double y1 = base.f_82480_, y2 = base.f_82480_ + height;
        AABB searchBox = new AABB(
                base.f_82479_ - r, Math.min(y1, y2), base.f_82481_ - r,
                base.f_82479_ + r, Math.max(y1, y2), base.f_82481_ + r);
        // The radius test uses the entity's position, not its box. An entity whose box reaches the
        // cylinder but whose position lies outside it is excluded.
        return level.m_6443_(LivingEntity.class, searchBox,
                entity -> isEligible(except, entity)
                        && horizontalDistanceSqr(entity, base) <= rSqr);
    }

    /**
     * Cone in front of the source's eye position. Entities are tested by their
     * closest bounding-box point, so large entities near the cone edge still
     * register.
     *
     * @param angleDegrees full cone angle, not half angle
     */
    @NotNull
    public static List<LivingEntity> sectorInFront(
            @NotNull Entity source, double radius, double angleDegrees) {
        return sectorInFront(source, radius, angleDegrees, false);
    }

    /** Same as {@link #sectorInFront(Entity, double, double)} with planar option. */
    @NotNull
    public static List<LivingEntity> sectorInFront(
            @NotNull Entity source,
            double radius,
            double angleDegrees,
            boolean horizontalOnly) {
        return sectorFrom(source.m_9236_(), source, source.m_146892_(),
                source.m_20154_(), radius, angleDegrees, horizontalOnly);
    }

    @NotNull
    public static List<LivingEntity> sectorFrom(
            @NotNull Level level,
            @Nullable Entity except,
            @NotNull Vec3 origin,
            @NotNull Vec3 facing,
            double radius,
            double angleDegrees,
            boolean horizontalOnly) {
        // In planar mode the facing loses its y part. Facing straight up or down then has no
        // direction, and the result is empty.
        Vec3 normal = horizontalOnly
                ? new Vec3(facing.f_82479_, 0.0D, facing.f_82481_)
                : facing;
        double r = Math.max(0.0D, radius);
        if (r <= 0.0D || normal.m_82556_() < 1.0E-8D) return List.of();

        normal = normal.m_82541_();
        // The full angle is clamped to 0..360 and then halved. 90 gives cosLimit ≈ 0.707, and 360
        // gives -1, which accepts every direction.
        double halfAngle = Mth.m_14008_(angleDegrees, 0.0D, 360.0D) * 0.5D;
        double cosLimit = Math.cos(Math.toRadians(halfAngle));
        double rSqr = r * r;
        // The lambda needs a variable that is not reassigned afterwards.
        Vec3 finalNormal = normal;
        AABB searchBox = new AABB(origin, origin).m_82400_(r);
        return level.m_6443_(LivingEntity.class, searchBox,
                entity -> isEligible(except, entity)
                        && entity.m_20191_().m_272282_(origin) <= rSqr
                        && isInSector(entity, origin, finalNormal, cosLimit, horizontalOnly));
    }

    // --- helpers --------------------------------------------------------

    private static boolean isEligible(@Nullable Entity except, @NotNull Entity candidate) {
        // The excluded entity is matched by UUID rather than by reference.
        return !candidate.m_5833_()
                && candidate.m_6084_()
                && (except == null || !except.m_20148_().equals(candidate.m_20148_()));
    }

    private static boolean isInSector(
            @NotNull Entity candidate,
            @NotNull Vec3 origin,
            @NotNull Vec3 normal,
            double cosLimit,
            boolean horizontalOnly) {
        Vec3 closest = closestPointOnBox(candidate.m_20191_(), origin);
        Vec3 toTarget = closest.m_82546_(origin);
        if (horizontalOnly) toTarget = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
        double lengthSqr = toTarget.m_82556_();
        // A target whose box contains the origin, or in planar mode lies straight above or below
        // it, always counts as inside.
        if (lengthSqr < 1.0E-8D) return true;
        // The normal has unit length, so this ratio is the cosine of the angle to the target.
        double cos = toTarget.m_82526_(normal) / Math.sqrt(lengthSqr);
        return cos >= cosLimit;
    }

    @NotNull
    private static Vec3 closestPointOnBox(@NotNull AABB box, @NotNull Vec3 point) {
        return new Vec3(
                Mth.m_14008_(point.f_82479_, box.f_82288_, box.f_82291_),
                Mth.m_14008_(point.f_82480_, box.f_82289_, box.f_82292_),
                Mth.m_14008_(point.f_82481_, box.f_82290_, box.f_82293_));
    }

    private static double horizontalDistanceSqr(
            @NotNull Entity target, @NotNull Vec3 point) {
        double dx = target.m_20185_() - point.f_82479_;
        double dz = target.m_20189_() - point.f_82481_;
        return dx * dx + dz * dz;
    }
}
