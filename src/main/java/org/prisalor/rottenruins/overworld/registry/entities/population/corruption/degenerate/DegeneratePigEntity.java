/*
 * Runs a charge combo as a phase machine stepped once per m_8119_ call, only while
 * m_9236_().f_46443_ is false, the mob is not fake dying and m_6084_ is true. From IDLE, a target
 * 3 to 11 away starts a 24-call WINDUP. Up to three DASH phases follow, separated by 10-call GAPs,
 * and each dash is faster and hits harder. A wall collision or the third dash ends the combo in
 * RECOVERY, after which a random cooldown gates the next IDLE check. During DASH, ram hits nearby
 * targets and breaks soft blocks, and m_6094_ and m_7334_ switch off pushing.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseDegenerateEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 退化腐化猪：蓄力后对目标发动至多三次逐次加速、加伤的连续冲锋，
 * 撞墙时提前结束并可撞碎前方的软方块。
 */
public class DegeneratePigEntity extends BaseDegenerateEntity {

    // === 连续冲锋 ===
    private enum ChargePhase { IDLE, WINDUP, DASH, GAP, RECOVERY }
    private ChargePhase phase = ChargePhase.IDLE;
    private int phaseTimer = 0;
    /**
     * Counts the dashes done in the current combo; startDash raises it before use, so the first
     * dash is index 1.
     */
    private int chargeIndex = 0;
    private static final int TOTAL_CHARGES = 3;
    private static final double CHARGE_MIN_RANGE = 3.0;
    private static final double CHARGE_RANGE = 11.0;
    private static final int WINDUP_TICKS = 24;
    private static final int CHARGE_TICKS = 26;
    private static final int GAP_TICKS = 10;
    private static final int RECOVERY_TICKS = 50;
    private static final double CHARGE_SPEED_BASE = 0.55;
    private static final double CHARGE_SPEED_STEP = 0.1;
    private static final float CHARGE_DAMAGE_BASE = 6.5f;
    private static final float CHARGE_DAMAGE_STEP = 2.5f;
    /**
     * Starts at 80, delaying the first combo; later values come from tickRecovery.
     */
    private int cooldown = 80;

