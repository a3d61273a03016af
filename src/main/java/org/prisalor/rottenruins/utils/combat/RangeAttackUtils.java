/*
 * Runs area attacks around a point and reports how many targets were handled. A Builder collects
 * the shape, geometry, filters, damage and knockback settings; perform and queryTargets fill a
 * missing origin and direction from the attacker, then build() turns them into an immutable,
 * clamped Options. queryTargets runs a box query around the origin, keeps candidates whose
 * bounding box fits the shape, optionally checks sight, sorts nearest first and trims the list to
 * maxTargets. perform then passes each target through the resolved callback's beforeHit,
 * modifyDamage and afterHit, with the hurt call and knockback in between. perform and queryTargets
 * return zero or an empty list for null inputs or when attacker.m_9236_().f_46443_ is true.
 */
package org.prisalor.rottenruins.utils.combat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class RangeAttackUtils {
    /**
     * Subtracted from the cosine threshold so that a target lying exactly on the edge of the arc
     * still passes despite rounding error.
     */
    private static final double ANGLE_EPSILON = 1.0E-6;
    /**
     * Padding added to the broad-phase box half-extents so that entities right at the radius or
     * band limit are not lost before the exact shape test.
     */
    private static final double BROAD_PHASE_MARGIN = 1.0E-3;
    /**
     * Squared length below which a vector counts as zero: offsets this short count as inside any
     * angle, and directions this short fall back to DEFAULT_DIRECTION.
     */
    private static final double DEGENERATE_SQR = 1.0E-8;
    /**
     * Horizontal distance below which knockback stops using the target's own offset from the
     * origin and uses the attack direction instead.
     */
    private static final double KNOCKBACK_MIN_HORIZONTAL = 1.0E-4;
    /**
     * Unit +Z vector that build() uses when no usable direction was given.
     */
    private static final Vec3 DEFAULT_DIRECTION = new Vec3(0.0D, 0.0D, 1.0D);

    private RangeAttackUtils() {
    }

    /**
     * Each factory starts from the Builder defaults: radius 3, 90 degrees, vertical range 1.5,
     * zero damage and no knockback.
     */
    public static Builder sector() {
        return new Builder(Shape.SECTOR);
    }

    public static Builder cone() {
        return new Builder(Shape.CONE);
    }

    public static Builder sphere() {
        return new Builder(Shape.SPHERE);
    }

    public static Builder cylinder() {
        return new Builder(Shape.CYLINDER);
    }

    public static Builder annulus() {
        return new Builder(Shape.ANNULUS);
    }

    /**
     * Delegates to perform, so the origin and direction come from the attacker; returns the number
     * of targets the callback accepted.
     */
    public static int attackSector(LivingEntity attacker, float radius, float angleDegrees, float verticalRange,
            float damage) {
        return perform(attacker, sector()
                .radius(radius)
                .angleDegrees(angleDegrees)
                .verticalRange(verticalRange)
                .damage(damage));
    }

    /**
     * Takes no vertical range because the cone test measures distance and angle in all three axes.
     */
    public static int attackCone(LivingEntity attacker, float radius, float angleDegrees, float damage) {
        return perform(attacker, cone()
                .radius(radius)
                .angleDegrees(angleDegrees)
                .damage(damage));
    }

    /**
     * A sphere reads neither the angle nor the direction, so only the radius and damage matter.
     */
    public static int attackSphere(LivingEntity attacker, float radius, float damage) {
        return perform(attacker, sphere()
                .radius(radius)
                .damage(damage));
    }

    public static int perform(LivingEntity attacker, Builder builder) {
        return perform(attacker, builder, null);
    }

    /**
     * fillAttackerDefaults writes into the given builder, so reusing one builder with another
     * attacker keeps the first attacker's origin and direction.
     */
    public static int perform(LivingEntity attacker, Builder builder, @Nullable RangeAttackCallback callback) {
        if (attacker == null || builder == null || attacker.m_9236_().f_46443_) {
            return 0;
        }
        return perform(attacker, fillAttackerDefaults(attacker, builder).build(), callback);
    }

    public static int perform(LivingEntity attacker, Options options) {
        return perform(attacker, options, null);
    }

    /**
     * The count rises only after beforeHit accepts a target, so the result counts accepted targets
     * even when the damage is zero or the hurt call fails.
     */
    private static int perform(LivingEntity attacker, Options options, @Nullable RangeAttackCallback callback) {
        if (attacker == null || options == null || attacker.m_9236_().f_46443_) {
            return 0;
        }

        RangeAttackCallback resolved = resolveCallback(attacker, options, callback);
        // Without an explicit source, a new one is built from the attacker on every call.
        DamageSource source = options.getDamageSource() != null
                ? options.getDamageSource()
                : attacker.m_269291_().m_269333_(attacker);

        List<LivingEntity> targets = queryTargets(attacker, options);
        int handled = 0;
        for (LivingEntity target : targets) {
            // Re-checked because a target's state can change between the query and this loop, for
            // example through an earlier iteration's callback.
            if (target.m_213877_() || !target.m_6084_()) {
                continue;
            }
            if (!resolved.beforeHit(options, target)) {
                continue;
            }

            handled++;
            // The damage can differ per target; a result at or below zero skips the hurt call, but
            // knockback and afterHit still run, with hurtSuccess false.
            float damage = resolved.modifyDamage(options, target, options.getDamage());
            boolean hurtSuccess = false;
            if (damage > 0.0F) {
                if (options.isResetInvulnerableTime()) {
                    target.f_19802_ = 0;
                }
                hurtSuccess = target.m_6469_(source, damage);
            }
            // Knockback is applied whether or not the hurt call succeeded.
            applyKnockback(options, target);
            resolved.afterHit(options, target, hurtSuccess);
        }
        return handled;
    }

    /**
     * maxTargets of zero returns an empty list before any world query; the list returned is always
     * a new, mutable list.
     */
    public static List<LivingEntity> queryTargets(LivingEntity attacker, Options options) {
        if (attacker == null || options == null || attacker.m_9236_().f_46443_ || options.getMaxTargets() <= 0) {
            return new ArrayList<>();
        }

        // The coarse box and entityFilter cut the candidate set first, so the exact shape test
        // runs only on entities that pass the built-in and custom filters.
        AABB search = broadPhaseBox(options);
        List<LivingEntity> candidates = attacker.m_9236_().m_6443_(
                LivingEntity.class,
                search,
                entityFilter(attacker, options));

        List<LivingEntity> targets = new ArrayList<>(candidates.size());
        for (LivingEntity target : candidates) {
            // Horizontal distance and angle use the box center, but the vertical band uses the
            // box's full height, so a tall entity that reaches into the band counts even when its
            // center lies outside it.
            AABB box = target.m_20191_();
            Vec3 center = box.m_82399_();
            if (!matches(options, center.f_82479_, center.f_82480_, center.f_82481_, box.f_82289_, box.f_82292_)) {
                continue;
            }
            // The sight check runs only on candidates already inside the shape.
            if (options.isRequireLineOfSight() && !attacker.m_142582_(target)) {
                continue;
            }
            targets.add(target);
        }

        if (targets.isEmpty()) {
            return new ArrayList<>();
        }

        Vec3 origin = options.getOrigin();
        // Sorts ascending by squared distance from the origin to each box center, so trimming
        // keeps the nearest. Example: distances 1, 4 and 2 with maxTargets 2 keep the targets at 1
        // and 2.
        targets.sort(Comparator.comparingDouble(candidate -> origin.m_82557_(candidate.m_20191_().m_82399_())));
        int maxTargets = options.getMaxTargets();
        // The sublist is copied so that the caller gets an independent list rather than a view.
        return targets.size() > maxTargets ? new ArrayList<>(targets.subList(0, maxTargets)) : targets;
    }

    /**
     * Like the perform overload, this fills the origin and direction into the passed builder
     * itself before building.
     */
    public static List<LivingEntity> queryTargets(LivingEntity attacker, Builder builder) {
        if (attacker == null || builder == null) {
            return new ArrayList<>();
        }
        if (attacker.m_9236_().f_46443_) {
            return new ArrayList<>();
        }
        return queryTargets(attacker, fillAttackerDefaults(attacker, builder).build());
    }

    /**
     * The point is treated as having no height, so its Y serves as both the bottom and the top in
     * the band test; there is no f_46443_ check here.
     */
    public static boolean contains(Options options, Vec3 point) {
        if (options == null || point == null) {
            return false;
        }
        return matches(options, point.f_82479_, point.f_82480_, point.f_82481_, point.f_82480_, point.f_82480_);
    }

    /**
     * Offsets are taken from the origin; disk shapes compare only the horizontal distance, while
     * cone and sphere compare full 3D distance. Example with radius 3: offset (2, 0, 2) gives
     * horizontalSqr 8 <= 9, inside the sector disk; offset (2, 1, 2) gives distanceSqr 9 <= 9, so
     * the sphere includes its own boundary.
     */
    private static boolean matches(Options options, double pointX, double pointY, double pointZ, double minY,
            double maxY) {
        Vec3 origin = options.getOrigin();
        double dx = pointX - origin.f_82479_;
        double dy = pointY - origin.f_82480_;
        double dz = pointZ - origin.f_82481_;
        double horizontalSqr = dx * dx + dz * dz;
        double distanceSqr = horizontalSqr + dy * dy;
        double radiusSqr = options.getRadius() * (double) options.getRadius();

        return switch (options.getShape()) {
            case SECTOR -> horizontalSqr <= radiusSqr && withinHorizontalAngle(options, dx, dz)
                    && withinVerticalBand(options, minY, maxY);
            // The annulus is a sector with a hole: points closer than innerRadius horizontally are
            // excluded, and a point exactly at innerRadius stays in.
            case ANNULUS -> horizontalSqr <= radiusSqr
                    && horizontalSqr >= (double) options.getInnerRadius() * options.getInnerRadius()
                    && withinHorizontalAngle(options, dx, dz)
                    && withinVerticalBand(options, minY, maxY);
            case CONE -> distanceSqr <= radiusSqr && withinConeAngle(options, dx, dy, dz);
            case SPHERE -> distanceSqr <= radiusSqr;
            case CYLINDER -> horizontalSqr <= radiusSqr && withinVerticalBand(options, minY, maxY);
        };
    }

    /**
     * Tests overlap between the span minY..maxY and originY ± range. Example: origin Y 64, range
     * 1.5, box from 65 to 67 passes because 65 <= 65.5.
     */
    private static boolean withinVerticalBand(Options options, double minY, double maxY) {
        double originY = options.getOrigin().f_82480_;
        double range = options.getVerticalRange();
        return maxY >= originY - range && minY <= originY + range;
    }

    /**
     * Compares the cosine of the horizontal angle between the offset and the direction with the
     * cosine of half the arc. A target almost at the origin passes, as does any target when the
     * direction has no horizontal part. Example with 90 degrees and direction (0, 0, 1): offset
     * (1, 0, 1) gives 1/sqrt(2) ≈ 0.7071, equal to cos 45°, and passes thanks to ANGLE_EPSILON.
     */
    private static boolean withinHorizontalAngle(Options options, double dx, double dz) {
        float angle = options.getAngleDegrees();
        if (angle >= 360.0F) {
            return true;
        }
        if (angle <= 0.0F) {
            return false;
        }

        double horizontalSqr = dx * dx + dz * dz;
        if (horizontalSqr < DEGENERATE_SQR) {
            return true;
        }

        Vec3 direction = options.getDirection();
        double dirHorizontalSqr = direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_;
        if (dirHorizontalSqr < DEGENERATE_SQR) {
            return true;
        }
        double dot = (dx * direction.f_82479_ + dz * direction.f_82481_) / Math.sqrt(horizontalSqr * dirHorizontalSqr);
        return dot >= cosHalfAngle(angle) - ANGLE_EPSILON;
    }

    /**
     * Divides only by the target distance because Options direction is always unit length after
     * build(). Example, 60 degree cone along +Z: offset (0, 1, 1) gives 0.707, below cos 30° ≈
     * 0.866, so it is outside.
     */
    private static boolean withinConeAngle(Options options, double dx, double dy, double dz) {
        float angle = options.getAngleDegrees();
        if (angle >= 360.0F) {
            return true;
        }
        if (angle <= 0.0F) {
            return false;
        }

        double distanceSqr = dx * dx + dy * dy + dz * dz;
        if (distanceSqr < DEGENERATE_SQR) {
            return true;
        }

        Vec3 direction = options.getDirection();
        double dot = (dx * direction.f_82479_ + dy * direction.f_82480_ + dz * direction.f_82481_)
                / Math.sqrt(distanceSqr);
        return dot >= cosHalfAngle(angle) - ANGLE_EPSILON;
    }

    /**
     * Halves the angle because the arc is centered on the direction: 90 gives cos 45° ≈ 0.707 and
     * 180 gives 0, which admits the whole front half-plane.
     */
    private static double cosHalfAngle(float angleDegrees) {
        // Degrees-to-radians factor at float precision
        return Math.cos((angleDegrees * 0.5D) * Mth.f_13994_);
    }

    /**
     * Horizontally the box is a square of half-side radius plus margin; banded shapes take their
     * height from verticalRange, while cone and sphere use the radius on every axis.
     */
    private static AABB broadPhaseBox(Options options) {
        Vec3 origin = options.getOrigin();
        double radius = options.getRadius();
        double horizontal = radius + BROAD_PHASE_MARGIN;
        double vertical = switch (options.getShape()) {
            case SECTOR, ANNULUS, CYLINDER -> options.getVerticalRange() + BROAD_PHASE_MARGIN;
            case CONE, SPHERE -> horizontal;
        };
        return new AABB(
                origin.f_82479_ - horizontal,
                origin.f_82480_ - vertical,
                origin.f_82481_ - horizontal,
                origin.f_82479_ + horizontal,
                origin.f_82480_ + vertical,
                origin.f_82481_ + horizontal);
    }

    /**
     * Built-in exclusions run first, so the custom filter only sees entities other than the
     * attacker that pass the m_213877_ and m_6084_ checks and the enabled ignore flags.
     */
    private static Predicate<LivingEntity> entityFilter(LivingEntity attacker, Options options) {
        return target -> {
            if (target == attacker || target.m_213877_() || !target.m_6084_()) {
                return false;
            }
            if (options.isIgnoreInvulnerable() && target.m_20147_()) {
                return false;
            }
            // Only Player instances are tested against this flag; other entities pass it.
            if (options.isIgnoreCreative() && target instanceof Player player
                    && (player.m_7500_() || player.m_5833_())) {
                return false;
            }
            if (options.isIgnoreAllies() && attacker.m_7307_(target)) {
                return false;
            }
            Predicate<LivingEntity> custom = options.getFilter();
            return custom == null || custom.test(target);
        };
    }

    /**
     * Does nothing when both values are zero. The horizontal push uses the unit offset from the
     * origin to the target, negated before it is passed to m_147240_. Example: offset (3, 4) has
     * length 5 and gives (0.6, 0.8), passed as -0.6, -0.8.
     */
    private static void applyKnockback(Options options, LivingEntity target) {
        float strength = options.getKnockbackStrength();
        float upward = options.getKnockbackUpward();
        if (strength <= 0.0F && upward <= 0.0F) {
            return;
        }

        if (strength > 0.0F) {
            Vec3 origin = options.getOrigin();
            double dx = target.m_20185_() - origin.f_82479_;
            double dz = target.m_20189_() - origin.f_82481_;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // A target standing on the origin has no usable offset, so the push follows the attack
            // direction's horizontal part, or +Z when that is also degenerate.
            if (horizontal < KNOCKBACK_MIN_HORIZONTAL) {
                Vec3 direction = options.getDirection();
                double dirHorizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_
                        + direction.f_82481_ * direction.f_82481_);
                if (dirHorizontal > KNOCKBACK_MIN_HORIZONTAL) {
                    dx = direction.f_82479_ / dirHorizontal;
                    dz = direction.f_82481_ / dirHorizontal;
                } else {
                    dx = 0.0D;
                    dz = 1.0D;
                }
            } else {
                dx /= horizontal;
                dz /= horizontal;
            }
            target.m_147240_(strength, -dx, -dz);
        }

        // The upward part is added separately and can run without any horizontal push.
        if (upward > 0.0F) {
            target.m_5997_(0.0D, upward, 0.0D);
        }
    }

    /**
     * Fills only the values that are missing: the origin becomes the attacker's bounding-box
     * center and the direction depends on the shape. It returns the same builder it changed.
     */
    private static Builder fillAttackerDefaults(LivingEntity attacker, Builder builder) {
        if (!builder.hasOrigin()) {
            builder.origin(attacker.m_20191_().m_82399_());
        }
        if (!builder.hasDirection()) {
            builder.direction(defaultDirection(attacker, builder.getShape()));
        }
        return builder;
    }

    /**
     * Cones use attacker.m_20154_() because their test reads all three axes; the other shapes
     * build a vector from Vec3.m_82498_ with 0 and attacker.m_146908_(), and their angle test
     * reads only X and Z.
     */
    private static Vec3 defaultDirection(LivingEntity attacker, Shape shape) {
        if (shape == Shape.CONE) {
            return attacker.m_20154_();
        }
        return Vec3.m_82498_(0.0F, attacker.m_146908_());
    }

    /**
     * Precedence: the explicit argument first, then the Options callback, then the attacker itself
     * if it implements the interface, and finally DEFAULT.
     */
    private static RangeAttackCallback resolveCallback(LivingEntity attacker, Options options,
            @Nullable RangeAttackCallback explicit) {
        if (explicit != null) {
            return explicit;
        }
        RangeAttackCallback fromOptions = options.getCallback();
        if (fromOptions != null) {
            return fromOptions;
        }
        if (attacker instanceof RangeAttackCallback selfCallback) {
            return selfCallback;
        }
        return RangeAttackCallback.DEFAULT;
    }

    public enum Shape {
        SECTOR,
        CONE,
        SPHERE,
        CYLINDER,
        ANNULUS
    }

    /**
     * Built only through Builder.build, so the direction is unit length and the numeric fields are
     * already clamped when the tests read them.
     */
    public static final class Options {
        private final Shape shape;
        private final Vec3 origin;
        private final Vec3 direction;
        private final float radius;
        private final float innerRadius;
        private final float angleDegrees;
        private final float verticalRange;
        private final float damage;
        @Nullable
        private final DamageSource damageSource;
        private final boolean requireLineOfSight;
        private final boolean ignoreAllies;
        private final boolean ignoreCreative;
        private final boolean ignoreInvulnerable;
        private final boolean resetInvulnerableTime;
        private final int maxTargets;
        private final float knockbackStrength;
        private final float knockbackUpward;
        @Nullable
        private final Predicate<LivingEntity> filter;
        @Nullable
        private final RangeAttackCallback callback;

        private Options(Builder builder, Vec3 origin, Vec3 direction) {
            this.shape = builder.shape;
            this.origin = origin;
            this.direction = direction;
            // A negative radius becomes 0, leaving only points exactly at the origin inside the
            // shape.
            this.radius = Math.max(0.0F, builder.radius);

            // Keeps the inner radius strictly below the outer one. Example: radius 3 with inner 5
            // becomes 2.999; with radius 0 the inner radius is also 0.
            float inner = Math.max(0.0F, builder.innerRadius);
            if (inner >= radius) {
                inner = Math.max(0.0F, radius - 1.0E-3F);
            }
            this.innerRadius = inner;

            this.angleDegrees = Mth.m_14036_(builder.angleDegrees, 0.0F, 360.0F);
            this.verticalRange = Math.max(0.0F, builder.verticalRange);
            // Damage is not clamped; perform skips the hurt call when the modified value is not
            // positive.
            this.damage = builder.damage;
            this.damageSource = builder.damageSource;
            this.requireLineOfSight = builder.requireLineOfSight;
            this.ignoreAllies = builder.ignoreAllies;
            this.ignoreCreative = builder.ignoreCreative;
            this.ignoreInvulnerable = builder.ignoreInvulnerable;
            this.resetInvulnerableTime = builder.resetInvulnerableTime;
            // A negative limit becomes 0, which makes queryTargets return an empty list and
            // perform handle nothing.
            this.maxTargets = Math.max(0, builder.maxTargets);
            // Negative knockback values become 0, so they turn knockback off rather than reverse
            // it.
            this.knockbackStrength = Math.max(0.0F, builder.knockbackStrength);
            this.knockbackUpward = Math.max(0.0F, builder.knockbackUpward);
            this.filter = builder.filter;
            this.callback = builder.callback;
        }

        public Shape getShape() {
            return shape;
        }

        public Vec3 getOrigin() {
            return origin;
        }

        public Vec3 getDirection() {
            return direction;
        }

        public float getRadius() {
            return radius;
        }

        public float getInnerRadius() {
            return innerRadius;
        }

        public float getAngleDegrees() {
            return angleDegrees;
        }

        public float getVerticalRange() {
            return verticalRange;
        }

        public float getDamage() {
            return damage;
        }

        @Nullable
        public DamageSource getDamageSource() {
            return damageSource;
        }

        public boolean isRequireLineOfSight() {
            return requireLineOfSight;
        }

        public boolean isIgnoreAllies() {
            return ignoreAllies;
        }

        public boolean isIgnoreCreative() {
            return ignoreCreative;
        }

        public boolean isIgnoreInvulnerable() {
            return ignoreInvulnerable;
        }

        public boolean isResetInvulnerableTime() {
            return resetInvulnerableTime;
        }

        public int getMaxTargets() {
            return maxTargets;
        }

        public float getKnockbackStrength() {
            return knockbackStrength;
        }

        public float getKnockbackUpward() {
            return knockbackUpward;
        }

        @Nullable
        public Predicate<LivingEntity> getFilter() {
            return filter;
        }

        @Nullable
        public RangeAttackCallback getCallback() {
            return callback;
        }
    }

    /**
     * A mutable collector; build() copies its field values into a new Options, so later changes to
     * the builder do not reach Options already built.
     */
    public static final class Builder {
        private final Shape shape;
        @Nullable
        private Vec3 origin;
        @Nullable
        private Vec3 direction;
        private float radius = 3.0F;
        private float innerRadius = 0.0F;
        private float angleDegrees = 90.0F;
        private float verticalRange = 1.5F;
        private float damage = 0.0F;
        @Nullable
        private DamageSource damageSource;
        private boolean requireLineOfSight = false;
        /**
         * Allies, creative players and invulnerable targets are skipped unless turned off, and the
         * target count is unlimited by default.
         */
        private boolean ignoreAllies = true;
        private boolean ignoreCreative = true;
        private boolean ignoreInvulnerable = true;
        private boolean resetInvulnerableTime = false;
        private int maxTargets = Integer.MAX_VALUE;
        private float knockbackStrength = 0.0F;
        private float knockbackUpward = 0.0F;
        @Nullable
        private Predicate<LivingEntity> filter;
        @Nullable
        private RangeAttackCallback callback;

        /**
         * A null shape throws a NullPointerException with the message "shape".
         */
        public Builder(Shape shape) {
            this.shape = Objects.requireNonNull(shape, "shape");
        }

        /**
         * A null origin or direction is filled from the attacker by perform and queryTargets;
         * build() on its own substitutes fixed fallbacks instead.
         */
        public Builder origin(@Nullable Vec3 origin) {
            this.origin = origin;
            return this;
        }

        public Builder direction(@Nullable Vec3 direction) {
            this.direction = direction;
            return this;
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder innerRadius(float innerRadius) {
            this.innerRadius = innerRadius;
            return this;
        }

        public Builder angleDegrees(float angleDegrees) {
            this.angleDegrees = angleDegrees;
            return this;
        }

        public Builder verticalRange(float verticalRange) {
            this.verticalRange = verticalRange;
            return this;
        }

        public Builder damage(float damage) {
            this.damage = damage;
            return this;
        }

        public Builder damageSource(@Nullable DamageSource damageSource) {
            this.damageSource = damageSource;
            return this;
        }

        public Builder requireLineOfSight(boolean requireLineOfSight) {
            this.requireLineOfSight = requireLineOfSight;
            return this;
        }

        public Builder ignoreAllies(boolean ignoreAllies) {
            this.ignoreAllies = ignoreAllies;
            return this;
        }

        public Builder ignoreCreative(boolean ignoreCreative) {
            this.ignoreCreative = ignoreCreative;
            return this;
        }

        public Builder ignoreInvulnerable(boolean ignoreInvulnerable) {
            this.ignoreInvulnerable = ignoreInvulnerable;
            return this;
        }

        public Builder resetInvulnerableTime(boolean resetInvulnerableTime) {
            this.resetInvulnerableTime = resetInvulnerableTime;
            return this;
        }

        public Builder maxTargets(int maxTargets) {
            this.maxTargets = maxTargets;
            return this;
        }

        public Builder knockbackStrength(float knockbackStrength) {
            this.knockbackStrength = knockbackStrength;
            return this;
        }

        public Builder knockbackUpward(float knockbackUpward) {
            this.knockbackUpward = knockbackUpward;
            return this;
        }

        public Builder filter(@Nullable Predicate<LivingEntity> filter) {
            this.filter = filter;
            return this;
        }

        public Builder callback(@Nullable RangeAttackCallback callback) {
            this.callback = callback;
            return this;
        }

        public boolean hasOrigin() {
            return origin != null;
        }

        public boolean hasDirection() {
            return direction != null;
        }

        public Shape getShape() {
            return shape;
        }

        /**
         * Calling build() directly skips the attacker defaults: a missing origin becomes
         * Vec3.f_82478_, and a direction that is missing or has squared length at most
         * DEGENERATE_SQR becomes +Z; any other direction is normalized.
         */
        public Options build() {
            Vec3 resolvedOrigin = origin != null ? origin : Vec3.f_82478_;
            Vec3 resolvedDirection;
            if (direction == null || direction.m_82556_() <= DEGENERATE_SQR) {
                resolvedDirection = RangeAttackUtils.DEFAULT_DIRECTION;
            } else {
                resolvedDirection = direction.m_82541_();
            }
            return new Options(this, resolvedOrigin, resolvedDirection);
        }
    }
}
