/*
 * Target-selection goal for infected mobs, built through Builder. m_8036_ keeps any target the mob
 * already has if it passes isValid at the release range, and otherwise scans nearby entities at
 * most every SCAN_INTERVAL ticks. m_8056_ makes that candidate the mob's own target, and m_8045_
 * keeps it while it is unchanged, valid and recently seen. m_8041_ clears the target only if
 * nothing else replaced it, and sets targetLost so the next check scans at once.
 */
package org.prisalor.rottenruins.api.infection.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.api.infection.IInfectedEntity;

/**
 * 感染者通用索敌目标。
 * - 外部 setTarget 的目标只有存活且通过过滤器才会被接管，否则重新扫描；
 * - 获取范围为 range，保持范围为 range + RELEASE_BUFFER；
 * - 看不见目标的宽限按 owner.tickCount 的流逝计算（SIGHT_GRACE_TICKS）；
 * - 目标被他人替换时不清除替换者；目标丢失时跳过扫描冷却。
 */
public class InfectedTargetGoal extends Goal {
    /** 已持有的目标在获取范围之外仍保持的缓冲距离。 */
    private static final double RELEASE_BUFFER = 4.0D;
    /** 看不见目标时仍保持的刻数。 */
    private static final int SIGHT_GRACE_TICKS = 60;
    /** 两次扫描之间的间隔刻数。 */
    private static final int SCAN_INTERVAL = 10;

    /** 目标过滤器：owner 是否可以把 target 当作目标。 */
    @FunctionalInterface
    public interface TargetFilter {
        boolean canTarget(LivingEntity owner, LivingEntity target);
    }

    private final Mob owner;
    private final double range;
    private final boolean mustSee;
    private final boolean targetOtherInfected;
    @Nullable
    private final TargetFilter filter;

    /**
     * Chosen in m_8036_ and handed to m_8056_, which clears it.
     */
    @Nullable
    private LivingEntity candidate;
    /**
     * The target this goal set itself; it is compared by identity to notice when another source
     * has replaced it.
     */
    @Nullable
    private LivingEntity ownTarget;
    /**
     * Both counters use owner.f_19797_ ticks; the last-seen tick is refreshed whenever the owner
     * can see its target.
     */
    private int lastSeenTick;
    private int nextScanTick;
    /**
     * Set when this goal dropped its own target, so the next m_8036_ call skips the scan cooldown
     * once.
     */
    private boolean targetLost;

    private InfectedTargetGoal(Builder builder) {
        this.owner = builder.owner;
        this.range = builder.range;
        this.mustSee = builder.mustSee;
        this.targetOtherInfected = builder.targetOtherInfected;
        this.filter = builder.filter;
        // Claims the TARGET flag, so this goal competes with other target-selecting goals instead
        // of running beside them.
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity current = this.owner.m_5448_();
        // 外部指定（或仍持有）的目标：在保持范围内、存活并通过过滤即接管，无需扫描冷却。
        if (current != null && this.isValid(current, this.releaseRange())) {
            this.candidate = current;
            return true;
        }
        // For example, a failed scan at tick 100 sets nextScanTick to 110, so ticks 101 to 109
        // return false without scanning unless targetLost is set.
        if (!this.targetLost && this.owner.f_19797_ < this.nextScanTick) {
            return false;
        }
        this.targetLost = false;
        this.candidate = this.scan();
        if (this.candidate == null) {
            this.nextScanTick = this.owner.f_19797_ + SCAN_INTERVAL;
            return false;
        }
        return true;
    }

    @Override
    public void m_8056_() {
        this.ownTarget = this.candidate;
        this.candidate = null;
        this.owner.m_6710_(this.ownTarget);
        this.lastSeenTick = this.owner.f_19797_;
        // The cooldown also restarts here, so a scan after this target ends waits 10 ticks unless
        // m_8041_ sets targetLost.
        this.nextScanTick = this.owner.f_19797_ + SCAN_INTERVAL;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity current = this.owner.m_5448_();
        // 目标被其他来源替换：本目标不再负责。
        if (current == null || current != this.ownTarget) {
            return false;
        }
        if (!this.isValid(current, this.releaseRange())) {
            return false;
        }
        if (this.mustSee) {
            // For example, if the target was last seen at tick 200 and not since, it is kept at
            // tick 260 (gap 60) and the goal stops at tick 261 (gap 61).
            if (this.owner.m_21574_().m_148306_(current)) {
                this.lastSeenTick = this.owner.f_19797_;
            } else if (this.owner.f_19797_ - this.lastSeenTick > SIGHT_GRACE_TICKS) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_8041_() {
        // 只清除自己持有的目标；别人替换进来的目标保留。
        if (this.ownTarget != null && this.owner.m_5448_() == this.ownTarget) {
            this.owner.m_6710_(null);
            this.targetLost = true;
        }
        this.ownTarget = null;
    }

    private double releaseRange() {
        return this.range + RELEASE_BUFFER;
    }

    @Nullable
    private LivingEntity scan() {
        // The query box is the owner's bounding box grown by range, and isValid then applies the
        // exact distance. The closest entity by m_20280_ wins, and ties go to whichever comes
        // first in stream order.
        return this.owner.m_9236_().m_45976_(LivingEntity.class, this.owner.m_20191_().m_82400_(this.range)).stream()
                .filter(entity -> this.isValid(entity, this.range))
                .filter(entity -> !this.mustSee || this.owner.m_21574_().m_148306_(entity))
                .min(Comparator.comparingDouble(this.owner::m_20280_))
                .orElse(null);
    }

    private boolean isValid(LivingEntity target, double maxDistance) {
        // Cheap checks come first and the custom filter comes last, so the filter only sees
        // candidates that already passed every built-in rule.
        if (target == this.owner || !target.m_6084_() || target.m_213877_()) {
            return false;
        }
        // Players for which m_5833_ or m_7500_ returns true are never targeted.
        if (target instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            return false;
        }
        if (target instanceof IInfectedEntity infected) {
            // 默认不攻击任何感染者；允许时仍不攻击同类感染者。
            if (!this.targetOtherInfected) {
                return false;
            }
            // Because of Objects.equals, two null infection types also count as the same kind.
            if (this.owner instanceof IInfectedEntity self
                    && Objects.equals(self.getInfectionType(), infected.getInfectionType())) {
                return false;
            }
        }
        // The distance is compared in squared form: a maxDistance of 20 allows an m_20280_ value
        // of up to 400.
        if (this.owner.m_20280_(target) > maxDistance * maxDistance) {
            return false;
        }
        return this.filter == null || this.filter.canTarget(this.owner, target);
    }

    public static class Builder {
        private final Mob owner;
        private double range;
        /**
         * Defaults: sight is required, other infected are excluded and there is no filter.
         */
        private boolean mustSee = true;
        private boolean targetOtherInfected;
        @Nullable
        private TargetFilter filter;

        public Builder(Mob owner) {
            this.owner = owner;
            // 未指定范围时取实体的追踪范围属性。
            this.range = owner.m_21133_(Attributes.f_22277_);
        }

        public Builder range(double range) {
            this.range = range;
            return this;
        }

        public Builder mustSee(boolean mustSee) {
            this.mustSee = mustSee;
            return this;
        }

        public Builder targetOtherInfected(boolean targetOtherInfected) {
            this.targetOtherInfected = targetOtherInfected;
            return this;
        }

        public Builder filter(TargetFilter filter) {
            this.filter = filter;
            return this;
        }

        public InfectedTargetGoal build() {
            return new InfectedTargetGoal(this);
        }
    }
}