    public DegeneratePigEntity(EntityType<? extends DegeneratePigEntity> type,
                                  Level level,
                                  Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23f);
        this.setRunSpeed(0.31f);
        // 可假死
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 15.0)
                .m_22268_(Attributes.f_22281_, 11.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || isFakeDying() || !this.m_6084_()) return;
        // The cooldown counts down in every phase but is only checked in IDLE.
        if (cooldown > 0) cooldown--;
        switch (phase) {
            case IDLE -> tickIdle();
            case WINDUP -> tickWindup();
            case DASH -> tickDash();
            case GAP -> tickGap();
            case RECOVERY -> tickRecovery();
        }
    }

    // ============ 三连冲锋 ============

    private void tickIdle() {
        if (cooldown > 0) return;
        LivingEntity t = this.m_5448_();
        if (t == null || !t.m_6084_()) return;
        double dist = Math.sqrt(this.m_20280_(t));
        // Both bounds are inclusive: a target at exactly 3 or 11 still starts a windup.
        if (dist < CHARGE_MIN_RANGE || dist > CHARGE_RANGE) return;
        phase = ChargePhase.WINDUP;
        phaseTimer = WINDUP_TICKS;
        chargeIndex = 0;
    }

    private void tickWindup() {
        phaseTimer--;
        // p rises from 1/24, about 0.04, on the first call to 1.0 on the last, scaling the
        // charge-in effect.
        float p = 1f - (float) phaseTimer / WINDUP_TICKS;
        CorruptionSkillUtil.chargeIn(this, 2.0, 5, p);
        if (this.f_19797_ % 5 == 0) {
            CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12233_, 0.9f, 0.6f, 0.15f);
        }
        LivingEntity t = this.m_5448_();
        if (t != null) CorruptionSkillUtil.faceTarget(this, t);
        // The first dash starts on the same call that the windup timer reaches zero.
        if (phaseTimer <= 0) startDash();
    }

    private void startDash() {
        chargeIndex++;
        Vec3 forward = Vec3.m_82498_(0, this.m_146908_());
        // Speed grows with each dash: 0.55, 0.65 and 0.75 for indices 1 to 3.
        double speed = CHARGE_SPEED_BASE + CHARGE_SPEED_STEP * (chargeIndex - 1);
        // The 0.12 vertical push is given only here; tickDash keeps whatever vertical motion the
        // mob has at that point.
        this.m_20334_(forward.f_82479_ * speed, 0.12, forward.f_82481_ * speed);
        this.f_19812_ = true;
        this.f_19864_ = true;

        phase = ChargePhase.DASH;
        phaseTimer = CHARGE_TICKS;
        CorruptionSkillUtil.burst(this, 1.4, 12, 0.28);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12235_, 1.1f, 0.7f, 0.1f);
    }

    private void tickDash() {
        phaseTimer--;
        Vec3 motion = this.m_20184_();
        Vec3 forward = Vec3.m_82498_(0, this.m_146908_());
        double speed = CHARGE_SPEED_BASE + CHARGE_SPEED_STEP * (chargeIndex - 1);
        // Horizontal velocity is set again on every call, so the dash holds its speed along the
        // current facing instead of slowing down.
        this.m_20334_(forward.f_82479_ * speed, motion.f_82480_, forward.f_82481_ * speed);
        this.f_19812_ = true;
        this.f_19864_ = true;
        // ram runs before the collision check, so on a wall hit the block ahead may break in the
        // same call that ends the combo.
        ram();
        boolean collided = this.f_19862_;
        // A collision ends the whole combo at once, even with dashes left; otherwise a timed-out
        // dash goes to GAP until the third one.
        if (phaseTimer <= 0 || collided) {
            if (collided) {
                CorruptionSkillFx.impact(this.m_9236_(), this.m_20182_(), 0xFFFF2020, 1.0f);
                CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11668_, 1.0f, 0.8f, 0.1f);
                endCombo();
            } else if (chargeIndex >= TOTAL_CHARGES) {
                endCombo();
            } else {
                phase = ChargePhase.GAP;
                phaseTimer = GAP_TICKS;
            }
        }
    }

    private void tickGap() {
        phaseTimer--;
        LivingEntity t = this.m_5448_();
        // With no target the next dash still starts, along the mob's current facing.
        if (t != null) CorruptionSkillUtil.faceTarget(this, t);
        if (phaseTimer <= 0) startDash();
    }

    private void tickRecovery() {
        phaseTimer--;
        if (phaseTimer <= 0) {
            phase = ChargePhase.IDLE;
            // The next combo waits 100 plus m_188503_(60) calls, counted after the 50 calls of
            // RECOVERY.
            cooldown = 100 + this.f_19796_.m_188503_(60);
        }
    }

    private void endCombo() {
        chargeIndex = 0;
        phase = ChargePhase.RECOVERY;
        phaseTimer = RECOVERY_TICKS;
        // Velocity is cut to a quarter so the mob does not keep sliding at dash speed.
        this.m_20256_(this.m_20184_().m_82490_(0.25));
    }

    private void ram() {
        AABB box = this.m_20191_().m_82377_(0.35, 0.2, 0.35);
        // Damage per dash is 6.5, 9.0 and 11.5 for indices 1 to 3.
        float dmg = CHARGE_DAMAGE_BASE + CHARGE_DAMAGE_STEP * (chargeIndex - 1);
        for (LivingEntity t : this.m_9236_().m_45976_(LivingEntity.class, box)) {
            if (!CorruptionSkillUtil.isValidTarget(this, t)) continue;
            // Corruption and the impact effect only follow a strike that returns true.
            if (CorruptionSkillUtil.strike(this, t, dmg, 1.2)) {
                CorruptionSkillUtil.corrupt(t, 120, 1);
                CorruptionSkillFx.impact(this.m_9236_(), t.m_20182_(), 0xFFFF2020, 0.7f);
            }
        }
        // 撞墙时撞碎前方硬度低于 1 的方块
        if (this.m_9236_() instanceof ServerLevel level && this.f_19862_) {
            BlockPos front = this.m_20183_().m_121945_(this.m_6350_());
            BlockState state = level.m_8055_(front);
            if (state.m_60795_()) return;
            float hard = state.m_60800_(level, front);
            // Negative hardness and hardness of 1.0 or more are kept, so a block of hardness 0.5
            // breaks and one of 1.0 does not.
            if (hard < 0f || hard >= 1.0f) return;
            level.m_46953_(front, true, this);
        }
    }

    public boolean m_6094_() {
        // Returns false only during DASH.
        return phase != ChargePhase.DASH;
    }

    @Override
    public void m_7334_(Entity entity) {
        if (phase == ChargePhase.DASH) return;
        super.m_7334_(entity);
    }
}
