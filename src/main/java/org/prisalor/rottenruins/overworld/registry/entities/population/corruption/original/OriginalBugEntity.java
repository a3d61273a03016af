/*
 * Gives a close-range spray attacker a two-stage cycle in m_8119_. When its cooldown is spent and
 * its target is within 7.5 blocks, it starts a 14-count wind-up, and when that runs out it
 * releases a sector spray. sprayWindup holds the state: -1 means idle, and 0 or more means winding
 * up, which skips the rest of the method. releaseSpray strikes every entity that
 * findTargetsInSector returns. It applies the extra effects only where strike returns true, then
 * restarts the cooldown.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.original;

import java.util.List;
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
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseOriginalEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 腐躯虫：近距血雾喷吐。
 * 数据：HP 8 / 攻击 11 / 速度 0.23,奔跑 0.31。
 */
public class OriginalBugEntity extends BaseOriginalEntity {
    private static final int SPRAY_COOLDOWN = 130;
    private static final double SPRAY_RANGE = 5.5D;
    /**
     * Passed unchanged, along with SPRAY_RANGE, to findTargetsInSector.
     */
    private static final double SPRAY_ANGLE = 60.0D;
    private static final int SPRAY_WINDUP = 14;
    private static final float SPRAY_DAMAGE = 5.5F;
    private static final int SHATTER_DURATION = 120;

    /**
     * The first wind-up can start once 50 calls have counted this down.
     */
    private int sprayCooldown = 50;
    /**
     * -1 is the idle marker. Any value of 0 or more means a wind-up is running.
     */
    private int sprayWindup = -1;

    public OriginalBugEntity(EntityType<? extends OriginalBugEntity> entityType, Level level, Consumer<AbstractRottenEntity> consumer) {
        super(entityType, level, consumer);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 8.0D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }

        if (sprayCooldown > 0) {
            sprayCooldown--;
        }

        // Trace: the trigger sets 14. The next call makes it 13 with progress 1/14, and the call
        // that reaches 0 has progress 1. The call after that drops it to -1 and releases, 15 calls
        // after the trigger. Sounds play at 10, 5 and 0.
        if (sprayWindup >= 0) {
            sprayWindup--;
            float progress = 1.0F - sprayWindup / (float) SPRAY_WINDUP;
            CorruptionSkillUtil.chargeIn(this, 1.4D, 4, progress);
            if (sprayWindup % 5 == 0) {
                CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12291_, 0.8F, 0.8F + progress * 0.6F, 0.05F);
            }
            LivingEntity target = this.m_5448_();
            // The wind-up goes on, and the spray still fires, even if the target becomes null.
            if (target != null) {
                CorruptionSkillUtil.faceTarget(this, target);
            }
            if (sprayWindup < 0) {
                releaseSpray();
            }
            return;
        }

        // This is checked after the wind-up block, so the cooldown never interrupts a wind-up
        // already running.
        if (sprayCooldown > 0) {
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        double dist = Math.sqrt(this.m_20280_(target));
        // The trigger range of 7.5 is wider than SPRAY_RANGE of 5.5, so a target in between is hit
        // only if it is within 5.5 at release.
        if (dist > 7.5D) {
            return;
        }

        // The cooldown is not reset here. releaseSpray sets it.
        sprayWindup = SPRAY_WINDUP;
    }

    private void releaseSpray() {
        Vec3 origin = this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.8D, 0.0D);
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        CorruptionSkillFx.breath(this.m_9236_(), origin, forward, SPRAY_RANGE, 0xFF7CFF3A, 40);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12290_, 1.3F, 0.8F, 0.1F);

        List<LivingEntity> hits = CorruptionSkillUtil.findTargetsInSector(this, SPRAY_RANGE, SPRAY_ANGLE);
        for (LivingEntity target : hits) {
            // All three effects share SHATTER_DURATION, and impact particles appear only on a
            // successful strike.
            if (CorruptionSkillUtil.strike(this, target, SPRAY_DAMAGE, 0.15D)) {
                CorruptionSkillUtil.applyEffect(target, MobEffects.f_19613_, SHATTER_DURATION, 1);
                CorruptionSkillUtil.lysis(target, SHATTER_DURATION, 0);
                CorruptionSkillUtil.corrupt(target, SHATTER_DURATION, 0);
                CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFF7CFF3A, 0.5F);
            }
        }

        // This restarts even when nothing was hit, so the next wind-up can start 130 calls later.
        sprayCooldown = SPRAY_COOLDOWN;
    }

    @Override
    public void m_7334_(Entity entity) {
    }
}
