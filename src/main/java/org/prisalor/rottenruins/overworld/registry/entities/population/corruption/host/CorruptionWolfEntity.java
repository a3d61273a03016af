/*
 * Defines a corruption host mob that adds two skills to the BaseHostEntity behavior from its
 * m_8119_ override: a bite-and-hold latch and a pack howl. Its state lives in plain int fields
 * that count down once per m_8119_ call. The latch is a small state machine (idle, windup, held)
 * stepped by tickLatch, and endLatch is its one exit and clears it. The howl runs only while no
 * latch or windup is in progress, and m_6094_ and m_7334_ read latchTicks to change behavior while
 * a target is held.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

public class CorruptionWolfEntity extends BaseHostEntity {
    /**
     * Set after each howl that fires, so 20 * 13 = 260 calls of m_8119_ pass before the next one
     * can fire.
     */
    private static final int HOWL_COOLDOWN = 20 * 13;
    private static final double HOWL_RADIUS = 16.0D;
    private static final int HOWL_MAX_SUMMONS = 2;
    /**
     * Howl summons top the nearby pack up toward this total, adding no more than HOWL_MAX_SUMMONS
     * per howl.
     */
    private static final int PACK_CAP = 6;

    /**
     * Calls spent in windup once a latch is chosen; the windup ends when the counter drops below
     * zero, so 14 gives 15 calls.
     */
    private static final int LATCH_WINDUP = 14;
    /**
     * Length of a held latch in m_8119_ calls, also reused as the bleed duration at each held
     * step.
     */
    private static final int LATCH_TICKS = 40;
    /**
     * A latch only starts when the target is between 3 and 9 away; at the end of windup only the 9
     * upper bound is checked again.
     */
    private static final double LATCH_MIN_RANGE = 3.0D;
    private static final double LATCH_MAX_RANGE = 9.0D;
    private static final float BITE_DAMAGE = 6.0F;
    /**
     * Cooldown after any latch ends, whether it ran out or broke; a windup that misses sets a
     * shorter 40 instead.
     */
    private static final int LATCH_COOLDOWN = 120;

    /**
     * Starts at 120 so a new wolf waits before its first howl.
     */
    private int howlCooldown = 120;
    /**
     * -1 means no windup is in progress; any value of 0 or above means one is running.
     */
    private int latchWindup = -1;
    private int latchTicks = 0;
    /**
     * Held target, kept separate from m_5448_() so the hold follows this entity even if that
     * changes; only endLatch clears it.
     */
    private LivingEntity latchTarget;
    private int latchCooldown = 0;

    public CorruptionWolfEntity(
            EntityType<? extends CorruptionWolfEntity> entityType,
            Level level,
            Consumer<AbstractRottenEntity> resources
    ) {
        super(entityType, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23f);
        this.setRunSpeed(0.31f);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(20 * 2 + 5);
        this.enableHordeCharge(3, 14);
        this.enableFleshPull(0.85D);
    }

    /**
     * The first two values, 7 and 4, are lower than CorruptionZombieEntity's 15 and 11; the last
     * three match it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 7.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    public void m_8119_() {
        // The parent logic always runs first; everything below is skipped when f_46443_ is true,
        // while faking death, or when m_6084_() is false.
        super.m_8119_();
        if (m_9236_().f_46443_ || isFakeDying() || !m_6084_()) {
            return;
        }
        // Both cooldowns tick down before the skills read them, so a cooldown of N blocks its
        // skill for N calls.
        if (howlCooldown > 0) {
            howlCooldown--;
        }
        if (latchCooldown > 0) {
            latchCooldown--;
        }
        // The latch is stepped before the howl, and an active windup or hold returns early, so the
        // two skills never fire in the same call.
        tickLatch();
        if (latchTicks > 0 || latchWindup >= 0) {
            return;
        }
        tickHowl();
    }

    private void tickHowl() {
        if (howlCooldown > 0) {
            return;
        }
        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        // With fewer than 2 allies in range the howl is skipped without resetting the cooldown, so
        // it is tried again on the next call.
        int pack = CorruptionSkillUtil.countAllies(this, HOWL_RADIUS);
        if (pack < 2) {
            return;
        }
        CorruptionSkillUtil.buffAllies(this, HOWL_RADIUS, MobEffects.f_19600_, 20 * 10, 1);
        CorruptionSkillUtil.buffAllies(this, HOWL_RADIUS, MobEffects.f_19596_, 20 * 10, 0);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12620_, 1.4f, 0.9f, 0.10f);
        CorruptionSkillFx.shockwaveRing(m_9236_(), m_20182_(), 3.0, 0xFFFF2020, 16);
        // Caps the summons at two per howl: a pack of 2 gives min(2, 4) = 2, a pack of 5 gives
        // min(2, 1) = 1, and 6 or more gives 0, though the buffs and the cooldown still apply.
        int summons = Math.min(HOWL_MAX_SUMMONS, Math.max(0, PACK_CAP - pack));
        for (int i = 0; i < summons; i++) {
            CorruptionWolfEntity wolf = CorruptionEntityTypes.CORRUPTION_WOLF.get().m_20615_(m_9236_());
            // A null result only skips that one summon; the cooldown below is still set.
            if (wolf == null) {
                continue;
            }
            // Each summon is placed at a random angle around this wolf, at a distance of 2 plus a
            // random share of 2 and at the same height, and gets the same target through m_6710_
            // before it is added to the level.
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            double r = 2.0 + f_19796_.m_188500_() * 2.0;
            wolf.m_7678_(m_20185_() + Math.cos(angle) * r, m_20186_(), m_20189_() + Math.sin(angle) * r, f_19796_.m_188501_() * 360.0f, 0.0f);
            wolf.m_6710_(target);
            m_9236_().m_7967_(wolf);
            CorruptionSkillFx.pillar(m_9236_(), wolf.m_20182_(), 1.2, 0xFFFF2020, 8);
        }
        howlCooldown = HOWL_COOLDOWN;
    }

    private void tickLatch() {
        // Held phase: the hold breaks without a fling if the target is gone, not alive, or farther
        // than 6, compared as the squared distance 36.
        if (latchTicks > 0) {
            LivingEntity target = latchTarget;
            if (target == null || !target.m_6084_() || m_20280_(target) > 6.0D * 6.0D) {
                endLatch(false);
                return;
            }
            latchTicks--;
            CorruptionSkillUtil.slow(target, 10, 3);
            CorruptionSkillUtil.bleed(target, LATCH_TICKS, 0);
            // Counting down from 40, the values 30, 20, 10 and 0 pass this test, so a full hold
            // deals four extra 1.5 strikes after the opening bite.
            if (latchTicks % 10 == 0) {
                CorruptionSkillUtil.strike(this, target, 1.5f, 0.0);
            }
            m_21573_().m_26573_();
            m_20256_(Vec3.f_82478_);
            // Reaching zero ends the hold with a fling.
            if (latchTicks <= 0) {
                endLatch(true);
            }
            return;
        }
        // Windup phase: the wolf keeps facing the target, and when the counter drops below zero
        // the bite lands only if the target is still alive and within 9; otherwise the short 40
        // cooldown applies.
        if (latchWindup >= 0) {
            latchWindup--;
            LivingEntity target = m_5448_();
            if (target != null) {
                CorruptionSkillUtil.faceTarget(this, target);
            }
            if (latchWindup < 0) {
                if (target != null && target.m_6084_() && m_20280_(target) <= LATCH_MAX_RANGE * LATCH_MAX_RANGE) {
                    CorruptionSkillUtil.strike(this, target, BITE_DAMAGE, 0.0);
                    latchTarget = target;
                    latchTicks = LATCH_TICKS;
                    CorruptionSkillFx.impact(m_9236_(), target.m_20182_(), 0xFFFF2020, 0.7f);
                    CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12621_, 1.2f, 0.9f, 0.10f);
                } else {
                    latchCooldown = 40;
                }
            }
            return;
        }
        // Idle phase: a new windup starts only off cooldown and with a live target between 3 and 9
        // away; the square root turns the squared distance into a plain one so it can be checked
        // against both bounds.
        if (latchCooldown > 0) {
            return;
        }
        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        double dist = Math.sqrt(m_20280_(target));
        if (dist < LATCH_MIN_RANGE || dist > LATCH_MAX_RANGE) {
            return;
        }
        latchWindup = LATCH_WINDUP;
    }

    private void endLatch(boolean fling) {
        // The target is read before the fields are cleared, so the fling can still use it.
        LivingEntity target = latchTarget;
        latchTarget = null;
        latchTicks = 0;
        latchCooldown = LATCH_COOLDOWN;
        if (fling && target != null) {
            // The 1.0, 0.0, 1.0 factors keep only the horizontal parts of the offset from this
            // wolf to the target; those parts are scaled by 0.9 and the middle value is set to
            // 0.42.
            Vec3 away = target.m_20182_().m_82546_(m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
            target.m_20334_(away.f_82479_ * 0.9, 0.42, away.f_82481_ * 0.9);
            target.f_19864_ = true;
            CorruptionSkillFx.impact(m_9236_(), target.m_20182_(), 0xFFFF2020, 0.6f);
        }
    }

    @Override
    public boolean m_6094_() {
        // Returns false for as long as a hold is active.
        return latchTicks <= 0;
    }

    @Override
    public void m_7334_(Entity entity) {
        // While a target is held, the parent m_7334_ behavior is skipped for every entity.
        if (latchTicks > 0) {
            return;
        }
        super.m_7334_(entity);
    }
}
