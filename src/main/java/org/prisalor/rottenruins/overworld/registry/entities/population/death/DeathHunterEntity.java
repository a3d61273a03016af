/*
 * Defines a small flying Death-faction monster whose movement comes from a custom move control.
 * Two competing goals feed that control: a charge goal that steers at the current target and a
 * random goal that drifts to nearby points. Both claim the MOVE flag, so only one steers at a
 * time, and the charge state lives in a synced flag that the animation controller reads to pick
 * the faster fly speed. Melee is split in two steps: tickChase starts an attack when the target is
 * within hurt distance, and tickAttack lands the hit a fixed number of ticks later if the target
 * is still alive and close enough. Animation timing and hit timing share the same tick constants,
 * so changing one means keeping the others in step.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.death;

import java.util.EnumSet;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Death Hunter - fast flying hunter that charges at its target and hits after a short attack wind-up.
 */
public class DeathHunterEntity extends AbstractDeathEntity {

    // =========================================================================
    // Scale - 1.2x
    // =========================================================================
    public static final double SCALE = 1.2;

    // =========================================================================
    // Health & damage
    // =========================================================================
    private static final double MAX_HEALTH = 16.8;
    /**
     * Written into the attack damage attribute by createAttributes; getAttack reads that attribute
     * back rather than this constant.
     */
    private static final double ATTACK_DAMAGE = 4.8;

    // =========================================================================
    // Movement
    // =========================================================================
    private static final double MOVEMENT_SPEED = 0.84;
    /**
     * Used twice, as the follow-range attribute and as the range of the infected target goal, so
     * both stay equal.
     */
    private static final double FOLLOW_RANGE = 19.2;

    /**
     * 3.0 * 1.2 = 3.6, rounded to 4 experience.
     */
    private static final int XP_REWARD = (int) Math.round(3.0 * SCALE);

    // =========================================================================
    // Size
    // =========================================================================
    public static final float WIDTH = (float) (0.4 * SCALE);
    /**
     * 0.8 * 1.2 = 0.96 tall; WIDTH above is 0.4 * 1.2 = 0.48.
     */
    public static final float HEIGHT = (float) (0.8 * SCALE);
    private static final float EYE_OFFSET_FROM_TOP = 0.3375f;
    /**
     * 1.0 * 1.2 = 1.2 blocks; tickChase compares the squared bounding-box distance against this
     * value squared (1.44), and the delayed hit adds ATTACK_HIT_GRACE on top.
     */
    private static final float HURT_DISTANCE = 1.0f * (float) SCALE;

    // =========================================================================
    // Charge attack
    // =========================================================================
    private static final double CHARGE_CHASE_DISTANCE = 3.0;

    // =========================================================================
    // Attack timing
    // =========================================================================
    private static final int ATTACK_TRANSITION_TICKS = 3;
    /**
     * The hit lands 0.25 s into the attack animation, which is 5 ticks at 20 ticks per second.
     */
    private static final float ATTACK_HIT_SECONDS = 0.25f;
    private static final int ATTACK_HIT_TICK_IN_ANIM = Math.round(ATTACK_HIT_SECONDS * 20f);
    /**
     * The 3 blending ticks of the attack controller pass before the animation itself starts, so
     * the damage is dealt 3 + 5 = 8 ticks after the attack begins.
     */
    private static final int ATTACK_HIT_DELAY_TICKS = ATTACK_TRANSITION_TICKS + ATTACK_HIT_TICK_IN_ANIM;
    private static final float ATTACK_ANIM_LENGTH_SECONDS = 0.7917f;
    /**
     * ceil(0.7917 * 20) = ceil(15.834) = 16 ticks, rounded up so the lock does not end before the
     * last frame.
     */
    private static final int ATTACK_ANIM_TICKS = (int) Math.ceil(ATTACK_ANIM_LENGTH_SECONDS * 20f);
    /**
     * 3 + 16 = 19 ticks; doHurtGoal refuses a new attack until this countdown reaches zero.
     */
    private static final int ATTACK_TOTAL_TICKS = ATTACK_TRANSITION_TICKS + ATTACK_ANIM_TICKS;

    /**
     * Extra reach allowed when the delayed hit lands.
     */
    private static final float ATTACK_HIT_GRACE = 1.0f;

    // =========================================================================
    // Animation constants
    // =========================================================================
    private static final RawAnimation ANIM_FLY = RawAnimation.begin().thenLoop("fly");
    /**
     * Played once per trigger, unlike the looping fly animation.
     */
    private static final RawAnimation ANIM_ATTACK = RawAnimation.begin().thenPlay("attack");

