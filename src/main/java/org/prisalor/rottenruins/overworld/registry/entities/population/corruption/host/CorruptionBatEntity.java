/*
 * Defines a flying corruption host with one health point that hovers at mid range from its target
 * and periodically teleports behind it to strike. Gravity is off, and a flying move control and
 * flying navigation replace ground movement. Travel applies its own damped air physics unless the
 * mob is fake dying, not running its own AI, or in water or lava. Without a target, a one-shot
 * wander goal sets a random air destination every 30 to 44 ticks. With a target, tickChase keeps
 * the bat 4 to 12 blocks away while the server tick fires the ambush on its own cooldown.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host;

import java.util.EnumSet;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.AirAndWaterRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseHostEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class CorruptionBatEntity extends BaseHostEntity {
    /**
     * After an ambush the bat waits 110 ticks, and it only ambushes a target whose distance lies
     * within 4 to 22 blocks inclusive.
     */
    private static final int AMBUSH_COOLDOWN = 110;
    private static final double AMBUSH_MIN_RANGE = 4.0D;
    private static final double AMBUSH_MAX_RANGE = 22.0D;
    private static final float AMBUSH_DAMAGE = 3.5F;

    /**
     * Starts at 60, so a freshly spawned bat cannot ambush during its first 60 server ticks; it
     * counts down every server tick while the bat is alive and not fake dying, whether or not
     * there is a target.
     */
    private int ambushCooldown = 60;
    /**
     * Tick count before which tickChase will not issue a new path; only tickChase reads or writes
     * it.
     */
    private int nextFlightRepathTick;

    public CorruptionBatEntity(EntityType<? extends CorruptionBatEntity> entityType, Level level,
                               Consumer<AbstractRottenEntity> resources) {
        super(entityType, level, resources);
        // Flying move control with a 10 degree turn limit and hovering enabled, used together with
        // the gravity switch on the next line.
        this.f_21342_ = new FlyingMoveControl(this, 10, true);
        this.m_20242_(true);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.18F);
        this.setRunSpeed(0.24F);
        // While the base class reports fake dying, the wander goal, the custom flight and the
        // ambush all stand down.
        this.setFakeDeathEnabled(true);
        this.setFakeDeathChance(40);
        this.setFakeDeathDuration(30);
        this.enableSpit(3.5F, 70, 14.0D);
        this.enableBoneBurst(6, 2.5F);
        this.enableLifesteal(0.4F);
    }

    /**
     * 1 max health, 2 attack damage, no armor, 0.25 ground and flying speed, and a 40 block follow
     * range that matches the target goal's 40 block search.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22280_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Door opening is turned off and floating on for the path navigator that tickChase drives.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        return navigation;
    }

    @Override
    protected void m_8099_() {
        // The chase lock goal outranks wandering (5) and looking around (6); the target selector
        // searches 40 blocks, ignores line of sight and may pick other infected mobs.
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        this.f_21346_.m_25352_(2,
                new InfectedTargetGoal.Builder(this)
                        .range(40.0D)
                        .mustSee(false)
                        .targetOtherInfected(true)
                        .filter(this)
                        .build());
        this.f_21345_.m_25352_(5, new RandomFlyGoal());
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    /**
     * Wander goal that only ever runs for a single tick: start picks a destination and hands it to
     * the move control, and canContinueToUse returning false ends the goal at once, so the move
     * control carries the flight itself.
     */
    private final class RandomFlyGoal extends Goal {
        /**
         * Tick count before which canUse stays false; it is set on every start, even when no
         * destination is found.
         */
        private int nextFlightTick;

        private RandomFlyGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return CorruptionBatEntity.this.m_5448_() == null
                    && !CorruptionBatEntity.this.isFakeDying()
                    && CorruptionBatEntity.this.f_19797_ >= nextFlightTick;
        }

        @Override
        public boolean m_8045_() {
            return false;
        }

        @Override
        public void m_8056_() {
            // nextInt(15) yields 0 to 14, so the next flight is 30 to 44 ticks ahead; e.g. started
            // at tick 200 with a roll of 7, the goal can next run at tick 237.
            nextFlightTick = CorruptionBatEntity.this.f_19797_
                    + 30
                    + CorruptionBatEntity.this.f_19796_.m_188503_(15);
            Vec3 view = CorruptionBatEntity.this.m_20252_(0.0F);
            // Picks an air or water position up to 10 blocks away horizontally and 6 vertically,
            // steered toward the horizontal view direction within a pi/2 spread; it may return
            // null when no spot qualifies.
            Vec3 destination = AirAndWaterRandomPos.m_148357_(
                    CorruptionBatEntity.this,
                    10,
                    6,
                    0,
                    view.f_82479_,
                    view.f_82481_,
                    (float) (Math.PI / 2.0D));
            // With no destination the move control keeps its previous wanted position and the bat
            // waits for the next slot.
            if (destination != null) {
                CorruptionBatEntity.this.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.0D);
            }
        }
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Fake dying, no effective AI, and water or lava all fall back to the inherited travel.
        if (this.isFakeDying() || !this.m_21515_() || this.m_20069_() || this.m_20077_()) {
            super.m_7023_(travelVector);
            return;
        }
        // Adds the input scaled by the current speed to the velocity, moves by it, then keeps 80
        // percent of it; e.g. a velocity of 0.5 becomes 0.4 after one tick and about 0.2 after
        // four with no new input.
        this.m_19920_(this.m_6113_(), travelVector);
        this.m_6478_(MoverType.SELF, this.m_20184_());
        this.m_20256_(this.m_20184_().m_82490_(0.8D));
    }

    /**
     * Reports that no fall damage was taken, so landing never hurts the bat.
     */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource damageSource) {
        return false;
    }

    @Override
    public void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Bats do not use fall damage.
    }

    /**
     * Declines the base melee hook, so the ambush is the only direct strike this class deals
     * itself.
     */
    @Override
    protected boolean getAttack(LivingEntity target) {
        return false;
    }

    /**
     * Between 4 and 12 blocks the bat stops its path and hovers; farther out it paths to the
     * target, and closer in it retreats. The hover check runs before the repath throttle, so
     * stopping is immediate, while new paths are issued at most once every 20 ticks.
     */
    @Override
    protected void tickChase() {
        if (this.m_21525_()) {
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        double distanceSqr = this.m_20280_(target);
        // Squared bounds avoid a square root: 16 to 144 covers 4 to 12 blocks.
        if (distanceSqr >= 4.0D * 4.0D && distanceSqr <= 12.0D * 12.0D) {
            this.m_21573_().m_26573_();
            return;
        }

        if (this.f_19797_ < nextFlightRepathTick) {
            return;
        }
        nextFlightRepathTick = this.f_19797_ + 20;

        if (distanceSqr > 12.0D * 12.0D) {
            this.m_21573_().m_5624_(target, 1.0D);
        } else {
            // Horizontal direction from target to bat. With the bat directly above the target this
            // is near zero, so the bat's own facing is used instead and normalizing never works on
            // a zero vector.
            Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
            if (away.m_82556_() < 0.0001D) {
                away = Vec3.m_82498_(0.0F, this.m_146908_());
            }
            // The retreat point is 7 blocks from the target along that direction and 2 blocks up;
            // e.g. bat at (3, 10, 0) and target at (0, 10, 0) gives away (3, 0, 0), normalized (1,
            // 0, 0), retreat (7, 12, 0).
            Vec3 retreat = target.m_20182_()
                    .m_82549_(away.m_82541_().m_82490_(7.0D))
                    .m_82520_(0.0D, 2.0D, 0.0D);
            this.m_21573_().m_26519_(retreat.f_82479_, retreat.f_82480_, retreat.f_82481_, 1.0D);
        }
    }

    @Override
    public void m_8119_() {
        // The base tick always runs first, while the ambush logic runs only on the server and only
        // while the bat is alive and not fake dying.
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) {
            return;
        }
        // Target checks begin only once the counter reaches zero; a missing or out-of-range target
        // leaves it at zero, so the check repeats every tick.
        if (this.ambushCooldown > 0) {
            this.ambushCooldown--;
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }
        double dist = Math.sqrt(this.m_20280_(target));
        if (dist < AMBUSH_MIN_RANGE || dist > AMBUSH_MAX_RANGE) {
            return;
        }

        performAmbush(target);
        // The cooldown resets after every ambush, whether or not the strike landed.
        this.ambushCooldown = AMBUSH_COOLDOWN;
    }

    private void performAmbush(LivingEntity target) {
        // Spot 2 blocks behind the target, found by stepping back against its yaw direction at
        // zero pitch.
        Vec3 behind = target.m_20182_()
                .m_82546_(Vec3.m_82498_(0.0F, target.m_146908_()).m_82490_(2.0D));
        // The bat's box is shifted by the offset to that spot and tested for collisions; if it is
        // blocked, the bat lands half a block above the target's position instead.
        Vec3 destination = this.m_9236_().m_45756_(
                this,
                this.m_20191_().m_82383_(behind.m_82546_(this.m_20182_())))
                ? behind
                : target.m_20182_().m_82520_(0.0D, 0.5D, 0.0D);

        CorruptionSkillFx.impact(this.m_9236_(), this.m_20182_(), 0xFF201030, 0.6F);
        this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        // Lifesteal and fear apply only when the strike reports a hit; the impact effects and
        // sound play either way.
        if (CorruptionSkillUtil.strike(this, target, AMBUSH_DAMAGE, 0.15D)) {
            CorruptionSkillUtil.lifesteal(this, AMBUSH_DAMAGE, 0.6F);
            CorruptionSkillUtil.fear(target, 80, 0);
        }
        CorruptionSkillFx.impact(this.m_9236_(), target.m_20182_(), 0xFF5A0A2A, 0.6F);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_11733_, 1.0F, 1.6F, 0.2F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // With default controllers disabled, no animation controller is added.
        if (!this.defaultControllersEnabled) {
            return;
        }
        // Uses a 3 tick transition. It stops while dying or during a burst animation; otherwise it
        // loops idle at idle speed when not moving and fly at run speed when moving.
        controllers.add(new AnimationController<>(this, "movement_controller", 3, state -> {
            if (this.m_21224_() || this.isBurstAnimating()) {
                return PlayState.STOP;
            }
            if (!this.isActuallyMoving) {
                state.setControllerSpeed(this.getIdleAnimSpeed());
                return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
            }
            state.setControllerSpeed(this.getRunAnimSpeed());
            return state.setAndContinue(RawAnimation.begin().thenLoop("fly"));
        }));
    }
}
