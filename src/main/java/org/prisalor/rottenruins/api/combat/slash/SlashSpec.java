/*
 * Defines an immutable, range-checked set of slash parameters and a fluent builder that starts
 * from defaults. Builder setters only store values; every check runs in the record's compact
 * constructor, so a bad value surfaces when build() is called, not at the setter. The defaults
 * pass every check, so builder().build() yields a usable spec with all four poses and the disabled
 * trail.
 */
package org.prisalor.rottenruins.api.combat.slash;

import java.util.List;
import java.util.Objects;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Immutable technical contract for a player slash: every tunable number, sound, range, pose and
 * trail descriptor.
 */
public record SlashSpec(
        double reach,
        double innerReach,
        double arcDegrees,
        double halfThickness,
        int cooldownTicks,
        int animationTicks,
        float impactProgress,
        int comboResetTicks,
        float damageMultiplier,
        float knockback,
        int maxTargets,
        int durabilityCost,
        boolean hitAllies,
        boolean requireLineOfSight,
        List<SlashPose> poses,
        SoundEvent swingSound,
        SoundEvent hitSound,
        float volume,
        float pitch,
        SlashTrail trail
) {
    public SlashSpec {
        // Copying keeps later changes to the caller's list out of the spec; a null list or null
        // element throws NullPointerException here, before any range check.
        poses = List.copyOf(poses);
        // A null trail throws NullPointerException rather than the IllegalArgumentException used
        // for range failures.
        Objects.requireNonNull(trail);
        // Summing the four doubles tests them for finiteness in one call, since any NaN or
        // infinity makes the sum non-finite. Example: reach 3.0 with innerReach 3.0 fails because
        // innerReach must be strictly below reach, and impactProgress must lie strictly between 0
        // and 1.
        if (!Double.isFinite(reach + innerReach + arcDegrees + halfThickness)
                || reach <= 0.0D || reach > 32.0D || innerReach < 0.0D || innerReach >= reach
                || arcDegrees <= 0.0D || arcDegrees > 360.0D
                || halfThickness <= 0.0D || halfThickness > 16.0D
                || cooldownTicks < 1 || cooldownTicks > 12_000
                || animationTicks < 2 || animationTicks > 200
                || !Float.isFinite(impactProgress) || impactProgress <= 0.0F || impactProgress >= 1.0F
                || comboResetTicks < 1 || comboResetTicks > 12_000
                || !Float.isFinite(damageMultiplier + knockback + volume + pitch)
                || damageMultiplier < 0.0F || knockback < 0.0F || knockback > 10.0F
                || volume < 0.0F || volume > 16.0F || pitch <= 0.0F || pitch > 4.0F
                || maxTargets < 1 || maxTargets > 128
                || durabilityCost < 0 || durabilityCost > 100
                || poses.isEmpty() || poses.size() > 32) {
            throw new IllegalArgumentException("Invalid slash specification");
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private double reach = 3.0D;
        private double inner = 0.0D;
        private double angle = 116.0D;
        private double thickness = 0.9D;
        private int cooldown = 12;
        private int animation = 10;
        private int reset = 30;
        private int targets = 16;
        private int durability = 1;
        private float impact = 0.47F;
        private float damage = 1.0F;
        private float knockback = 0.30F;
        private float volume = 0.80F;
        private float pitch = 1.0F;
        /**
         * Left unset, so it defaults to false: allies are not hit unless targeting() enables it.
         */
        private boolean allies;
        private boolean sight = true;
        /**
         * All four poses in declaration order; callers that pick a pose by index depend on this
         * order.
         */
        private List<SlashPose> poses = List.of(SlashPose.values());
        private SoundEvent swing = SoundEvents.f_12317_;
        private SoundEvent hit = SoundEvents.f_12316_;
        private SlashTrail trail = SlashTrail.DISABLED;

        public Builder range(double reach, double innerReach, double arcDegrees, double halfThickness) {
            this.reach = reach; this.inner = innerReach; this.angle = arcDegrees; this.thickness = halfThickness;
            return this;
        }
        public Builder timing(int cooldownTicks, int animationTicks, float impactProgress) {
            this.cooldown = cooldownTicks; this.animation = animationTicks; this.impact = impactProgress;
            return this;
        }
        public Builder combo(int resetTicks, SlashPose... poses) {
            // List.of rejects null elements, and calling combo with no poses stores an empty list
            // that build() then rejects.
            this.reset = resetTicks; this.poses = List.of(poses);
            return this;
        }
        /**
         * The multiplier argument is stored in the damage field and later becomes
         * damageMultiplier.
         */
        public Builder damage(float multiplier, float knockback, int maxTargets, int durabilityCost) {
            this.damage = multiplier; this.knockback = knockback; this.targets = maxTargets; this.durability = durabilityCost;
            return this;
        }
        public Builder targeting(boolean hitAllies, boolean requireLineOfSight) {
            this.allies = hitAllies; this.sight = requireLineOfSight; return this;
        }
        public Builder sounds(SoundEvent swing, SoundEvent hit, float volume, float pitch) {
            this.swing = swing; this.hit = hit; this.volume = volume; this.pitch = pitch; return this;
        }
        public Builder trail(SlashTrail trail) { this.trail = trail; return this; }
        /**
         * Each call creates a new record from the current fields, so validation failures appear
         * here as IllegalArgumentException and the builder can be reused after changing a value.
         */
        public SlashSpec build() {
            return new SlashSpec(reach, inner, angle, thickness, cooldown, animation, impact, reset,
                    damage, knockback, targets, durability, allies, sight, poses, swing, hit, volume, pitch, trail);
        }
    }
}