    // Data sync
    private static final EntityDataAccessor<Boolean> DATA_CHARGING =
            SynchedEntityData.m_135353_(DeathHunterEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Counts down to the tick the damage is applied; 0 means no hit is pending.
     */
    private int attackHitTimer;
    /**
     * Counts down the whole attack and blocks new attacks while above 0; doHurtGoal sets it
     * together with attackHitTimer and pendingAttackTarget.
     */
    private int attackAnimTimer;

    /**
     * Captured when the attack starts; cleared when the hit resolves, when the animation timer
     * runs out, or on death.
     */
    @Nullable
    private LivingEntity pendingAttackTarget;

    // =========================================================================
    // Constructor
    // =========================================================================
    public DeathHunterEntity(@NotNull EntityType<? extends Monster> entityType, @NotNull Level level) {
        // The parent constructor already turns off fake death, burst effects and the die animation
        // for this faction.
        super(entityType, level);

        // Replaces the default move control so destinations are reached by adding velocity along a
        // straight line toward them.
        this.f_21342_ = new HunterMoveControl(this);
        this.m_20242_(true);

        // XP_REWARD (4) is written directly into the inherited experience field.
        this.f_21364_ = XP_REWARD;

        // Hurt distance
        this.setDoHurtDistance(HURT_DISTANCE);

        // Animations
        this.setWalkSpeed((float) MOVEMENT_SPEED);
        // Walk and run movement speeds are the same; only the animation speeds differ, 1.0 when
        // drifting and 1.4 when charging.
        this.setRunSpeed((float) MOVEMENT_SPEED);
        this.setIdleAnimSpeed(1.0f);
        this.setWalkAnimSpeed(1.0f);
        this.setRunAnimSpeed(1.4f);
    }

    public DeathHunterEntity(
            @NotNull EntityType<? extends Monster> entityType,
            @NotNull Level level,
            @NotNull Consumer<AbstractRottenEntity> resources
    ) {
        // All setup in the two-argument constructor has finished before the resource consumer
        // runs, so the consumer sees a configured entity and may override those values.
        this(entityType, level);
        resources.accept(this);
    }

    // =========================================================================
    // Pre-configured resources
    // =========================================================================
    public static Consumer<AbstractRottenEntity> resources() {
        // Supplies the consumer for the three-argument constructor, looked up by the
        // "death_hunter" key.
        return EntityTypeRegistry.defaultResources("death_hunter");
    }

    // =========================================================================
    // Attribute builder
    // =========================================================================
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the base monster attribute set and overrides four values: health 16.8,
        // attack damage 4.8, movement speed 0.84 and follow range 19.2.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22277_, FOLLOW_RANGE);
    }

    // =========================================================================
    // Entity Data
    // =========================================================================

    @Override
    public void m_8097_() {
        // The parent's synced entries are defined first; the charging flag is then added with
        // false as its default, before isCharging or setCharging can touch it.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CHARGING, false);
    }

    /**
     * Read by the charge goal to decide whether to keep running and by the movement animation to
     * choose run speed.
     */
    public boolean isCharging() {
        return this.f_19804_.m_135370_(DATA_CHARGING);
    }

    /**
     * Private, so only the charge goal and NBT loading change it; the value travels through the
     * synced entity data.
     */
    private void setCharging(boolean charging) {
        this.f_19804_.m_135381_(DATA_CHARGING, charging);
    }

    // =========================================================================
    // Tick
    // =========================================================================

    @Override
    public void m_8119_() {
        // Attack timers advance before the base tick, so a hit resolving this tick measures
        // distance from the positions left by the previous tick.
        if (!this.m_9236_().m_5776_()) {
            tickAttack();
        }

        // Pass through blocks only while the base tick runs
        this.f_19794_ = true;
        super.m_8119_();
        this.f_19794_ = false;
        // Reapplied after every base tick; it is the same call the constructor makes.
        this.m_20242_(true);
    }

    @Override
    public void m_6478_(@NotNull MoverType type, @NotNull Vec3 movement) {
        super.m_6478_(type, movement);
        this.m_20101_();
    }

    // =========================================================================
    // Eye height
    // =========================================================================
    @Override
    public float m_6431_(@NotNull Pose pose, @NotNull EntityDimensions dimensions) {
        // The eye sits EYE_OFFSET_FROM_TOP (0.3375) below the value read from the dimensions, so
        // it follows any size change.
        return dimensions.f_20378_ - EYE_OFFSET_FROM_TOP;
    }

