/*
 * Adds two abilities on top of BaseDegenerateEntity, both run from m_8119_ after the parent's
 * logic. They run only while m_9236_().f_46443_ is false, the mob is not fake dying and m_6084_ is
 * true. tickRage switches a rage state when health crosses half: on entry it grants effects and
 * full knockback resistance, and on exit it clears the resistance; while raging, m_7334_ ignores
 * pushing. tickSacrifice spends part of current health to fire a CorruptionDart at the target,
 * which bleeds on hit and leaves a pool, then waits SACRIFICE_COOLDOWN calls.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.degenerate;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseDegenerateEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionDart;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 退化腐化牛。
 * <ul>
 *   <li>狂暴：血量不高于五成时获得力量、迅速与完全击退抗性，狂暴期间不参与推挤。</li>
 *   <li>献祭射击：消耗当前血量的一部分，向目标射出腐化飞镖，命中附加流血并留下腐化池。</li>
 * </ul>
 */
public class DegenerateCowEntity extends BaseDegenerateEntity {

    // === 狂暴参数 ===
    private static final float RAGE_THRESHOLD = 0.5f;
    /**
     * Both effects are applied at level 1, only on entering rage, and are not renewed while raging
     * stays true.
     */
    private static final int RAGE_DURATION = 200;
    private static final int RAGE_SPEED_DURATION = 200;
    private boolean raging = false;
    private int rageCooldown = 0;

    // === 献祭参数 ===
    private static final int SACRIFICE_COOLDOWN = 150;
    private static final float SACRIFICE_HEALTH_COST = 0.4f;
    private static final float SACRIFICE_DAMAGE_RATIO = 0.55f;
    private static final float SACRIFICE_MIN_DAMAGE = 8.0f;
    private static final float SACRIFICE_MAX_DAMAGE = 45.0f;
    private static final double SACRIFICE_RANGE = 20.0;
    /**
     * Starts at 80, so no sacrifice can happen before 80 calls of m_8119_.
     */
    private int sacrificeCooldown = 80;

    public DegenerateCowEntity(EntityType<? extends DegenerateCowEntity> type,
                                  Level level,
                                  Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.23f);
        this.setRunSpeed(0.31f);
        // 可假死
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 28.0)
                .m_22268_(Attributes.f_22281_, 11.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The cooldowns only count down past this guard, so they pause during fake death.
        if (this.m_9236_().f_46443_ || isFakeDying() || !this.m_6084_()) return;

        if (rageCooldown > 0) rageCooldown--;
        if (sacrificeCooldown > 0) sacrificeCooldown--;

        // Rage runs before sacrifice, so health spent on a shot is seen by the rage check on the
        // next call.
        tickRage();
        tickSacrifice();
    }

    // ============ 狂暴 ============

    private void tickRage() {
        float ratio = CorruptionSkillUtil.healthRatio(this);
        boolean shouldRage = ratio <= RAGE_THRESHOLD;
        // Only a change of state acts, so the entry effects fire once per crossing rather than on
        // every call.
        if (shouldRage == raging) return;
        // 冷却只限制进入狂暴
        if (shouldRage && rageCooldown > 0) return;

        raging = shouldRage;
        if (raging) {
            // 进入狂暴：力量 + 迅速 + 百分百击退抗性
            CorruptionSkillUtil.applyEffect(this, MobEffects.f_19600_, RAGE_DURATION, 1);
            CorruptionSkillUtil.applyEffect(this, MobEffects.f_19596_, RAGE_SPEED_DURATION, 1);
            AttributeInstance kb = this.m_21051_(Attributes.f_22278_);
            // The null check covers a mob whose attribute map lacks this attribute; leaving rage
            // resets it to 0.0.
            if (kb != null) kb.m_22100_(1.0);

            CorruptionSkillUtil.burst(this, 2.2, 24, 0.4);
            CorruptionSkillFx.shockwaveRing(this.m_9236_(), this.m_20182_(), 2.5, 0xFFFF2020, 24);
            CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12363_, 1.3f, 0.8f, 0.1f);
        } else {
            // 离开狂暴：移除击退抗性
            AttributeInstance kb = this.m_21051_(Attributes.f_22278_);
            if (kb != null) kb.m_22100_(0.0);
        }
    }

    // ============ 献祭射击 ============

    private void tickSacrifice() {
        if (sacrificeCooldown > 0) return;
        LivingEntity t = this.m_5448_();
        if (t == null || !t.m_6084_()) return;
        double dist = Math.sqrt(this.m_20280_(t));
        if (dist > SACRIFICE_RANGE) return;   // 超出射程不施放
        // Sacrifice needs current health above a quarter of m_21233_, e.g. above 7 of 28, and the
        // shot then leaves 60 percent of current health.
        float hp = this.m_21223_();
        // 血量过低不施放，防止自杀
        if (hp <= this.m_21233_() * 0.25f) return;

        // 代价：消耗当前血量的一部分，伤害随消耗量增长
        float cost = hp * SACRIFICE_HEALTH_COST;
        // Example: at 20 health the cost is 8, and 8 times 0.55 is 4.4, which is raised to the 8
        // minimum; health drops to 12. The 45 cap only applies from a cost of about 81.8.
        float damage = Math.max(SACRIFICE_MIN_DAMAGE, Math.min(SACRIFICE_MAX_DAMAGE, cost * SACRIFICE_DAMAGE_RATIO));
        this.m_21153_(Math.max(1.0f, hp - cost));

        // 自身血雾与血柱特效
        CorruptionSkillFx.bloodMist(this.m_9236_(), this.m_20182_(), 20);
        CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(), 1.6, 0xFFFF2020, 14);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11832_, 1.4f, 0.7f, 0.1f);

        // 发射落地留下腐化池的飞镖
        CorruptionDart dart = CorruptionDart.shoot(this.m_9236_(), this, t, 1.0f, 0xFFFF2A2A, 0.5f, false)
                .setDamage(damage)
                .setMaxLifetime(60)
                .withPool(2.0f, 60, damage * 0.08f);
        // The dart above carries a pool that deals 8 percent of its damage, 0.64 for an 8 damage
        // shot, and bleeding is added on hit.
        dart.setHitEffect(CorruptionEffects.BLEEDING.get(), 140, 1);
        this.m_9236_().m_7967_(dart);

        // Reset only after a shot, so a failed range, target or health check is retried on the
        // next call.
        sacrificeCooldown = SACRIFICE_COOLDOWN;
    }

    @Override
    public void m_7334_(Entity entity) {
        // 狂暴期间不参与实体推挤
        if (raging) return;
        super.m_7334_(entity);
    }
}
