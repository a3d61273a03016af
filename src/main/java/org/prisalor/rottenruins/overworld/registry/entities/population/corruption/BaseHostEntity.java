/*
 * Adds optional skills to the corruption base, each off until a subclass calls its enable method.
 * On ticks where f_46443_ is false and the entity is alive and not fake-dying, m_8119_ runs two
 * checks on their own countdowns. Spit fires a corruption dart at a target within range, and the
 * horde check buffs allies when enough are near. onBurstEnd adds a ring of bone spikes, getAttack
 * adds pull, bleed and lifesteal after a landed hit, and onKilledEntity triggers evolution at
 * EVOLVE_KILL_THRESHOLD kills.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.BoneSpikeEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionDart;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 被寄生体（宿主）基类：用于承接“不同 ResourceLocation 的纹理/动画配置”，但 AI/属性仍走腐化阵营。
 *
 * <p>该基类提供一组“可插拔”的独特技能：
 * <ul>
 *   <li>喷吐：向目标喷射带腐化效果的飞镖</li>
 *   <li>尸丛围猎：周围存在足够同类时强化同伴</li>
 *   <li>骨刺爆发：爆发结束时向四周发射一圈骨刺</li>
 * </ul>
 */
public abstract class BaseHostEntity extends BaseCorruptionEntity {

    // --- spit ---
    protected boolean spitEnabled = false;
    /**
     * Spit tuning: damage given to the dart, ticks between shots and the farthest distance a shot
     * is tried from.
     */
    protected float spitDamage = 6.0F;
    protected int spitCooldown = 50;
    protected double spitRange = 12.0;
    /**
     * Starts at 20, so no spit happens in the first 20 ticks that tickSpit runs.
     */
    private int spitTimer = 20;

    // --- horde ---
    protected boolean hordeChargeEnabled = false;
    protected int hordeRequired = 3;
    protected double hordeRadius = 12.0;
    /**
     * Also starts at 20; horde checks then run every 21 ticks.
     */
    private int hordeTimer = 20;

    // --- burst ---
    protected boolean boneBurstEnabled = false;
    /**
     * boneBurstCount spikes spread evenly around a circle; zero or less fires none, as the loop
     * never runs.
     */
    protected int boneBurstCount = 10;
    protected float boneBurstDamage = 4.0F;

    protected boolean fleshPullEnabled = false;
    /**
     * Strength given to CorruptionSkillUtil.pull; lifestealRatio below goes to
     * CorruptionSkillUtil.lifesteal in the same way.
     */
    protected double fleshPullStrength = 0.9;

    protected boolean lifestealEnabled = false;
    protected float lifestealRatio = 0.35F;

    /**
     * Evolution fires only on the kill that makes getKillCount exactly 3, not on later kills.
     */
    public static final int EVOLVE_KILL_THRESHOLD = 3;

    protected BaseHostEntity(EntityType<? extends BaseHostEntity> entityType, Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
    }

    // ------------------------------------------------------------------
    // feature toggles
    // ------------------------------------------------------------------

    protected BaseHostEntity enableSpit(float damage, int cooldown, double range) {
        // Like every enable method here, this sets the flag and tuning values and returns this, so
        // calls can be chained.
        this.spitEnabled = true;
        this.spitDamage = damage;
        this.spitCooldown = cooldown;
        this.spitRange = range;
        return this;
    }

    protected BaseHostEntity enableHordeCharge(int requiredAllies, double radius) {
        this.hordeChargeEnabled = true;
        this.hordeRequired = requiredAllies;
        this.hordeRadius = radius;
        return this;
    }

    protected BaseHostEntity enableBoneBurst(int count, float damage) {
        this.boneBurstEnabled = true;
        this.boneBurstCount = count;
        this.boneBurstDamage = damage;
        return this;
    }

    protected BaseHostEntity enableFleshPull(double strength) {
        this.fleshPullEnabled = true;
        this.fleshPullStrength = strength;
        return this;
    }

    protected BaseHostEntity enableLifesteal(float ratio) {
        this.lifestealEnabled = true;
        this.lifestealRatio = ratio;
        return this;
    }

    // ------------------------------------------------------------------
    // AI / effects
    // ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        // super.m_8119_ runs first; the skills then stop entirely when f_46443_ is true and while
        // fake-dying or not alive, which also freezes both timers.
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (this.isFakeDying() || !this.m_6084_()) return;

