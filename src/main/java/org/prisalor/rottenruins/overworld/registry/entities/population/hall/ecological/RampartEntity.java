/*
 * Defines a shielded boss mob that raises a directional shield, picks one of three sector attacks
 * and shows a boss bar only while in combat. When the AI asks for an attack, getAttack sets synced
 * attack flags and per-attack countdowns. The server branch of m_8119_ counts these down and fires
 * the damage sectors, particles and stun at fixed offsets. The synced SHIELDING flag is cleared by
 * axe hits in m_6469_ and restored once shieldBreakTicks runs out. combatTicks is refreshed by
 * damage, attacks and a live target; it controls boss bar visibility and how long the last shield
 * attacker is remembered.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.ecological;

import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;

import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.overworld.difficulty.HallDifficultyAttributes;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.FaceTargetGoal;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.utils.combat.RangeAttackCallback;
import org.prisalor.rottenruins.utils.combat.RangeAttackUtils;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class RampartEntity extends BaseEcologicalEntity {
    /**
     * Number of server ticks the shield stays down after an axe hit; it is also the upper clamp
     * when the value is loaded from saved data.
     */
    public static final int SHIELD_BREAK_TICKS = 100;
    /**
     * Countdown refilled on damage, on each attack and on every tick with a live target; at zero
     * the boss bar hides and shieldAttacker is cleared.
     */
    public static final int COMBAT_TIMEOUT_TICKS = 200;

    /**
     * Added to every hit and duration countdown so that strikes land after the six-tick blend into
     * the triggered animation.
     */
    private static final int ANIMATION_TRANSITION_TICKS = 6;
    private static final int SHIELD_TRANSITION_TICKS = 8;
    /**
     * Rounds to 29, so a slam hits on countdown 6 + 29 = 35.
     */
    private static final int SLAM_HIT_TICKS = Math.round(29.2F);
    private static final int PUNCH_HIT_TICKS = 20;
    private static final int SLAM_DURATION_TICKS = 35;
    private static final int PUNCH_DURATION_TICKS = 34;
    private static final int HEAVY_HIT_TICKS = 35;
    /**
     * Offset of the heavy attack's second, stunning hit: 6 + 75 = 81 ticks after the attack
     * starts, versus 41 for its first hit.
     */
    private static final int HEAVY_STUN_TICKS = 75;
    private static final int HEAVY_DURATION_TICKS = 87;
    /**
     * Length passed to the STUN effect. This is distinct from HEAVY_STUN_TICKS, which is the
     * timing offset.
     */
    private static final int HEAVY_STUN_DURATION = 100;
    private static final float HEAVY_RADIUS = 5.0F;
    private static final int HEAVY_ANGLE = 120;

    /**
     * These flags and the yaw are synced data, so clients see the same shield state, attack state
     * and locked heading for animations and rotation.
     */
    private static final EntityDataAccessor<Boolean> SHIELDING =
            SynchedEntityData.m_135353_(RampartEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ATTACKING =
            SynchedEntityData.m_135353_(RampartEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> ATTACK_YAW =
            SynchedEntityData.m_135353_(RampartEntity.class, EntityDataSerializers.f_135029_);

    private static final RawAnimation SHIELD = RawAnimation.begin().thenLoop("shield");
    private static final RawAnimation UNSHIELD = RawAnimation.begin().thenLoop("unshield");
    private static final RawAnimation IDLE_BODY = RawAnimation.begin().thenLoop("idle_body");
    private static final RawAnimation IDLE_ACTION = RawAnimation.begin().thenLoop("idle_action");
    private static final RawAnimation SLAM = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation PUNCH = RawAnimation.begin().thenPlay("attack2");
    private static final RawAnimation HEAVY = RawAnimation.begin().thenPlay("attack3");

    /**
     * The bar starts hidden in the constructor. Each server tick refreshes its name, its fill from
     * the health fraction and its visibility.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS
    );
    private int shieldBreakTicks;
    private int combatTicks;
    private int attackTicks;
    private int hitTicks;
    private int stunTicks;
    private boolean slam;
    private boolean heavy;
    private Vec3 attackDirection = Vec3.f_82478_;
    /**
     * Last non-ignored player that damaged this mob. It stays a retaliation target until
     * combatTicks reaches zero.
     */
    private Player shieldAttacker;

    public RampartEntity(EntityType<? extends BaseEcologicalEntity> type, Level level,
                         Consumer<AbstractRottenEntity> resources) {
        super(type, level);
        // The resources consumer runs right after super, before the speed and damage settings
        // below, so those settings are applied after it.
        resources.accept(this);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.31625F);
        this.setRunSpeed(0.31625F);
        this.setDoHurtDistance(3.0f);
        this.setDoHurtTime(50);
        this.bossEvent.m_8321_(false);
        // While an attack is playing, this move control pins speed at 0 instead of running the
        // normal movement step, so the mob cannot slide out of its swing.
        this.f_21342_ = new MoveControl(this) {
            @Override
            public void m_8126_() {
                if (RampartEntity.this.isAttacking()) {
                    RampartEntity.this.m_7910_(0.0F);
                } else {
                    super.m_8126_();
                }
            }
        };
        // Skips the look update while attacking so that lockAttackRotation keeps sole control of
        // the heading.
        this.f_21365_ = new LookControl(this) {
            @Override
            public void m_8128_() {
                if (!RampartEntity.this.isAttacking()) {
                    super.m_8128_();
                }
            }
        };
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22279_, 0.31625)
                .m_22268_(Attributes.f_22281_, 20.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        // The shield starts raised, and the mob is not attacking.
        this.f_19804_.m_135372_(SHIELDING, true);
        this.f_19804_.m_135372_(ATTACKING, false);
        this.f_19804_.m_135372_(ATTACK_YAW, 0.0F);
    }

    public boolean isShielding() {
        return this.f_19804_.m_135370_(SHIELDING);
    }

    public boolean isAttacking() {
        return this.f_19804_.m_135370_(ATTACKING);
    }

    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_5997_(double x, double y, double z) {
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        // The face-target goal is suppressed during an attack for the same reason the look control
        // is.
        this.f_21345_.m_25352_(2, new FaceTargetGoal(this, 40.0) {
            @Override
            public void m_8037_() {
                if (!RampartEntity.this.isAttacking()) {
                    super.m_8037_();
                }
            }
        });
        // Targets other infected within 40 blocks, using this entity as the filter.
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(40.0)
                .filter(this)
                .build());
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        super.m_8099_();
    }

    @Override
    protected void tickChase() {
        // Stops navigation every chase tick during an attack; otherwise the inherited chase logic
        // runs.
        if (this.isAttacking()) {
            this.m_21573_().m_26573_();
        } else {
            super.tickChase();
        }
    }

    @Override
    protected boolean getAttack(LivingEntity target) {
        if (this.isAttacking() || this.isFakeDying() || this.m_21224_()) {
            return false;
        } else {
            this.slam = this.f_19796_.m_188499_();
            // Heavy can only be picked when slam is not, and then only if the random float is
            // below 0.5. Any remaining case is a punch.
            this.heavy = !this.slam && this.f_19796_.m_188501_() < 0.5F;
            // The direction is fixed at attack start. Every later hit of this attack uses it even
            // if the target moves.
            this.attackDirection = this.horizontalDirectionTo(target);
            // Turns the horizontal direction's angle into degrees and subtracts 90. For example, a
            // direction of (0, 0, 1) gives 90 − 90 = 0, and (1, 0, 0) gives 0 − 90 = −90.
            float yaw = (float)(Mth.m_14136_(this.attackDirection.f_82481_, this.attackDirection.f_82479_) * 57.2957763671875) - 90.0F;
            this.f_19804_.m_135381_(ATTACK_YAW, yaw);
            this.f_19804_.m_135381_(ATTACKING, true);
            this.lockAttackRotation();
            this.m_21573_().m_26573_();
            this.m_7910_(0.0F);
            // Countdowns per attack: a slam hits at 35 and ends at 41, a punch hits at 26 and ends
            // at 40, and a heavy hits at 41, stuns at 81 and ends at 93.
            this.hitTicks = ANIMATION_TRANSITION_TICKS + (this.heavy ? HEAVY_HIT_TICKS : this.slam ? SLAM_HIT_TICKS : PUNCH_HIT_TICKS);
            this.stunTicks = this.heavy ? ANIMATION_TRANSITION_TICKS + HEAVY_STUN_TICKS : 0;
            this.attackTicks = ANIMATION_TRANSITION_TICKS + (this.heavy ? HEAVY_DURATION_TICKS : this.slam ? SLAM_DURATION_TICKS : PUNCH_DURATION_TICKS);
            this.combatTicks = COMBAT_TIMEOUT_TICKS;
            // These animation names must match the triggerable names registered on
            // attack_controller in registerControllers.
            this.triggerAnim("attack_controller", this.heavy ? "attack3" : this.slam ? "attack" : "attack2");
            return true;
        }
    }

    /**
     * Heavy attack sector: radius 5, 120 degrees, vertical range 2, line of sight required, origin
     * 1.5 blocks above the feet. The heavy attack calls this twice, first without the stun and
     * then with it.
     */
    private void performHeavyHit(boolean withStun) {
        RangeAttackUtils.Builder builder = RangeAttackUtils.sector()
                .origin(this.m_20182_().m_82520_(0.0, 1.5, 0.0))
                .direction(this.attackDirection)
                .radius(HEAVY_RADIUS)
                .angleDegrees(HEAVY_ANGLE)
                .verticalRange(2.0F)
                .requireLineOfSight(true)
                .damage(HallDifficultyAttributes.effectiveAttackDamage(this, 20.0F))
                .filter(this::canHitWithRangeAttack);
        if (!withStun) {
            RangeAttackUtils.perform(this, builder);
        } else {
            // The after-hit callback applies the stun to each target it is given, without checking
            // the hurt flag.
            RangeAttackUtils.perform(this, builder,
                    RangeAttackCallback.ofAfterHit((target, hurt) ->
                            CustomEffects.addEffect(target, RegisterCustomEffect.STUN, HEAVY_STUN_DURATION, 0)));
        }
    }

    /**
     * Reads the synced ATTACK_YAW rather than attackDirection, so both server and client can lock
     * the same heading. Pitch is forced level.
     */
    private void lockAttackRotation() {
        float yaw = this.f_19804_.m_135370_(ATTACK_YAW);
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.m_146926_(0.0F);
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_) {
            // When the shield timer reaches exactly zero, the shield comes back up.
            if (this.shieldBreakTicks > 0 && --this.shieldBreakTicks == 0) {
                this.f_19804_.m_135381_(SHIELDING, true);
            }
            if (this.combatTicks > 0) {
                this.combatTicks--;
            }
            // Death, fake dying or m_21525_ cancel any running attack. Pending hits and the stun
            // never fire.
            if (this.m_21224_() || this.isFakeDying() || this.m_21525_()) {
                this.stunTicks = 0;
                this.hitTicks = 0;
                this.attackTicks = 0;
                this.f_19804_.m_135381_(ATTACKING, false);
            } else if (this.attackTicks > 0) {
                // Each countdown triggers on the call that takes it from 1 to 0. Because of this,
                // a hit set to 35 fires on the 35th server call after the attack starts.
                if (this.hitTicks > 0 && --this.hitTicks == 0) {
                    if (this.heavy) {
                        this.performHeavyHit(false);
                    } else {
                        if (this.slam) {
                            this.spawnSlamGroundParticles();
                        }
                        // A slam reaches 6 blocks over 100 degrees at 1.25 times the damage. A
                        // punch reaches 5.5 blocks over 140 degrees at base damage.
                        RangeAttackUtils.perform(this, RangeAttackUtils.sector()
                                .origin(this.m_20182_().m_82520_(0.0, 1.5, 0.0))
                                .direction(this.attackDirection)
                                .radius(this.slam ? 6.0F : 5.5F)
                                .angleDegrees(this.slam ? 100.0F : 140.0F)
                                .verticalRange(2.0F)
                                .requireLineOfSight(true)
                                .damage(HallDifficultyAttributes.effectiveAttackDamage(this, 20.0F)
                                        * (this.slam ? 1.25F : 1.0F))
                                .filter(this::canHitWithRangeAttack));
                    }
                }
                if (this.stunTicks > 0 && --this.stunTicks == 0) {
                    this.performHeavyHit(true);
                }
                // attackTicks is always larger than hitTicks and stunTicks, so every strike fires
                // before ATTACKING is cleared.
                if (--this.attackTicks == 0) {
                    this.f_19804_.m_135381_(ATTACKING, false);
                }
            }
        }
        super.m_8119_();
        // The rotation is locked again after the inherited tick, so that rotation changes made
        // during it do not survive into an attack frame. This runs on both sides.
        if (this.isAttacking()) {
            this.lockAttackRotation();
        }
        if (!this.m_9236_().f_46443_) {
            if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                this.combatTicks = COMBAT_TIMEOUT_TICKS;
            }
            if (this.combatTicks == 0) {
                this.shieldAttacker = null;
            }
            this.bossEvent.m_6456_(this.m_5446_());
            // The bar fill is the health fraction clamped to 0..1; for example, 150 of 300 health
            // gives 0.5.
            this.bossEvent.m_142711_(Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F));
            this.bossEvent.m_8321_(this.m_6084_() && !this.isFakeDying() && this.combatTicks > 0);
        }
    }

    /**
     * Spawns the slam particles only on a ServerLevel. It samples three rings (radii 0.6, 1.6 and
     * 2.6) of eight points, centred 2.5 blocks ahead along attackDirection.
     */
    private void spawnSlamGroundParticles() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        Vec3 center = this.m_20182_().m_82549_(this.attackDirection.m_82490_(2.5));
        for (int ring = 0; ring < 3; ring++) {
            double radius = 0.6 + ring;
            for (int point = 0; point < 8; point++) {
                // Points are 45 degrees apart, and each ring is turned a further half step. For
                // example, ring 1 starts at 22.5 degrees, so the rings do not line up.
                double angle = (point + ring * 0.5) * Math.PI / 4.0;
                double dx = Math.cos(angle);
                double dz = Math.sin(angle);
                Vec3 sample = center.m_82520_(dx * radius, 0.0, dz * radius);
                // Casts a ray from 1 block above to 3 blocks below each point. Particles appear
                // only where the ray lands on the top face of a visible block.
                BlockHitResult hit = server.m_45547_(new ClipContext(
                        sample.m_82520_(0.0, 1.0, 0.0),
                        sample.m_82520_(0.0, -3.0, 0.0),
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this
                ));
                if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82434_() != Direction.UP) {
                    continue;
                }
                BlockState block = server.m_8055_(hit.m_82425_());
                if (block.m_60799_() == RenderShape.INVISIBLE) {
                    continue;
                }
                BlockParticleOption particle = new BlockParticleOption(ParticleTypes.f_123794_, block);
                Vec3 surface = hit.m_82450_().m_82520_(0.0, 0.05, 0.0);
                // Three shards per point fly outward along that point's direction, at a random
                // horizontal speed of 0.12 plus up to 0.16 and a random upward speed of 0.2 plus
                // up to 0.25. This gives at most 72 particles.
                for (int shard = 0; shard < 3; shard++) {
                    double speed = 0.12 + this.f_19796_.m_188500_() * 0.16;
                    server.m_8767_(particle, surface.f_82479_, surface.f_82480_, surface.f_82481_,
                            0, dx * speed, 0.2 + this.f_19796_.m_188500_() * 0.25, dz * speed, 1.0);
                }
            }
        }
    }

    @Override
    protected boolean isRetaliationTarget(Player player) {
        // The && binds first. The remembered shield attacker counts only while combatTicks is
        // above zero; otherwise the inherited rule decides.
        return this.combatTicks > 0 && this.shieldAttacker == player || super.isRetaliationTarget(player);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is processed only on the server, for a positive amount, when the m_6673_ check
        // fails, and while the mob is not dying. In any other case it returns false.
        if (!this.m_9236_().f_46443_ && !(amount <= 0.0F) && !this.m_6673_(source) && !this.m_21224_() && !this.isFakeDying()) {
            if (source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
                this.combatTicks = COMBAT_TIMEOUT_TICKS;
                if (attacker instanceof Player player && !this.isIgnoredPlayer(player)) {
                    this.shieldAttacker = player;
                }
                this.m_6710_(attacker);
            }
            if (this.isShielding() && !source.m_269533_(DamageTypeTags.f_268738_)) {
                // A direct player hit of that damage type with an axe, or with a tool that can do
                // axe digging, breaks the shield for 100 ticks. That hit itself passes at full
                // damage.
                if (source.m_276093_(DamageTypes.f_268464_)
                        && source.m_7640_() instanceof Player player
                        && (player.m_21205_().m_41720_() instanceof AxeItem
                        || player.m_21205_().canPerformAction(ToolActions.AXE_DIG))) {
                    this.shieldBreakTicks = SHIELD_BREAK_TICKS;
                    this.f_19804_.m_135381_(SHIELDING, false);
                    this.m_5496_(SoundEvents.f_12347_, 1.0F, 0.8F);
                } else {
                    // Hits coming from the front are blocked entirely; others are heavily reduced
                    Vec3 position = source.m_7640_() != null && source.m_7640_() != source.m_7639_()
                            ? source.m_7640_().m_20182_()
                            : source.m_7270_();
                    if (position != null) {
                        // The source position is flattened onto the horizontal plane. A dot
                        // product of zero or more means the hit is within 90 degrees of the body
                        // facing, sideways included.
                        Vec3 incoming = position.m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
                        Vec3 facing = Vec3.m_82498_(0.0F, this.f_20883_);
                        if (incoming.m_82526_(facing) >= 0.0) {
                            this.m_5496_(SoundEvents.f_12346_, 1.0F, 0.8F);
                            return false;
                        }
                    }
                    // Hits from behind, and hits with no position, take 10 percent: 40 damage
                    // becomes 4.
                    amount *= 0.1F;
                }
            }
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // Players are added to the boss bar as the mob starts being tracked for them, and removed
        // in the matching method below.
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // The boss event's m_7706_ call runs before the inherited removal.
        this.bossEvent.m_7706_();
        super.m_142687_(reason);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the shield timer is saved. Attack and combat countdowns restart from zero after
        // loading.
        tag.m_128405_("ShieldBreakTicks", this.shieldBreakTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The clamp keeps corrupt or out-of-range values inside 0..100, and the shield state is
        // derived from whether any break time remains.
        this.shieldBreakTicks = Mth.m_14045_(tag.m_128451_("ShieldBreakTicks"), 0, SHIELD_BREAK_TICKS);
        this.f_19804_.m_135381_(SHIELDING, this.shieldBreakTicks == 0);
    }

    public double getBoneResetTime() {
        return 8.0;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // With defaultControllersEnabled false, no controllers are registered and no animations
        // play.
        if (!this.defaultControllersEnabled) {
            return;
        }
        // Four controllers run side by side: body idle, walking (suppressed during attacks),
        // shield raise or lower, and an action layer. The action layer loops IDLE_ACTION until
        // getAttack triggers one of the named attack animations.
        registrar.add(
                new AnimationController<>(this, "idle_controller", ANIMATION_TRANSITION_TICKS,
                        state -> this.m_6084_() ? state.setAndContinue(IDLE_BODY) : PlayState.STOP),
                new AnimationController<>(this, "movement_controller", ANIMATION_TRANSITION_TICKS,
                        state -> this.m_6084_() && !this.isFakeDying() && !this.isAttacking() && this.isActuallyMoving
                                ? state.setAndContinue(this.ANIM_WALK)
                                : PlayState.STOP),
                new AnimationController<>(this, "shield_controller", SHIELD_TRANSITION_TICKS,
                        state -> this.m_6084_()
                                ? state.setAndContinue(this.isShielding() ? SHIELD : UNSHIELD)
                                : PlayState.STOP),
                new AnimationController<>(this, "attack_controller", ANIMATION_TRANSITION_TICKS,
                        state -> this.m_6084_() ? state.setAndContinue(IDLE_ACTION) : PlayState.STOP)
                        .triggerableAnim("attack", SLAM)
                        .triggerableAnim("attack2", PUNCH)
                        .triggerableAnim("attack3", HEAVY));
    }
}
