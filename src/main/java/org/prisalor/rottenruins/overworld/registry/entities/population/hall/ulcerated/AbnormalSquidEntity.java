/*
 * A water-bound hostile mob whose chase alternates between a straight timed lunge, a close-range
 * hit and the inherited chase from BaseUlceratedEntity. tickChase picks the branch and writes a
 * synced ACTION value (0, 1 or 2), and cancelAdvance and getAttack also write it. m_8119_ counts
 * the advanceTicks, advanceCooldown and attackTicks counters down, but only inside its
 * !m_9236_().f_46443_ branch. The GeckoLib controller reads ACTION each frame to choose the
 * advance, attack or idle clip.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated;

import java.util.function.Consumer;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.difficulty.HallDifficultyAttributes;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class AbnormalSquidEntity extends BaseUlceratedEntity {

    // 0 = idle, 1 = advancing, 2 = attacking
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(AbnormalSquidEntity.class, EntityDataSerializers.f_135028_);

    /**
     * IDLE loops, while ATTACK and ADVANCE play once and are chosen only while ACTION is 2 or 1.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation ADVANCE = RawAnimation.begin().thenPlay("advance");

    /**
     * The cooldown is armed when a lunge starts, not when it ends, so a lunge cancelled after 5
     * ticks still leaves 55 ticks before the next one may begin.
     */
    private static final int ADVANCE_DURATION = 24;
    private static final int ADVANCE_COOLDOWN = 60;

    /**
     * A lunge is in progress while advanceTicks is above 0, and advanceDestination is non-null
     * exactly then, because both are set together in tickChase and cleared together in
     * cancelAdvance.
     */
    private int advanceTicks;
    private int advanceCooldown;
    /**
     * After a hit this holds 15 ticks, during which tickChase starts no lunge and skips the
     * inherited chase.
     */
    private int attackTicks;
    private Vec3 advanceDestination;

    public AbnormalSquidEntity(EntityType<? extends BaseInfectedEntity> type, Level level,
                               Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.f_21342_ = new SmoothSwimmingMoveControl(this, 85, 10, 0.15F, 0.05F, false);
        this.f_21365_ = new SmoothSwimmingLookControl(this, 10);
        this.m_21441_(BlockPathTypes.WATER, 0.0F);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.15F);
        this.setRunSpeed(0.15F);
        // tickChase compares this value squared (1.2 × 1.2 = 1.44) against
        // getBoundingBoxDistanceSqrExact.
        this.setDoHurtDistance(1.2F);
        this.setDoHurtTime(25);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.15D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        // ACTION starts at 0, so the controller shows IDLE until a lunge or a hit changes it.
        this.f_19804_.m_135372_(ACTION, 0);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    @Override
    protected void m_8099_() {
        // In the goal selector a lower priority number wins, so ChaseLockGoal at 1 takes
        // precedence over RandomSwimmingGoal at 5.
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        this.f_21345_.m_25352_(5, new RandomSwimmingGoal(this, 1.0D, 40));
        // mustSee(false) lets a target be picked without m_142582_, but both the hit and the lunge
        // in tickChase still require m_142582_(target).
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(40.0D)
                .mustSee(false)
                .filter(this)
                .build());
        super.m_8099_();
    }

    @Override
    public boolean m_6914_(LevelReader level) {
        return level.m_45784_(this);
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    public boolean m_6063_() {
        return false;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21644_;
    }

    @Override
    public void m_7023_(Vec3 input) {
        // When all three conditions hold, the movement code runs here instead of in super. Each
        // call stores the m_20184_ value scaled by 0.9, so a lunge value of 0.85 decays to 0.765
        // after one call unless tickChase overwrites it.
        if (this.m_21515_() && this.m_20069_() && !this.isFakeDying()) {
            this.m_19920_(0.02F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.9D));
        } else {
            super.m_7023_(input);
        }
    }

    @Override
    protected void tickChase() {
        // The checks run in a fixed order. Leaving the m_20069_ state cancels the lunge, while a
        // true m_21525_ only skips the tick and leaves lunge state for m_8119_ to clear.
        if (!this.m_20069_()) {
            this.cancelAdvance();
            return;
        }
        if (this.m_21525_()) {
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.cancelAdvance();
            return;
        }

        // Melee takes priority over an ongoing lunge, which is cancelled before the hit.
        // doHurtCooldown is reloaded only when it is 0, so hits are spaced by getDoHurtTime.
        if (getBoundingBoxDistanceSqrExact(target) <= doHurtDistance * doHurtDistance && this.m_142582_(target)) {
            this.cancelAdvance();
            this.m_21573_().m_26573_();
            if (doHurtCooldown == 0 && getAttack(target)) {
                doHurtCooldown = getDoHurtTime();
            }
            return;
        }

        // While a hit animation runs, no new movement is issued here.
        if (this.attackTicks > 0) {
            return;
        }

        // Lunge towards a distant, visible target
        if (this.advanceTicks == 0 && this.advanceCooldown == 0
                && this.m_20280_(target) > 9.0D && this.m_142582_(target)) {
            // The destination is captured once, at the target's box centre, and is not refreshed
            // while the lunge lasts.
            this.advanceDestination = target.m_20191_().m_82399_();
            this.advanceTicks = ADVANCE_DURATION;
            this.advanceCooldown = ADVANCE_COOLDOWN;
            // Setting ACTION to 1 switches the controller to ADVANCE.
            this.f_19804_.m_135381_(ACTION, 1);
            this.m_21573_().m_26573_();
        }

        if (this.advanceTicks > 0) {
            Vec3 offset = this.advanceDestination.m_82546_(this.m_20191_().m_82399_());
            // The lunge stops early when the offset's m_82556_ falls below 1 or when either
            // f_19862_ or f_19863_ is set.
            if (offset.m_82556_() < 1.0D || this.f_19862_ || this.f_19863_) {
                this.cancelAdvance();
                return;
            }
            // The velocity is replaced every tick rather than added to, with its scale capped at
            // 0.85, so the 0.9 damping in m_7023_ cannot accumulate during a lunge.
            this.m_20256_(offset.m_82541_().m_82490_(Math.min(0.85D, offset.m_82553_())));
            return;
        }

        super.tickChase();
    }

    private void cancelAdvance() {
        // The damping to 0.3 applies only when a lunge was active, so the many calls on ordinary
        // ticks leave speed alone.
        if (this.advanceTicks > 0) {
            this.m_20256_(this.m_20184_().m_82490_(0.3D));
        }
        this.advanceTicks = 0;
        this.advanceDestination = null;
        // Only ACTION 1 is reset, so the ACTION 2 set by getAttack right after the melee-branch
        // cancel survives.
        if (this.f_19804_.m_135370_(ACTION) == 1) {
            this.f_19804_.m_135381_(ACTION, 0);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            if (this.advanceCooldown > 0) {
                this.advanceCooldown--;
            }
            // On reaching 1, the counter ends through cancelAdvance instead of a plain decrement,
            // so the speed damping and ACTION reset run on expiry. A 24-tick lunge is decremented
            // 23 times, then cancelled.
            if (this.advanceTicks == 1) {
                this.cancelAdvance();
            } else if (this.advanceTicks > 1) {
                this.advanceTicks--;
            }
            if (this.attackTicks > 0 && --this.attackTicks == 0) {
                this.f_19804_.m_135381_(ACTION, 0);
            }
            // isFakeDying or m_21525_ forces all lunge and attack state back to idle on every tick
            // they hold.
            if (this.isFakeDying() || this.m_21525_()) {
                this.cancelAdvance();
                this.attackTicks = 0;
                this.f_19804_.m_135381_(ACTION, 0);
            }
        }

        // Turn body to face the swimming direction
        Vec3 velocity = this.m_20184_();
        // The facing update runs outside the f_46443_ check, so it runs on both sides. It is
        // skipped when m_82556_ is at most 1.0E-5 and out of the m_20069_ state.
        if (this.m_20069_() && !this.isFakeDying() && velocity.m_82556_() > 1.0E-5D) {
            float yaw = (float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * 57.2957763671875D) - 90.0F;
            float pitch = (float) (-Mth.m_14136_(velocity.f_82480_, velocity.m_165924_()) * 57.2957763671875D);
            this.m_146922_(Mth.m_14189_(0.3F, this.m_146908_(), yaw));
            this.m_146926_(Mth.m_14189_(0.3F, this.m_146909_(), pitch));
            // f_20883_ and f_20885_ are both copied from the blended m_146908_ value so they stay
            // aligned with it.
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();
        }
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        // The timer and ACTION are set before the damage call. The method returns true
        // unconditionally, so tickChase reloads doHurtCooldown after every call.
        this.attackTicks = 15;
        this.f_19804_.m_135381_(ACTION, 2);
        target.m_6469_(m_269291_().m_269333_(this),
                HallDifficultyAttributes.effectiveAttackDamage(this, 7.0F));
        return true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 2 passed here is the controller's transition time in ticks. Any ACTION value other
        // than 1 or 2 falls back to IDLE, and m_21224_ stops the controller entirely.
        controllers.add(new AnimationController<>(this, "squid", 2, state -> {
            if (this.m_21224_()) {
                return PlayState.STOP;
            }
            RawAnimation animation = switch (this.f_19804_.m_135370_(ACTION)) {
                case 1 -> ADVANCE;
                case 2 -> ATTACK;
                default -> IDLE;
            };
            return state.setAndContinue(animation);
        }));
    }
}