        tickSpit();
        tickHordeCharge();
    }

    private void tickSpit() {
        if (!this.spitEnabled) return;
        // The timer counts down only while spit is enabled; once at 0 it stays there until a valid
        // target is in range and fires on the first tick one is.
        if (this.spitTimer > 0) {
            this.spitTimer--;
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;

        double dist = Math.sqrt(this.m_20280_(target));
        // Distance is the square root of m_20280_; targets nearer than 2.5 or beyond spitRange are
        // skipped without resetting the timer.
        if (dist < 2.5 || dist > this.spitRange) return;

        CorruptionSkillUtil.faceTarget(this, target);

        // The breath effect starts at 70% of this entity's m_20206_ and points along the
        // normalized vector to the target's mid-height point.
        Vec3 origin = this.m_20182_().m_82520_(0, this.m_20206_() * 0.70, 0);
        CorruptionSkillFx.breath(this.m_9236_(), origin, target.m_20182_().m_82520_(0, target.m_20206_() * 0.50, 0).m_82546_(origin).m_82541_(), 2.5, 0xFFB0200F, 10);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12098_, 1.0F, 0.90F, 0.10F);

        // dart projectile
        CorruptionDart dart = CorruptionDart.shoot(this.m_9236_(), this, target, 0.85F, 0xFFFF2A2A, 0.22F, true)
                .setDamage(this.spitDamage)
                .setMaxLifetime(80)
                .setHitEffect(CorruptionEffects.CORRUPTION.get(), 120, 0);
        this.m_9236_().m_7967_(dart);

        // With spitCooldown 50, the next shot comes at least 51 ticks later: 50 counting ticks,
        // then the firing tick.
        this.spitTimer = this.spitCooldown;
    }

    private void tickHordeCharge() {
        if (!this.hordeChargeEnabled) return;

        if (this.hordeTimer > 0) {
            this.hordeTimer--;
            return;
        }
        // Reset before the target and ally checks, so a failed check still waits the full 21
        // ticks, unlike spit.
        this.hordeTimer = 20;

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;

        int allies = CorruptionSkillUtil.countAllies(this, this.hordeRadius);
        if (allies < this.hordeRequired) return;

        // Both buffs get duration 140 and are reapplied at each 21-tick check while the horde
        // condition holds.
        CorruptionSkillUtil.buffAllies(this, this.hordeRadius, MobEffects.f_19596_, 140, 1);
        CorruptionSkillUtil.buffAllies(this, this.hordeRadius, MobEffects.f_19600_, 140, 0);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12598_, 1.0F, 0.90F, 0.10F);
    }

    // ------------------------------------------------------------------
    // burst behavior
    // ------------------------------------------------------------------

    @Override
    protected void onBurstEnd() {
        // Spikes fire before super.onBurstEnd, only when enabled and f_46443_ is false.
        if (this.boneBurstEnabled && !this.m_9236_().f_46443_) {
            boneBurst();
        }
        super.onBurstEnd();
    }

    private void boneBurst() {
        CorruptionSkillUtil.burst(this, 1.6, 18, 0.25);
        CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(), 1.6, 0xFFFF2020, 16);
        CorruptionSkillFx.bloodMist(this.m_9236_(), this.m_20182_(), 14);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12381_, 1.2F, 0.80F, 0.10F);

        Vec3 origin = this.m_20182_().m_82520_(0, this.m_20206_() * 0.50, 0);
        for (int i = 0; i < this.boneBurstCount; i++) {
            // Spikes are 2π/count apart, 36 degrees for the default 10; even indices lift 0.12 and
            // odd ones 0.42 before normalizing, giving alternating low and high shots.
            double angle = i * ((Math.PI * 2) / this.boneBurstCount);
            double lift = (i % 2 == 0) ? 0.12 : 0.42;
            Vec3 dir = new Vec3(Math.cos(angle), lift, Math.sin(angle)).m_82541_();
            // Each spike gets its own speed of 0.62 plus 0.18 times m_188501_.
            float speed = 0.62F + this.f_19796_.m_188501_() * 0.18F;
            BoneSpikeEntity spike = BoneSpikeEntity.launch(this.m_9236_(), this, origin, dir, speed, this.boneBurstDamage);
            this.m_9236_().m_7967_(spike);
        }
    }

    // ------------------------------------------------------------------
    // on-hit helpers
    // ------------------------------------------------------------------

    @Override
    protected boolean getAttack(LivingEntity target) {
        boolean hit = super.getAttack(target);
        // The extras run only after super reported a landed hit; otherwise false is returned
        // unchanged.
        if (!hit) return false;

        if (this.fleshPullEnabled) {
            // subtle pull as if hooking flesh
            CorruptionSkillUtil.pull(this.m_20182_(), target, this.fleshPullStrength, 0.25);
            CorruptionSkillUtil.bleed(target, 40, 0);
            CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFFFF2020, 0.60F);
        }
        if (this.lifestealEnabled) {
            // Lifesteal uses the f_22281_ attribute value, the same figure the base attack passed
            // to m_6469_.
            float damage = (float) this.m_21133_(Attributes.f_22281_);
            CorruptionSkillUtil.lifesteal(this, damage, this.lifestealRatio);
            CorruptionSkillFx.impact(this.m_9236_(), this.m_20182_(), 0xFFB0202F, 0.50F);
        }
        return true;
    }

    // ------------------------------------------------------------------
    // kill-count growth / evolution
    // ------------------------------------------------------------------

    @Override
    public void onKilledEntity(Entity killed) {
        // super runs first, so getKillCount below reflects whatever the inherited handling did for
        // this kill.
        super.onKilledEntity(killed);
        if (this.m_9236_().f_46443_) return;
        if (this.isFakeDying() || !this.m_6084_()) return;

        if (this.getKillCount() != EVOLVE_KILL_THRESHOLD) return;
        // Evolution needs a ServerLevel; the burst and shockwave ring play first, then
        // EvolutionManager.applyEvolution runs.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        CorruptionSkillUtil.burst(this, 2.2, 24, 0.40);
        CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), 2.5, 0xFFFF2020, 24);

        // Passes the faction's evolution rule type, e.g. rotten_ruins:corruption_evo for
        // CORRUPTION.
        EvolutionManager.applyEvolution(serverLevel, this, this.getFaction().evolutionRuleType());
    }
}
