/*
 * A spike projectile that lives for a bounded number of ticks and damages living targets other
 * than its owner. launch builds one from BONE_SPIKE, places it at origin and sets its damage. It
 * then sets a 30-tick lifetime, hands the direction and speed to m_6686_, and finally orients the
 * spike from m_20184_. m_8119_ counts age only while f_46443_ is false and calls m_146870_ once
 * age reaches maxLifetime. onHitLivingEntity damages the target through CorruptionDamageUtil for a
 * living owner, or through an m_269425_ source otherwise, then plays an impact effect.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractCorruptionProjectile;
import org.prisalor.rottenruins.utils.combat.CorruptionDamageUtil;

public class BoneSpikeEntity extends AbstractCorruptionProjectile {

    /**
     * These defaults of 4 damage and a 40-tick lifetime apply unless a setter or launch changes
     * them; launch lowers the lifetime to 30.
     */
    private float damage = 4.0F;
    private int maxLifetime = 40;
    private int age = 0;

    public BoneSpikeEntity(EntityType<? extends AbstractCorruptionProjectile> type, Level level) {
        super(type, level);
    }

    public BoneSpikeEntity(EntityType<? extends AbstractCorruptionProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public BoneSpikeEntity(
            EntityType<? extends AbstractCorruptionProjectile> type,
            Level level,
            java.util.function.Consumer<BoneSpikeEntity> consumer) {
        super(type, level);
        // A null consumer is skipped, so the spike keeps its default damage and lifetime.
        if (consumer != null) {
            consumer.accept(this);
        }
    }

    public BoneSpikeEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public BoneSpikeEntity setMaxLifetime(int ticks) {
        // The lifetime is clamped to at least 1, so a zero or negative request still ends the
        // spike after one counted tick; for example, setMaxLifetime(0) stores 1.
        this.maxLifetime = Math.max(1, ticks);
        return this;
    }

    public static BoneSpikeEntity launch(Level level, LivingEntity owner, Vec3 origin, Vec3 direction, float speed, float damage) {
        BoneSpikeEntity spike = new BoneSpikeEntity(CorruptionEntityTypes.BONE_SPIKE.get(), owner, level);
        spike.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        spike.setDamage(damage);
        spike.setMaxLifetime(30);
        spike.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, speed, 0.0F);
        // Runs last, so it reads m_20184_ only after the m_6686_ call; it leaves the rotation
        // unchanged if that vector is near zero.
        spike.aimAlongMotion();
        return spike;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // age only advances on this branch; with the launch lifetime of 30, m_146870_ is called on
        // the 30th counted tick.
        this.age++;
        if (this.age >= this.maxLifetime) {
            this.m_146870_();
        }
    }

    @Override
    protected void onHitLivingEntity(LivingEntity target) {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // isValidTarget receives the owner, which may be null, together with the target; a
        // rejected target takes no damage and shows no impact.
        if (!CorruptionSkillUtil.isValidTarget(this.m_19749_(), target)) {
            return;
        }

        Entity owner = this.m_19749_();
        if (owner instanceof LivingEntity livingOwner) {
            // The spike's damage value reaches the target only through this TrueHurt call (with
            // 0.0F, 1 and true) or through the fallback source below.
            CorruptionDamageUtil.TrueHurt(livingOwner, target, 0.0F, damage, 1, true);
        } else {
            target.m_6469_(target.m_269291_().m_269425_(), damage);
        }
        // The impact effect at the target's position runs for every accepted hit, whichever damage
        // path was taken.
        CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFFFF2020, 0.3F);
    }

    @Override
    public boolean m_5603_(Entity target) {
        // Adds the owner to whatever the parent already excludes, so this check never accepts the
        // spike's own shooter.
        return super.m_5603_(target) && target != this.m_19749_();
    }

    private void aimAlongMotion() {
        Vec3 motion = this.m_20184_();
        // A value of m_82556_ below 1e-6 returns early, so a near-zero vector is never normalized
        // and the previous rotation stays.
        if (motion.m_82556_() < 1.0e-6) {
            return;
        }
        Vec3 dir = motion.m_82541_();
        // For example, f_82479_ = 1 with the other components 0 gives atan2(-1, 0) = -90 degrees
        // of yaw, while f_82480_ = 1 gives asin(-1) = -90 degrees of pitch.
        float yaw = (float) (Math.atan2(-dir.f_82479_, dir.f_82481_) * (180.0 / Math.PI));
        float pitch = (float) (Math.asin(-dir.f_82480_) * (180.0 / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // The angles are also copied into f_19859_ and f_19860_, so those fields match the new
        // orientation instead of keeping earlier values.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }
}
