/*
 * Adds a ranged archer layer to the shared host. A RangedAttackGoal at priority 0 calls m_6504_,
 * which fires a PoisonArrowProjectile. The overridden m_8119_ runs two more routines after super.
 * tickRain drops five darts above the target's telegraphed ground point on its own cooldown.
 * tickSpeedBoost fires once at half health or below: it adds an attribute modifier and swaps in a
 * faster RangedAttackGoal. rangedGoal must always refer to the goal currently registered so that
 * this swap can remove it.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionDart;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.PoisonArrowProjectile;

/**
 * 【腐化骷髅】——远程射击 + 腐蚀箭雨 + 最后一搏：
 * <ul>
 *   <li>远程射击（原版 {@link RangedAttackGoal}）：发射 {@link PoisonArrowProjectile}。</li>
 *   <li>箭雨：对距离 6–24 格的目标，在其落点上方落下 5 发腐蚀飞镖。</li>
 *   <li>最后一搏：血量降至 50% 及以下后攻速提升。</li>
 * </ul>
 */
public class CorruptionSkeletonEntity extends BaseHostEntity implements RangedAttackMob
{
    /**
     * A fixed identifier lets tickSpeedBoost check with m_22111_ whether the modifier is already
     * present before adding it.
     */
    private static final UUID ATTACK_SPEED_BOOST_UUID = UUID.fromString("6a0a9d4e-3f0c-4a0e-9a1f-2b6f6d3c8a11");

    /** Ticks between shots at base attack speed. */
    private static final int SHOT_INTERVAL = 40;
    private static final int RAIN_COOLDOWN = 160;
    private static final double RAIN_MIN_RANGE = 6.0;
    private static final double RAIN_MAX_RANGE = 24.0;
    private static final int RAIN_COUNT = 5;
    private static final float RAIN_DAMAGE = 4.0f;

    /**
     * Starts at 80, so the first rain waits 80 counted calls; after that it is reset to 160, but
     * only when a rain actually fires.
     */
    private int rainCooldown = 80;
    private boolean speedBoosted = false;
    private RangedAttackGoal rangedGoal;

    public CorruptionSkeletonEntity(EntityType<? extends CorruptionSkeletonEntity> entityType,
                                     Level level, Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.14F);
        this.setRunSpeed(0.18F);
        this.setFakeDeathEnabled(true); this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
        // 远程射击 AI. Priority 0 takes MOVE from ChaseLockGoal (priority 1), which would hold it
        // for as long as there is a target.
        this.f_21345_.m_25352_(0, rangedGoal = new RangedAttackGoal(this, 1.0, SHOT_INTERVAL, 15.0f));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The trailing m_22266_(Attributes.f_22283_) registers the attribute that tickSpeedBoost
        // later looks up with m_21051_ and modifies.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 12.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22266_(Attributes.f_22283_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // As in the cow, both routines are skipped while f_46443_ is set, while fake-dying, or
        // when m_6084_() is false, so the rain cooldown does not count down then.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) return;
        tickRain();
        tickSpeedBoost();
    }

    /** RangedAttackMob 射击：生成腐蚀箭。 */
    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        PoisonArrowProjectile arrow = new PoisonArrowProjectile(CorruptionEntityTypes.POISON_ARROW.get(), this, this.m_9236_());
        // The arrow starts at this entity's x and z, 0.1 below the height given by m_20186_() plus
        // m_20192_().
        double sx = this.m_20185_(), sy = this.m_20186_() + this.m_20192_() - 0.1, sz = this.m_20189_();
        arrow.m_6034_(sx, sy, sz);
        double dx = target.m_20185_() - sx, dy = target.m_20188_() - sy, dz = target.m_20189_() - sz;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The vertical aim is raised by 0.15 times the horizontal distance; a target 10 blocks
        // away horizontally adds 1.5 to dy.
        arrow.m_6686_(dx, dy + horizontal * 0.15, dz, 1.6f, 1.0f);
        this.m_9236_().m_7967_(arrow);
        this.m_5496_(SoundEvents.f_12382_, 1.0f, 1.0f / (this.m_217043_().m_188501_() * 0.4f + 0.8f));
    }

    // ---------- 骨架箭雨 ----------

    private void tickRain() {
        // A call that decrements the cooldown never fires. Once the cooldown is 0, each failed
        // check below returns with it still at 0, so the attempt repeats on the next call.
        if (rainCooldown > 0) { rainCooldown -= 1; return; }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;
        double dist = Math.sqrt(this.m_20280_(target));
        if (dist < RAIN_MIN_RANGE || dist > RAIN_MAX_RANGE) return;
        Vec3 landing = CorruptionSkillUtil.telegraphGround(this.m_9236_(), target, 3.5);
        // A null landing from telegraphGround abandons this attempt without setting the cooldown.
        if (landing == null) return;
        CorruptionSkillFx.pillar(this.m_9236_(), landing, 2.5, 0xFFFF2020, 16);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12423_, 1.0f, 0.7f, 0.1f);
        for (int i = 0; i < RAIN_COUNT; i++) {
            CorruptionDart dart = CorruptionDart.shoot(this.m_9236_(), this, target, 1.1f, 0xFFFF2A2A, 0.5f, true)
                    .setDamage(RAIN_DAMAGE).setMaxLifetime(60)
                    .withPool(2.2f, 80, 3f);
            dart.setHitEffect(CorruptionEffects.CORRUPTION.get(), 120, 0);
            // 每发错开落点
            double spread = (i - RAIN_COUNT / 2) * 0.55;
            dart.m_6034_(landing.f_82479_ + spread, landing.f_82480_ + 8.0, landing.f_82481_ + spread);
            this.m_9236_().m_7967_(dart);
        }
        rainCooldown = RAIN_COOLDOWN;
    }

    // ---------- 残血攻速激增 ----------

    private void tickSpeedBoost() {
        // speedBoosted limits the whole routine to a single run per entity, whatever happens to
        // its health later.
        if (speedBoosted) return;
        // Proceeds once m_21223_() is at most half of m_21233_(); for example 6.0 out of 12.0
        // qualifies and 6.1 does not.
        if (this.m_21223_() > this.m_21233_() * 0.5f) return;
        AttributeInstance attackSpeed = this.m_21051_(Attributes.f_22283_);
        // MULTIPLY_TOTAL 0.6 multiplies attack speed by 1.6. The ranged goal's interval is fixed,
        // so a goal at the boosted rate (40 / 1.6 = 25 ticks) replaces it.
        if (attackSpeed != null && attackSpeed.m_22111_(ATTACK_SPEED_BOOST_UUID) == null) {
            attackSpeed.m_22118_(new AttributeModifier(
                    ATTACK_SPEED_BOOST_UUID, "corruption_skeleton_frenzy", 0.6,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
            // The old goal is removed before the new one is added at the same priority, so only
            // one ranged goal from this class is registered and rangedGoal keeps tracking it.
            this.f_21345_.m_25363_(rangedGoal);
            // The interval is m_22115_() divided by m_22135_(), times SHOT_INTERVAL, rounded to
            // the nearest whole call count.
            this.f_21345_.m_25352_(0, rangedGoal = new RangedAttackGoal(this, 1.0,
                    (int) Math.round(SHOT_INTERVAL * attackSpeed.m_22115_() / attackSpeed.m_22135_()), 15.0f));
        }
        // Set even when the attribute is missing or already has the modifier, so the goal is never
        // swapped a second time and the pillar effect plays once.
        speedBoosted = true;
        CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(), 1.6, 0xFFFF2020, 12);
    }
}
