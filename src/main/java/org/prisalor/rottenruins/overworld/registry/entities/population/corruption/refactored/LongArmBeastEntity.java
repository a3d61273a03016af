/*
 * A server-side mob that throws a hook. When its cooldown is over and the target is 4 to 13 blocks
 * away, a 20-tick windup starts. When the windup ends, launchHook spawns a cuboid projectile that
 * moves to the target over 10 ticks. The hit is resolved in applyHookDrag, which is reached either
 * from the projectile's hit callback or from tickHookContact when its 14-tick timer runs out.
 * hookLanded lets only the first of these take effect. A landed hook damages the target, pulls it
 * toward a point two blocks in front of the beast, and applies slowness and bleeding.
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

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseRefactoredEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CuboidEntity;

public class LongArmBeastEntity extends BaseRefactoredEntity {
    private static final int HOOK_COOLDOWN = 140;
    private static final double HOOK_MIN_RANGE = 4.0;
    private static final double HOOK_MAX_RANGE = 13.0;
    private static final int HOOK_WINDUP = 20;
    private static final int HOOK_TRAVEL = 10;
    private static final float HOOK_DAMAGE = 7.0F;

    /**
     * Starts at 60, so the first windup can begin no sooner than 60 ticks after the entity is
     * created.
     */
    private int hookCooldown = 60;
    /**
     * -1 means idle. Values of 0 or more mean a windup is running and the rest of the tick is
     * skipped.
     */
    private int hookWindup = -1;
    private boolean hookLanded = false;
    private LivingEntity hookTarget;
    private int hookContactTimer = 0;

    public LongArmBeastEntity(EntityType<? extends LongArmBeastEntity> entityType, Level level,
            Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(50);
        this.setFakeDeathDuration(45);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 35.0)
            .m_22268_(Attributes.f_22281_, 11.0)
            .m_22268_(Attributes.f_22284_, 8.0)
            .m_22268_(Attributes.f_22279_, 0.25)
            .m_22268_(Attributes.f_22277_, 40.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }

        // The cooldown keeps falling during the windup, so those ticks count toward the 140.
        if (this.hookCooldown > 0) this.hookCooldown--;

        if (this.hookWindup >= 0) {
            this.hookWindup--;
            // Same progress curve as the windup itself: 1 - 19/20 = 0.05 on the first tick, 1.0 at
            // zero, and 1.05 on the launch tick.
            float progress = 1.0F - (this.hookWindup / (float)HOOK_WINDUP);
            CorruptionSkillUtil.chargeIn(this, 2.0, 5, progress);

            LivingEntity target = this.m_5448_();
            if (target != null) CorruptionSkillUtil.faceTarget(this, target);

            if (this.hookWindup < 0) {
                if (target != null && target.m_6084_()) {
                    this.launchHook(target);
                } else {
                    // If the target is lost at the end of the windup, the beast retries after 40
                    // ticks instead of waiting the full cooldown.
                    this.hookCooldown = 40;
                }
            }
            return;
        }

        this.tickHookContact();

        if (this.hookWindup < 0 && this.hookCooldown <= 0) {
            LivingEntity target = this.m_5448_();
            if (target == null || !target.m_6084_()) return;

            double dist = Math.sqrt(this.m_20280_(target));
            if (dist < HOOK_MIN_RANGE || dist > HOOK_MAX_RANGE) return;
            this.hookWindup = HOOK_WINDUP;
        }
    }

    private void launchHook(LivingEntity target) {
        // 使用通用的 CuboidEntity 发射触手/绳索
        CuboidEntity hook = CorruptionEntityTypes.CUBOID.get().m_20615_(this.m_9236_());
        // If no hook entity can be created, the method returns before setting any state or
        // cooldown.
        if (hook == null) return;

        // The hook starts at 70% of the beast's height.
        Vec3 spawn = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.7, 0.0);
        hook.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);

        // 更细长的视觉效果
        hook.setSize(0.4F, 0.4F, 1.4F);
        hook.setOwner(this);
        hook.setMaxAge(16);
        // Aims at the target's mid-height as it is at launch time, and arrives after HOOK_TRAVEL
        // ticks.
        hook.moveTo(target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0), HOOK_TRAVEL);

        // 命中实体后交由本类的逻辑处理拉拽和减速
        hook.setOnHit((self, hitTarget) -> {
            // Hits on the beast itself are ignored.
            if (hitTarget == this) {
                return;
            }
            this.applyHookDrag(hitTarget);
        });
        this.m_9236_().m_7967_(hook);

        this.hookTarget = target;
        this.hookLanded = false;
        // A fallback timer four ticks longer than the flight. If the projectile's callback never
        // lands the hook, tickHookContact applies the drag when this timer runs out.
        this.hookContactTimer = HOOK_TRAVEL + 4;
        this.hookCooldown = HOOK_COOLDOWN;

        // The burst effect points from the hook's start toward the target.
        CorruptionSkillFx.breath(this.m_9236_(), spawn, target.m_20182_().m_82546_(spawn).m_82541_(), 4.0, 0xFFFF2020, 12);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11941_, 1.0F, 0.8F, 0.1F);
    }

    private void tickHookContact() {
        if (this.hookContactTimer <= 0) {
            return;
        }
        this.hookContactTimer--;

        LivingEntity target = this.hookTarget;
        // If the target dies or is gone, the fallback is cancelled and nothing is applied.
        if (target == null || !target.m_6084_()) {
            this.hookTarget = null;
            this.hookContactTimer = 0;
            return;
        }

        // This fires only once, on the tick the timer reaches zero. applyHookDrag does nothing if
        // the projectile hit already landed the hook.
        if (this.hookContactTimer == 0) {
            this.applyHookDrag(target);
            this.hookTarget = null;
        }
    }

    private void applyHookDrag(LivingEntity target) {
        if (this.hookLanded) {
            return;
        }
        if (!CorruptionSkillUtil.isValidTarget(this, target)) {
            return;
        }

        // Set before the strike, so a strike that does not land still uses up this hook. The other
        // path cannot apply it again.
        this.hookLanded = true;
        if (!CorruptionSkillUtil.strike(this, target, HOOK_DAMAGE, 0.0)) {
            return;
        }

        // The anchor is two blocks ahead along the beast's current facing, not at the beast
        // itself.
        Vec3 anchor = this.m_20182_().m_82549_(Vec3.m_82498_(0.0F, this.m_146908_()).m_82490_(2.0));
        CorruptionSkillUtil.pull(anchor, target, 0.95, 0.35);
        // 施加缓慢与流血
        CorruptionSkillUtil.slow(target, 60, 2);
        CorruptionSkillUtil.bleed(target, 60, 0);
        CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFFFF2020, 0.7F);
        // This effect points from the target back toward the beast, the reverse of the launch
        // burst.
        CorruptionSkillFx.breath(this.m_9236_(), target.m_20182_(), this.m_20182_().m_82546_(target.m_20182_()).m_82541_(), 2.0, 0xFFFF2020, 8);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11744_, 1.0F, 0.9F, 0.1F);
    }
}