    @Override
    public float m_6143_() {
        return 0.48000002f;
    }

    // =========================================================================
    // AI Goals
    // =========================================================================
    @Override
    protected void m_8099_() {
        // No WaterAvoidingRandomStrollGoal - Death Hunter is a flying soul
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Special movement pattern - Charge attack
        this.f_21345_.m_25352_(4, new ChargeAttackGoal());
        // Random wander
        this.f_21345_.m_25352_(8, new RandomMoveGoal());
        // Lower priority numbers win; the charge goal (4) outranks random movement (8). The look
        // goals face players within 3.0 blocks with probability 1.0, and other mobs within 8.0.
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 3.0f, 1.0f));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0f));

        // Target goals
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(FOLLOW_RANGE)
                .mustSee(false)
                .filter(this)
                .build());
    }

    // =========================================================================
    // Custom move control (skill)
    // =========================================================================

    private final class HunterMoveControl extends MoveControl {
        private HunterMoveControl(@NotNull Mob mob) {
            super(mob);
        }

        @Override
        public void m_8126_() {
            // Acts only while a destination is being pursued; otherwise velocity is left
            // untouched.
            if (this.f_24981_ != MoveControl.Operation.MOVE_TO) {
                return;
            }

            // Offset from the entity's position to the destination stored in the control.
            Vec3 offset = new Vec3(
                    this.f_24975_ - DeathHunterEntity.this.m_20185_(),
                    this.f_24976_ - DeathHunterEntity.this.m_20186_(),
                    this.f_24977_ - DeathHunterEntity.this.m_20189_()
            );
            double length = offset.m_82553_();

            // Arrival means the offset is shorter than a size taken from the bounding box; the
            // control then stops pursuing and halves the current velocity once, so the hunter
            // glides to a stop.
            if (length < DeathHunterEntity.this.m_20191_().m_82309_()) {
                this.f_24981_ = MoveControl.Operation.WAIT;
                DeathHunterEntity.this.m_20256_(DeathHunterEntity.this.m_20184_().m_82490_(0.5));
            } else {
                // offset is divided by its own length, so the added velocity has length f_24978_ *
                // 0.05 whatever the distance. At 1.0 that is 0.05 per call.
                DeathHunterEntity.this.m_20256_(DeathHunterEntity.this.m_20184_().m_82549_(
                        offset.m_82490_(this.f_24978_ * 0.05 / length)));

                // Heading follows the target when there is one, so the hunter faces what it hunts;
                // otherwise it faces its own direction of travel. 57.295776 converts radians to
                // degrees.
                LivingEntity target = DeathHunterEntity.this.m_5448_();
                if (target == null) {
                    Vec3 deltaMovement = DeathHunterEntity.this.m_20184_();
                    DeathHunterEntity.this.m_146922_(-((float) Mth.m_14136_(
                            deltaMovement.f_82479_, deltaMovement.f_82481_)) * 57.295776f);
                } else {
                    double dx = target.m_20185_() - DeathHunterEntity.this.m_20185_();
                    double dz = target.m_20189_() - DeathHunterEntity.this.m_20189_();
                    DeathHunterEntity.this.m_146922_(-((float) Mth.m_14136_(dx, dz)) * 57.295776f);
                }

                // Copies the heading just set into f_20883_ as well.
                DeathHunterEntity.this.f_20883_ = DeathHunterEntity.this.m_146908_();
            }
        }
    }

    // =========================================================================
    // Charge Attack Goal
    // =========================================================================

    private final class ChargeAttackGoal extends Goal {
        private ChargeAttackGoal() {
            // Claims the MOVE flag, so it cannot run alongside RandomMoveGoal.
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = DeathHunterEntity.this.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            // Starts only while this move-control check is false; once m_8056_ has given the
            // control a destination, m_8045_ needs the same check to be true.
            if (DeathHunterEntity.this.m_21566_().m_24995_()) return false;
            // A charge begins only when the random roll returns 0, so charges start at random
            // intervals; the distance value must also exceed CHARGE_CHASE_DISTANCE (3.0).
            return DeathHunterEntity.this.m_217043_().m_188503_(this.m_186073_(7)) == 0
                    && DeathHunterEntity.this.m_20280_(target) > CHARGE_CHASE_DISTANCE;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = DeathHunterEntity.this.m_5448_();
            // Keeps running only while the move-control check holds, the synced charging flag is
            // set and the target is alive.
            return DeathHunterEntity.this.m_21566_().m_24995_() && DeathHunterEntity.this.isCharging()
                    && target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            LivingEntity target = DeathHunterEntity.this.m_5448_();
            if (target != null) {
                // Aims at the point m_146892_ gives for the target at speed 1.0, which the move
                // control turns into 0.05 added velocity per call.
                Vec3 targetPos = target.m_146892_();
                DeathHunterEntity.this.m_21566_().m_6849_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 1.0);
            }
            // Set even without a target, but m_8045_ then fails at once and m_8041_ clears it
            // again.
            DeathHunterEntity.this.setCharging(true);
            DeathHunterEntity.this.m_5496_(SoundEvents.f_12500_, 1.0f, 1.0f);
        }

        @Override
        public void m_8041_() {
            // Cleared whatever ended the goal, so the animation drops back to walk speed.
            DeathHunterEntity.this.setCharging(false);
        }

        // Tick every game tick so the charge keeps tracking the target
        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = DeathHunterEntity.this.m_5448_();
            if (target == null) return;

            // Within the 13.5 threshold the destination is refreshed every tick; farther out the
            // charge keeps the point fixed when it started.
            if (DeathHunterEntity.this.m_20280_(target) < 13.5) {
                Vec3 targetPos = target.m_146892_();
                DeathHunterEntity.this.m_21566_().m_6849_(
                        targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 1.0);
            }
        }
    }

    // =========================================================================
    // Random movement
    // =========================================================================

    private final class RandomMoveGoal extends Goal {
        private RandomMoveGoal() {
            // Shares the MOVE flag, so it is blocked while a charge is running.
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Can start only while the move-control check is false and the random roll returns 0.
            return !DeathHunterEntity.this.m_21566_().m_24995_()
                    && DeathHunterEntity.this.m_217043_().m_188503_(this.m_186073_(7)) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Never continues, so all its work happens in m_8056_ and the goal ends right after.
            return false;
        }

        @Override
        public void m_8056_() {
            RandomSource random = DeathHunterEntity.this.m_217043_();
            // Up to three tries; each offsets the BlockPos from m_20183_ by -7..7 on x and z and
            // -5..5 on y, and the first block the level check accepts becomes the destination. If
            // all three fail, nothing changes.
            for (int i = 0; i < 3; i++) {
                BlockPos pos = DeathHunterEntity.this.m_20183_().m_7918_(
                        random.m_188503_(15) - 7, random.m_188503_(11) - 5, random.m_188503_(15) - 7);
                if (DeathHunterEntity.this.m_9236_().m_46859_(pos)) {
                    // Aims at the centre of the chosen block at speed 0.25, which adds 0.0125
                    // velocity per move-control call, a quarter of the charge rate.
                    DeathHunterEntity.this.m_21566_().m_6849_(
                            (double) pos.m_123341_() + 0.5, (double) pos.m_123342_() + 0.5,
                            (double) pos.m_123343_() + 0.5, 0.25);
                    // Turns the look toward the new point only without a target, so an existing
                    // target keeps the gaze.
                    if (DeathHunterEntity.this.m_5448_() == null) {
                        DeathHunterEntity.this.m_21563_().m_24950_(
                                (double) pos.m_123341_() + 0.5, (double) pos.m_123342_() + 0.5,
                                (double) pos.m_123343_() + 0.5, 180.0f, 20.0f);
                    }
                    break;
                }
            }
        }
    }

    // =========================================================================
    // Attack
    // =========================================================================

    @Override
    protected boolean doHurtGoal(LivingEntity target) {
        // Don't attack if already dead or attack already active
        if (m_21224_() || attackAnimTimer > 0) return false;
        // Refused while dead or while attackAnimTimer is above 0, so attacks cannot overlap;
        // returning true tells tickChase to start the cooldown.
        pendingAttackTarget = target;
        attackHitTimer = ATTACK_HIT_DELAY_TICKS;
        attackAnimTimer = ATTACK_TOTAL_TICKS;
        // The controller and animation names must match those registered in
        // registerAdditionalControllers.
        this.triggerAnim("attack_controller", "attack");
        return true;
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        // Reads the attack damage attribute, which createAttributes sets to 4.8, and builds the
        // damage source from this entity; reports true whatever the hurt call returns.
        float damage = (float) m_21133_(Attributes.f_22281_);
        target.m_6469_(m_269291_().m_269333_(this), damage);
        return true;
    }

    private void tickAttack() {
        // Clean up if dead
        if (m_21224_()) {
            // On death all three pieces of attack state are cleared together, so a queued hit
            // never lands afterwards.
            attackHitTimer = 0;
            attackAnimTimer = 0;
            pendingAttackTarget = null;
            return;
        }

        if (attackHitTimer > 0) {
            attackHitTimer--;
            // With ATTACK_HIT_DELAY_TICKS at 8, the hit resolves on the eighth call after the
            // attack starts.
            if (attackHitTimer == 0) {
                resolveAttackHit();
            }
        }

        if (attackAnimTimer > 0) {
            attackAnimTimer--;
            // The 19-tick countdown ends 11 ticks after the hit and unlocks doHurtGoal again.
            if (attackAnimTimer == 0) {
                pendingAttackTarget = null;
            }
        }
    }

    private void resolveAttackHit() {
        LivingEntity target = pendingAttackTarget;
        if (target == null) {
            return;
        }
        // Cleared before the remaining checks, so a dead or out-of-reach target still uses up the
        // attack.
        pendingAttackTarget = null;
        if (!target.m_6084_()) {
            return;
        }

        // With HURT_DISTANCE the reach is 1.2 + 1.0 = 2.2, so the squared distance is compared
        // against 4.84; a target that drifted up to 1 block past the start range during the
        // wind-up is still hit.
        double reach = getDoHurtDistance() + ATTACK_HIT_GRACE;
        if (this.getBoundingBoxDistanceSqrExact(target) > reach * reach) {
            return;
        }

        getAttack(target);
    }

    // =========================================================================
    // Chase
    // =========================================================================

    @Override
    protected void tickChase() {
        if (m_21525_()) return;

        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) return;

        // Squared distance, so the threshold is squared too: with 1.2 the attack starts at or
        // under 1.44.
        double dist = this.getBoundingBoxDistanceSqrExact(target);
        if (dist <= getDoHurtDistance() * getDoHurtDistance()) {
            // The cooldown is set only when doHurtGoal accepts the attack, so a refusal during an
            // active animation does not delay the next try.
            if (doHurtCooldown == 0) {
                if (doHurtGoal(target)) {
                    doHurtCooldown = getDoHurtTime();
                }
            }
        }
    }

    // =========================================================================
    // GeckoLib Animation Controllers
    // =========================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // With the defaults disabled no controllers are added at all, the attack controller
        // included.
        if (!defaultControllersEnabled) return;

        controllers.add(new AnimationController<>(this, "movement_controller", 3, state -> {
            // Movement animation stops while dying or bursting, leaving those states to the die
            // controller.
            if (m_21224_() || isBurstAnimating()) return PlayState.STOP;

            if (!this.isActuallyMoving) {
                state.setControllerSpeed(getIdleAnimSpeed());
                return state.setAndContinue(ANIM_IDLE);
            }

            // Charge mode: play at run speed
            float speed = isCharging() ? getRunAnimSpeed() : getWalkAnimSpeed();
            // Charging uses the run animation speed (1.4 from the constructor); drifting uses the
            // walk speed (1.0).
            state.setControllerSpeed(speed);
            return state.setAndContinue(ANIM_FLY);
        }));

        registerAdditionalControllers(controllers);

        // Plays ANIM_DIE while bursting and can also be started through "die_trigger"; the parent
        // turns off the burst render mode and die animation for this faction.
        AnimationController<AbstractRottenEntity> dieController = new AnimationController<>(this, "die_controller", 3, state -> {
            if (isBurstAnimating()) return state.setAndContinue(ANIM_DIE);
            return PlayState.STOP;
        });
        dieController.setAnimationSpeed(getDieAnimSpeed());
        controllers.add(dieController.triggerableAnim("die_trigger", ANIM_DIE));
    }

    @Override
    protected void registerAdditionalControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition of ATTACK_TRANSITION_TICKS (3) matches the ticks added to the hit delay;
        // the handler always returns STOP, so the animation plays only when doHurtGoal triggers
        // it.
        var attackController = new AnimationController<AbstractRottenEntity>(this, "attack_controller", ATTACK_TRANSITION_TICKS,
                state -> PlayState.STOP);
        attackController.triggerableAnim("attack", ANIM_ATTACK);
        controllers.add(attackController);
    }

    // =========================================================================
    // NBT
    // =========================================================================

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        // Stores the charging flag under "IsCharging"; m_7378_ reads the same key back.
        tag.m_128379_("IsCharging", isCharging());
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        setCharging(tag.m_128471_("IsCharging"));
    }
}
