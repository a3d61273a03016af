/*
 * A server-side mob with two attacks run from its per-tick update. The first is a low, long
 * forward jump every 50 ticks while it is on the ground within 10 blocks of its target. The second
 * is a telegraphed dash: dashWindup counts down from 16 while the mob faces its target and
 * charges, then it lunges and clears dashLanded. tickDashContact then checks each tick for a hit
 * until the mob lands or strikes something. A strike calls performRetreat, which leaps away and
 * sets both cooldowns. A new windup starts only when both cooldowns are zero and the target is 3.5
 * to 12 blocks away.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.refactored;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseRefactoredEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

public class AttackerEntity extends BaseRefactoredEntity {
    private static final double JUMP_HORIZONTAL_BOOST = 2.2;
    private static final double JUMP_VERTICAL_SPEED = 0.30;
    private static final double MAX_HORIZONTAL_SPEED = 3.0;

    private static final double DASH_MIN_RANGE = 3.5;
    private static final double DASH_MAX_RANGE = 12.0;
    private static final int DASH_WINDUP = 16;
    private static final int DASH_COOLDOWN = 110;
    private static final int RETREAT_COOLDOWN = 60;
    private static final float DASH_DAMAGE = 7.0F;

    /**
     * Starts at 80, so the first dash can begin no sooner than 80 ticks after the entity is
     * created.
     */
    private int dashCooldown = 80;
    /**
     * -1 means no windup is running. Any value of 0 or more means a windup is in progress and
     * tickDash runs nothing else.
     */
    private int dashWindup = -1;
    /**
     * Starts true, so no contact checks run before the first lunge clears it.
     */
    private boolean dashLanded = true;
    private int retreatCooldown = 0;

    public AttackerEntity(EntityType<? extends AttackerEntity> entityType, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(true);
        this.setWalkSpeed(0.16F);
        this.setRunSpeed(0.22F);
        this.setFakeDeathEnabled(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 40.0)
            .m_22268_(Attributes.f_22281_, 6.0)
            .m_22268_(Attributes.f_22284_, 6.0)
            .m_22268_(Attributes.f_22279_, 0.25)
            .m_22268_(Attributes.f_22277_, 40.0)
            .m_22268_(Attributes.f_22278_, 0.8);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The attacks run only on the server, and only while the mob is alive and not in its
        // fake-death state.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }

        LivingEntity target = this.m_5448_();

        // 每 50 tick 对近距离目标低空长跳
        if (this.f_19797_ % 50 == 0 && target != null && this.m_20270_(target) < 10.0F && this.m_20096_()) {
            this.performLowLongJump();
        }

        // The dash runs every tick whether or not the jump fired this tick.
        this.tickDash();
    }

    private void tickDash() {
        // Both cooldowns tick down during a windup as well, so windup time counts toward them.
        if (this.dashCooldown > 0) {
            this.dashCooldown--;
        }
        if (this.retreatCooldown > 0) {
            this.retreatCooldown--;
        }

        if (this.dashWindup >= 0) {
            this.dashWindup--;
            // Progress rises as the windup falls. The first tick after starting at 16 gives 1 -
            // 15/16 = 0.0625, it reaches 1.0 at 0, and it reaches 1.0625 on the final tick at -1.
            float progress = 1.0F - (this.dashWindup / (float) DASH_WINDUP);
            CorruptionSkillUtil.chargeIn(this, 1.8, 4, progress);

            LivingEntity target = this.m_5448_();
            if (target != null) {
                CorruptionSkillUtil.faceTarget(this, target);
            }

            // The lunge fires on the tick the counter drops below zero, 17 ticks after the windup
            // started.
            if (this.dashWindup < 0) {
                if (target != null && target.m_6084_()) {
                    CorruptionSkillUtil.lungeAt(this, target, 0.85, 0.34);
                    this.dashLanded = false;
                    CorruptionSkillUtil.burst(this, 1.4, 12, 0.30);
                    CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12357_, 1.0F, 1.2F, 0.1F);
                } else {
                    // If the target is gone, the mob retries after 40 ticks instead of the full
                    // cooldown. dashLanded stays true, so no contact checks follow.
                    this.dashCooldown = 40;
                }
            }
            // Returning here keeps contact checks and new windups from running while a windup is
            // active.
            return;
        }

        this.tickDashContact();

        if (this.dashCooldown > 0 || this.retreatCooldown > 0) {
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        // Uses true distance, not squared distance. A target at squared distance 16 gives 4.0,
        // which is inside the 3.5 to 12 band.
        double dist = Math.sqrt(this.m_20280_(target));
        // A dash only starts from the ground.
        if (dist < DASH_MIN_RANGE || dist > DASH_MAX_RANGE || !this.m_20096_()) {
            return;
        }

        this.dashWindup = DASH_WINDUP;
    }

    private void tickDashContact() {
        // Once a lunge has struck or come back to the ground, no further contact checks run until
        // the next lunge clears this flag.
        if (this.dashLanded) {
            return;
        }
        if (this.m_20096_()) {
            this.dashLanded = true;
            return;
        }
        // 仅在实际冲刺（速度显著）时判定接触，避免待机时误触发后退。
        if (this.m_20184_().m_165925_() < 0.05D) {
            return;
        }

        // Only the first target that strike reports as hit counts. The method returns right after
        // it, so one lunge damages at most one entity.
        for (LivingEntity target : CorruptionSkillUtil.findTargets(this, 1.6)) {
            if (CorruptionSkillUtil.strike(this, target, DASH_DAMAGE, 0.5D)) {
                this.dashLanded = true;
                CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFFFF2020, 0.6F);
                this.performRetreat(target);
                return;
            }
        }
    }

    private void performRetreat(LivingEntity from) {
        // 击中后向远离目标方向后撤，水平分量放大，避免原地小跳。
        Vec3 away = this.m_20182_().m_82546_(from.m_20182_()).m_82542_(1.0, 0.0, 1.0);
        // When the two positions share almost the same horizontal spot, the offset is too short to
        // normalise. The mob then backs off opposite to its own forward direction.
        if (away.m_82556_() < 1.0E-4) {
            away = Vec3.m_82498_(0.0F, this.m_146908_()).m_82548_();
        }
        Vec3 n = away.m_82541_();

        // The offset is normalised, so the retreat always moves 1.15 horizontally plus 0.38
        // upward, whatever the distance to the target.
        this.m_20334_(n.f_82479_ * 1.15, 0.38, n.f_82481_ * 1.15);
        this.f_19812_ = true;
        this.f_19864_ = true;

        // Turns body and head toward the retreat direction. For example n = (0, 0, 1) gives 0
        // degrees and n = (1, 0, 0) gives -90 degrees.
        this.m_146922_((float) (Math.atan2(-n.f_82479_, n.f_82481_) * (180.0 / Math.PI)));
        this.m_5616_(this.m_146908_());

        CorruptionSkillFx.breath(this.m_9236_(), this.m_20182_(), n.m_82490_(-1.0), 2.0, 0xFFFF2020, 10);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12361_, 1.0F, 1.3F, 0.1F);

        // A retreat is the only place the full 110-tick dash cooldown is set. The 60-tick retreat
        // cooldown also blocks a new windup until it expires.
        this.dashCooldown = DASH_COOLDOWN;
        this.retreatCooldown = RETREAT_COOLDOWN;
    }

    private void performLowLongJump() {
        Vec3 motion = this.m_20184_();
        // Same forward vector from the mob's current facing that performRetreat reverses.
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());

        // 在现有速度的基础上叠加跳跃惯性
        double newMotionX = motion.f_82479_ + forward.f_82479_ * JUMP_HORIZONTAL_BOOST;
        double newMotionZ = motion.f_82481_ + forward.f_82481_ * JUMP_HORIZONTAL_BOOST;

        double horSpeed = Math.sqrt(newMotionX * newMotionX + newMotionZ * newMotionZ);
        // The 2.2 boost alone stays under the 3.0 cap. The clamp only applies when existing motion
        // adds to it: x = 1.0 + 2.2 = 3.2 is scaled back to 3.0 in the same direction.
        if (horSpeed > MAX_HORIZONTAL_SPEED) {
            newMotionX = (newMotionX / horSpeed) * MAX_HORIZONTAL_SPEED;
            newMotionZ = (newMotionZ / horSpeed) * MAX_HORIZONTAL_SPEED;
        }

        // 设置新的水平速度与固定的竖直速度
        this.m_20334_(newMotionX, JUMP_VERTICAL_SPEED, newMotionZ);
        this.f_19812_ = true;
    }
}
