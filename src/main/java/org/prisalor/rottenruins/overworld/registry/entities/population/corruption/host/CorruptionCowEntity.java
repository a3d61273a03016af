/*
 * Runs a four-phase charge on top of the shared host behaviour set up in the constructor. The
 * overridden m_8119_ calls super first. Unless it returns early, it then counts down cooldown and
 * hands off to one tick method per phase. IDLE moves to WINDUP, WINDUP to DASH, DASH to RECOVERY
 * through endCharge, and RECOVERY back to IDLE. phase, phaseTimer and cooldown are the only state
 * the phases share, and m_6094_ and m_7334_ read phase to change behaviour while dashing.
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

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 【腐化牛】——冲锋：
 * <ul>
 *   <li>距离 3–10 格的目标：蓄力 → 直线高速冲锋，撞中造成高伤 + 腐化 + 反胃；
 *       撞墙则自伤并眩晕、减速；冲锋后进入冷却。</li>
 *   <li>复用 {@link BaseHostEntity} 的群体冲锋、吸血、假死。</li>
 * </ul>
 *
 * <p>冲锋期间不可被推动。</p>
 */
public class CorruptionCowEntity extends BaseHostEntity
{
    /**
     * The range bounds are inclusive: tickIdle rejects only distances strictly below 3.0 or above
     * 10.0, so a target at exactly 10.0 still starts a windup.
     */
    private static final double CHARGE_MIN_RANGE = 3.0;
    private static final double CHARGE_MAX_RANGE = 10.0;
    /**
     * Phase lengths count calls of m_8119_ that get past its early return: 22 for the windup, up
     * to 45 for the dash and 40 for recovery.
     */
    private static final int CHARGE_WINDUP = 22;
    private static final int CHARGE_MAX_TICKS = 45;
    private static final int CHARGE_RECOVERY = 40;
    private static final double CHARGE_SPEED = 0.62;
    private static final float CHARGE_DAMAGE = 9.0f;

    private enum Phase { IDLE, WINDUP, DASH, RECOVERY }

    private Phase phase = Phase.IDLE;
    private int phaseTimer = 0;
    /**
     * Starts at 80, so a new cow waits 80 counted calls before its first charge can begin.
     */
    private int cooldown = 80;

    public CorruptionCowEntity(EntityType<? extends CorruptionCowEntity> entityType,
                                Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(true); this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
        this.enableHordeCharge(3, 12.0);
        this.enableLifesteal(0.30f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // While f_46443_ is set, while fake-dying, or while m_6084_() is false, phase, phaseTimer
        // and cooldown stay frozen rather than being reset.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) return;
        // cooldown drops in every phase, not just IDLE, so time spent in windup, dash and recovery
        // also counts toward the next charge.
        if (cooldown > 0) cooldown -= 1;
        switch (phase) {
            case IDLE -> tickIdle();
            case WINDUP -> tickWindup();
            case DASH -> tickDash();
            case RECOVERY -> tickRecovery();
        }
    }

    private void tickIdle() {
        if (cooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;
        // m_20280_ returns a squared distance, hence the square root; for example 49 becomes 7.0,
        // which is inside the 3–10 band.
        double dist = Math.sqrt(this.m_20280_(target));
        if (dist < CHARGE_MIN_RANGE || dist > CHARGE_MAX_RANGE) return;
        phase = Phase.WINDUP; phaseTimer = CHARGE_WINDUP;
    }

    private void tickWindup() {
        phaseTimer -= 1;
        // The progress argument rises from 1/22 (about 0.045) on the first windup call, when
        // phaseTimer is 21, to 1.0 on the last call, when it reaches 0.
        CorruptionSkillUtil.chargeIn(this, 2.0, 6, 1f - phaseTimer / (float) CHARGE_WINDUP);
        LivingEntity target = this.m_5448_();
        // Facing is refreshed throughout the windup because tickDash takes its direction from
        // m_146908_(), not from the target's position.
        if (target != null) CorruptionSkillUtil.faceTarget(this, target);
        if (phaseTimer <= 0) {
            phase = Phase.DASH; phaseTimer = CHARGE_MAX_TICKS;
            CorruptionSkillUtil.burst(this, 1.4, 12, 0.3);
            CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11832_, 1.2f, 0.7f, 0.1f);
        }
    }

    private void tickDash() {
        phaseTimer -= 1;
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        // Horizontal velocity is replaced outright on each call, 0.62 along the forward vector,
        // while the vertical component from m_20184_() is kept unchanged.
        this.m_20334_(forward.f_82479_ * CHARGE_SPEED, this.m_20184_().f_82480_, forward.f_82481_ * CHARGE_SPEED);
        this.f_19812_ = true;
        this.f_19864_ = true;
        // Only the first target for which strike returns true is hit; the return after endCharge
        // stops both this loop and the wall check below.
        for (LivingEntity t : CorruptionSkillUtil.findTargets(this, 1.8)) {
            if (CorruptionSkillUtil.strike(this, t, CHARGE_DAMAGE, 1.0)) {
                CorruptionSkillUtil.corrupt(t, 140, 1);
                CorruptionSkillUtil.nausea(t, 60, 0);
                CorruptionSkillFx.impact(this.m_9236_(), t.m_20182_(), 0xFFFF2020, 0.7f);
                endCharge(); return;
            }
        }
        // Reached only when nothing was struck on this call; when f_19862_ is set, the cow deals
        // 4.0 damage to itself, takes an effect and a slow, and the charge ends.
        if (this.f_19862_) {
            this.m_6469_(this.m_269291_().m_269264_(), 4.0f);
            CorruptionSkillUtil.applyEffect(this, MobEffects.f_19604_, 80, 1);
            CorruptionSkillUtil.slow(this, 60, 2);
            CorruptionSkillFx.impact(this.m_9236_(), this.m_20182_(), 0xFFB0202F, 1.0f);
            CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11668_, 1.0f, 0.8f, 0.1f);
            endCharge(); return;
        }
        // With no hit and no f_19862_, the dash ends after 45 calls.
        if (phaseTimer <= 0) endCharge();
    }

    /**
     * Every exit from DASH goes through here. It cuts current motion to a quarter and sets a new
     * cooldown of 100 plus m_188503_(40). cooldown also counts down during the 40-call recovery,
     * so the two run at the same time instead of adding up.
     */
    private void endCharge() { phase = Phase.RECOVERY; phaseTimer = CHARGE_RECOVERY;
        this.m_20256_(this.m_20184_().m_82490_(0.25));
        cooldown = 100 + this.f_19796_.m_188503_(40); }

    private void tickRecovery() { phaseTimer -= 1; if (phaseTimer <= 0) phase = Phase.IDLE; }

    // ---------- Behaviour overrides ----------

    @Override
    public boolean m_6094_() {
        // Both overrides check for DASH only, so normal behaviour returns as soon as endCharge
        // switches to RECOVERY.
        return phase != Phase.DASH;
    }

    @Override
    public void m_7334_(Entity entity) {
        if (phase == Phase.DASH) return;
        super.m_7334_(entity);
    }
}
