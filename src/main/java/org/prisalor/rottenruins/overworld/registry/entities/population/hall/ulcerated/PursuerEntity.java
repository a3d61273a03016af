package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated;

import java.util.function.Consumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.difficulty.HallDifficultyAttributes;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.FaceTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.BaseInfectedEntity;
import org.prisalor.rottenruins.utils.combat.RangeAttackCallback;
import org.prisalor.rottenruins.utils.combat.RangeAttackUtils;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class PursuerEntity extends BaseUlceratedEntity implements RangeAttackCallback {

    /**
     * Attack pacing.
     *
     * <p>The hit timing tracks the GeckoLib attack animation at a fixed point of its
     * authored length, after the controller's transition ticks.
     */
    private static final int ATTACK_TRANSITION_TICKS = 3;
    private static final float ATTACK_HIT_SECONDS = 0.4806f;
    /**
     * 0.4806 s * 20 ticks/s = 9.612, which rounds to 10 ticks into the animation.
     */
    private static final int ATTACK_HIT_TICK_IN_ANIM = Math.round(ATTACK_HIT_SECONDS * 20f);
    /**
     * 3 + 10 = 13 ticks from swing start to hit.
     */
    private static final int ATTACK_HIT_DELAY_TICKS = ATTACK_TRANSITION_TICKS + ATTACK_HIT_TICK_IN_ANIM;
    private static final float ATTACK_ANIM_LENGTH_SECONDS = 0.691f;
    /**
     * 0.691 * 20 = 13.82. Ceil gives 14, so the timer never ends before the animation.
     */
    private static final int ATTACK_ANIM_TICKS = (int) Math.ceil(ATTACK_ANIM_LENGTH_SECONDS * 20f);
    /**
     * 3 + 14 = 17 ticks. This must stay at or above ATTACK_HIT_DELAY_TICKS. Otherwise the
     * animation phase clears the pending direction before the hit phase reaches 0, and the hit is
     * dropped.
     */
    private static final int ATTACK_TOTAL_TICKS = ATTACK_TRANSITION_TICKS + ATTACK_ANIM_TICKS;

    /**
     * Ticks between fusion attempts via {@link UlceratedFusion#tryFuse}.
     */
    private static final int FUSION_SCAN_INTERVAL = 20;

    /** AoE swing geometry. */
    private static final float AOE_ANGLE_DEGREES = 100.0f;
    private static final float AOE_VERTICAL_RANGE = 1.5f;
    private static final float AOE_RADIUS_EXTRA = 2.0f;
    /**
     * Grace reach is doHurtDistance + 1.5, which is 2.5 with the constructor's value of 1.0.
     */
    private static final float AOE_PRIMARY_GRACE_EXTRA = AOE_VERTICAL_RANGE;
    private static final RawAnimation ANIM_ATTACK = RawAnimation.begin().thenPlay("attack");

    private int attackHitTimer;
    private int attackAnimTimer;
    @Nullable
    private LivingEntity pendingAttackTarget;
    @Nullable
    private Vec3 pendingAttackDirection;
    /** AoE primary-target tracker — set true when the locked primary actually takes a hit. */
    private boolean primaryHitThisSwing;

    public PursuerEntity(EntityType<? extends BaseInfectedEntity> pEntityType, Level pLevel, Consumer<AbstractRottenEntity> initializer) {
        super(pEntityType, pLevel, initializer);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.3F);
        this.setRunSpeed(0.3F);
        this.setIdleAnimSpeed(1.0F);
        this.setWalkAnimSpeed(1.2F);
        this.setDoHurtTime(20);
        this.setDoHurtDistance(1.0f);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.25D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        // Target within 40 blocks, including other infected.
        // mustSee(false) keeps targets behind cover selectable.
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(40.0D)
                .mustSee(false)
                .filter(this)
                .build());
        this.f_21345_.m_25352_(2, new FaceTargetGoal(this, 40.0D));
        // Priority 5: fallback wander when there is no target.
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        super.m_8099_();
    }

    /**
     * Starts a swing at {@code target}: fake-dying or dead entities can't swing, and a swing
     * already in progress ({@code attackAnimTimer > 0}) blocks a new one. Otherwise the attack
     * animation is triggered and the hit is scheduled (see {@link #tickAttack()}).
     */
    @Override
    protected boolean doHurtGoal(LivingEntity target) {
        if (this.isFakeDying() || this.m_21224_()) {
            return false;
        }
        if (this.attackAnimTimer > 0) {
            return false;
        }
        this.pendingAttackTarget = target;
        // Stored at swing start as a fallback aim in case the target dies or goes away before the
        // hit.
        this.pendingAttackDirection = this.horizontalDirectionTo(target);
        this.attackHitTimer = ATTACK_HIT_DELAY_TICKS;
        this.attackAnimTimer = ATTACK_TOTAL_TICKS;
        // The controller and animation names must match those registered in
        // registerAdditionalControllers.
        this.triggerAnim("attack_controller", "attack");
        return true;
    }

    @Override
    public void m_8119_() {
        // Attack timers advance only on the server, before super.tick().
        if (!this.m_9236_().m_5776_()) {
            this.tickAttack();
        }
        super.m_8119_();
        // Server-side only. Staggered by entity id so ulcerated don't all scan on the same tick.
        if (!this.m_9236_().m_5776_() && (this.f_19797_ + this.m_19879_()) % FUSION_SCAN_INTERVAL == 0) {
            UlceratedFusion.tryFuse(this);
        }
    }

    /**
     * Ticks the two attack counters:
     * <ol>
     *   <li><b>hit phase</b> — counts {@code attackHitTimer} down; at 0 the hit is resolved.</li>
     *   <li><b>animation phase</b> — counts {@code attackAnimTimer} down; at 0 the pending
     *       target and direction are cleared and a new swing may start.</li>
     * </ol>
     */
    private void tickAttack() {
        // Clear any pending swing so it doesn't land after death.
        if (this.isFakeDying() || this.m_21224_()) {
            this.attackHitTimer = 0;
            this.attackAnimTimer = 0;
            this.pendingAttackTarget = null;
            this.pendingAttackDirection = null;
            this.primaryHitThisSwing = false;
            return;
        }

        // The hit phase runs before the animation phase. If both reach 0 on the same tick, the hit
        // resolves before the pending target is cleared.
        if (this.attackHitTimer > 0) {
            this.attackHitTimer--;
            if (this.attackHitTimer == 0) {
                this.resolveAttackHit();
            }
        }
        if (this.attackAnimTimer > 0) {
            this.attackAnimTimer--;
            if (this.attackAnimTimer == 0) {
                this.pendingAttackTarget = null;
                this.pendingAttackDirection = null;
            }
        }
    }

    /**
     * Resolves the delayed hit with the AoE sector. If the primary target was not hit by the
     * sector but still overlaps vertically and is within {@code doHurtDistance + AOE_PRIMARY_GRACE_EXTRA},
     * it is hit directly with {@link #getAttack(LivingEntity)}.
     */
    private void resolveAttackHit() {
        LivingEntity primary = this.pendingAttackTarget;
        // A live target is re-aimed at its current position, so a moving target is tracked.
        // Otherwise the direction saved at swing start is used.
        Vec3 direction = primary != null && primary.m_6084_() ? this.horizontalDirectionTo(primary) : this.pendingAttackDirection;
        // There is nothing to aim at, so the swing is dropped without damage.
        if (direction == null) {
            this.pendingAttackTarget = null;
            this.pendingAttackDirection = null;
            return;
        }

        // Reset before the sweep, because afterHit sets it during the sweep.
        this.primaryHitThisSwing = false;
        this.performAoeAttack(direction);

        // Compared squared against the squared box distance, so no square root is taken.
        double graceReach = this.getDoHurtDistance() + AOE_PRIMARY_GRACE_EXTRA;
        double centerY = this.m_20191_().m_82399_().f_82480_;
        // The primary's box must intersect centerY ± 1.5, the same band the sector uses.
        boolean verticalOverlap = primary != null
                && primary.m_20191_().f_82292_ >= centerY - AOE_VERTICAL_RANGE
                && primary.m_20191_().f_82289_ <= centerY + AOE_VERTICAL_RANGE;
        // Only when the sweep missed the primary, so it is never hit twice in one swing.
        if (!this.primaryHitThisSwing && primary != null && primary.m_6084_()
                && verticalOverlap
                && this.getBoundingBoxDistanceSqrExact(primary) <= graceReach * graceReach) {
            this.getAttack(primary);
        }

        this.pendingAttackTarget = null;
        this.pendingAttackDirection = null;
    }

    /**
     * Sweep the 100° cone for AoE targets. Each AoE hit is run through
     * {@link #getAttack(LivingEntity)} so per-type damage stays uniform; the gate
     * {@link #canHitByAoeAttack} accepts the locked primary target and any other entity
     * that passes the standard range-attack filter.
     */
    private void performAoeAttack(Vec3 direction) {
        // The sector itself deals 0 damage; each hit is dealt by getAttack in afterHit. With
        // doHurtDistance 1.0 the radius is max(2.0, 3.0) = 3.0. The max keeps it at least 2.0 for
        // any doHurtDistance.
        RangeAttackUtils.perform(this, RangeAttackUtils.sector()
                .origin(this.m_20191_().m_82399_())
                .direction(direction)
                .radius(Math.max(AOE_RADIUS_EXTRA, this.getDoHurtDistance() + AOE_RADIUS_EXTRA))
                .angleDegrees(AOE_ANGLE_DEGREES)
                .verticalRange(AOE_VERTICAL_RANGE)
                .damage(0.0f)
                .filter(this::canHitByAoeAttack)
                .callback(this));
    }

    private boolean canHitByAoeAttack(LivingEntity target) {
        // The locked primary bypasses the standard range-attack filter, so the swing can land on
        // it even when that filter rejects it.
        if (target == this.pendingAttackTarget && target.m_6084_()) {
            return true;
        }
        return this.canHitWithRangeAttack(target);
    }

    @Override
    public boolean beforeHit(RangeAttackUtils.Options options, LivingEntity target) {
        return target.m_6084_();
    }

    @Override
    public void afterHit(RangeAttackUtils.Options options, LivingEntity target, boolean hurtSuccess) {
        // Flagged before the alive check, so a primary the sweep reached still counts as hit and
        // skips the grace hit.
        if (target == this.pendingAttackTarget) {
            this.primaryHitThisSwing = true;
        }
        if (!target.m_6084_()) {
            return;
        }
        this.getAttack(target);
    }

    /**
     * Registers the attack controller; the attack animation is only played when triggered.
     */
    @Override
    protected void registerAdditionalControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition ticks must be ATTACK_TRANSITION_TICKS, or the hit lands off the
        // animation. The controller returns STOP, so nothing plays until triggered.
        AnimationController<AbstractRottenEntity> slashController = new AnimationController<>(this, "attack_controller", ATTACK_TRANSITION_TICKS, state -> PlayState.STOP);
        slashController.triggerableAnim("attack", ANIM_ATTACK);
        controllers.add(slashController);
    }

    /**
     * Plain melee hit at {@code target}, scaled by hall difficulty.
     */
    @Override
    protected boolean getAttack(LivingEntity target) {
        // This is hard-coded and does not read the ATTACK_DAMAGE attribute. Both are 8 now, so
        // change them together.
        float baseDamage = 8.0F;
        float finalDamage = HallDifficultyAttributes.effectiveAttackDamage(this, baseDamage);
        target.m_6469_(this.m_269291_().m_269333_(this), finalDamage);
        return true;
    }
}
