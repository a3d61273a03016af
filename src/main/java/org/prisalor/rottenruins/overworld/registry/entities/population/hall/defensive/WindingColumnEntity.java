/*
 * Implements a stationary hostile column whose server-side tick drives a small state machine.
 * While idle it scans for the nearest valid living target within 25 blocks, sinks three blocks
 * into the ground in place, waits hidden, then rises either under the target or back at its own
 * spot. If it surfaces with the target within 2 blocks it grabs it: the target is pinned at the
 * grab position, its speed is zeroed through a fixed-UUID attribute modifier, and it takes damage
 * every 20 ticks. currentGrabbed rebinds the grab by UUID after a load and releases on any
 * mismatch, and damage taken while holding is split with the held target.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.defensive;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.IInfectedEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;
import org.prisalor.rottenruins.utils.entity.EntityParticleUtils;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;

/**
 * 缠柱传感体
 * A sessile organ that lurks in place. When a living target comes near it
 * burrows, rises beneath the target, grabs it and drains it until the target
 * dies, is pulled too far away, or the column itself dies.
 */
public class WindingColumnEntity extends AbstractRottenEntity {

    /** 抓握生效距离。 */
    private static final double GRAB_RADIUS = 2.0;
    /**
     * Thresholds are squared so they can be compared with squared distances without a square root;
     * 2.0 becomes 4.0 and 25.0 becomes 625.0.
     */
    private static final double GRAB_RADIUS_SQR = GRAB_RADIUS * GRAB_RADIUS;
    private static final double DETECT_RADIUS = 25.0;
    private static final double DETECT_RADIUS_SQR = DETECT_RADIUS * DETECT_RADIUS;
    /**
     * The scan cooldown is reset to 10 and counted down to 0 before the next scan, so an idle
     * column scans once every 11 ticks.
     */
    private static final int SCAN_INTERVAL = 10;
    /** 定身属性修饰的固定 UUID —— 已存在时不重复添加；释放时按它移除。 */
    private static final UUID GRAB_SPEED_LOCK_ID = UUID.fromString("7d2f9c64-1e08-4a53-9b7d-3c5e1f80a2d6");
    private static final String GRAB_SPEED_LOCK_NAME = "hall_winding_column_grab_lock";

    /** 传给 setDoHurtDistance 的距离。 */
    private static final float NO_CHASE_DISTANCE = 64.0F;

    /** 每 20 tick 一跳吸血伤害。 */
    private static final int DRAIN_INTERVAL = 20;
    /**
     * One hit every 20 ticks gives a held target 5 damage per second.
     */
    private static final float DRAIN_DAMAGE = 5.0F;

    /** 挨伤分流：40% 全额转给被抓生物、30% 对半分、剩下 30% 全部落到己身。 */
    private static final int CHANCE_FULL_TRANSFER = 40;
    /**
     * Both thresholds are cumulative against a roll of 0..99: rolls 0–39 transfer all damage,
     * 40–69 split it, and 70–99 leave it on the column.
     */
    private static final int CHANCE_HALF_SPLIT = 70;

    /** 遁地钻入地下的深度（格）。 */
    private static final double BURROW_DEPTH = 3.0;
    /** 钻入用的 tick 数。 */
    private static final int DIVE_TICKS = 16;
    /** 钻入后在地下蛰伏的 tick 数（12 tick ≈ 0.6s）。 */
    private static final int HIDDEN_TICKS = 12;
    /** 猎物未着地时在地下额外等待的最大 tick 数；超时取消本次突袭。 */
    private static final int HIDDEN_MAX_WAIT = 60;
    /** 取消突袭后到下次允许寻敌的冷却 tick 数。 */
    private static final int AMBUSH_COOLDOWN = 100;
    /** 出土升至地表用的 tick 数。 */
    private static final int RISE_TICKS = 16;
    /** 向下查找地面方块、向上寻找空位时扫描的最大格数。 */
    private static final int RESTORE_SCAN = 4;
    /** 血红色尘粒子。 */
    private static final ParticleOptions BLOOD_DUST =
            new DustParticleOptions(new Vector3f(0.86F, 0.06F, 0.08F), 1.3F);
    /** 抓握吸血时粒子的参数。 */
    private static final double DRAIN_DUST_DENSITY = 4.0;
    private static final double DRAIN_DUST_SPEED = 0.08;
    private static final float DRAIN_DUST_RANGE = 0.9F;
    /** 吸血粒子每 5 tick（0.25s）刷一轮。 */
    private static final int DRAIN_DUST_INTERVAL = 5;
    /** 被抓目标与本体距离超过此值即释放。 */
    private static final double MAX_PIN_DISTANCE = 8.0;
    /**
     * Compared against squared distance, so the limit is 64.0.
     */
    private static final double MAX_PIN_DISTANCE_SQR = MAX_PIN_DISTANCE * MAX_PIN_DISTANCE;

    /** 出击生命段：守株待兔 → 遁地钻入 → 地下蛰伏 → 破土而出。 */
    private enum Phase {
        /**
         * IDLE is also the phase during a grab; tick checks the grab before the phase, so a live
         * hold overrides the phase machine.
         */
        IDLE,
        DIVE,
        HIDDEN,
        RISE
    }

    /**
     * phaseTicks counts down in each phase, and in HIDDEN it keeps going below zero to measure the
     * extra wait for an airborne target.
     */
    private Phase phase = Phase.IDLE;
    private int phaseTicks;
    /** 钻入/出土的水平坐标与起止高度。 */
    private double moveX;
    private double moveZ;
    /**
     * These are the lerp endpoints: DIVE goes from the surface down, and RISE goes from surface
     * minus BURROW_DEPTH up to the surface.
     */
    private double moveFromY;
    private double moveToY;
    /** 当前锁定的猎物。 */
    @Nullable
    private LivingEntity victim;
    /** 出土时是否跟随猎物，并在出土后尝试抓握。 */
    private boolean followVictim;
    /** 锚定：无物理碰撞、无重力，速度全部清零。 */
    private boolean anchored;

    /** 正被抓住的目标；为空时才进入寻敌/出击流程。 */
    @Nullable
    private LivingEntity grabbed;
    /** 被抓目标的 UUID，用于存档载入后重新绑定。 */
    @Nullable
    private UUID grabbedId;
    /** 抓握开始时目标的位置 —— 抓握期间目标被钉在此处。 */
    private double grabX;
    private double grabY;
    private double grabZ;
    /** 抓握期间的 tick 计数，决定粒子与吸血节奏。 */
    private int drainTimer;
    /** 寻敌节流：每 SCAN_INTERVAL tick 扫描一次。 */
    private int scanCooldown;
    /** 取消突袭后的寻敌冷却。 */
    private int seekCooldown;

    /**
     * The consumer runs before the speed and animation settings below, so those settings override
     * anything it sets for them.
     */
    public WindingColumnEntity(EntityType<? extends Monster> entityType, Level level,
                               Consumer<AbstractRottenEntity> consumer) {
        super(entityType, level);
        consumer.accept(this);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.0F);
        this.setRunSpeed(0.0F);
        this.setIdleAnimSpeed(1.0F);
        this.setDoHurtDistance(NO_CHASE_DISTANCE);
        // 错开各实例首次扫描，避免成群的柱子在同一 tick 扫描。
        this.scanCooldown = Math.abs(this.m_19879_()) % SCAN_INTERVAL;
    }

    /**
     * Builds on the base mob attribute set; the entry set to 0.0 is Attributes.f_22279_, the same
     * attribute lockMovement and unlockMovement change, so the column itself has a base value of
     * zero there.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 25.0);
    }

    @Override
    protected void m_8099_() {
        // 不注册 AI 目标，寻敌由 tick 中的自定义逻辑接管。
    }

    /**
     * A single idle controller, added only when defaultControllersEnabled is set; it stops while
     * the entity is dying or a burst animation plays, and otherwise loops ANIM_IDLE at the
     * configured idle speed.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        if (!this.defaultControllersEnabled) return;
        controllers.add(new AnimationController<>(this, "idle_controller", 5, state -> {
            if (m_21224_() || isBurstAnimating()) {
                return PlayState.STOP;
            }
            state.setControllerSpeed(getIdleAnimSpeed());
            return state.setAndContinue(ANIM_IDLE);
        }));
    }

    /**
     * Never hits through getAttack; in this class harm to targets comes from the drain in tickGrab
     * and from transferDamage.
     */
    @Override
    protected boolean getAttack(LivingEntity target) { return false; }

    @Override
    public boolean m_6094_() { return false; }

    /** 忽略一切外部推动。 */
    @Override
    public void m_5997_(double x, double y, double z) {}

    /** 不接受任何移动输入。 */
    @Override
    public void m_7023_(Vec3 travelVector) {
        // A zero vector goes to the superclass so movement input never moves the column; only the
        // direct position sets in the phase methods do.
        super.m_7023_(Vec3.f_82478_);
    }

    /** 清零水平速度；锚定时垂直速度也清零，否则只保留下落。 */
    private void suppressExternalMotion() {
        // Example: unanchored velocity (0.3, 0.2, -0.1) becomes (0, 0, 0) because only downward Y
        // is kept, while (0, -0.5, 0) already matches and returns early.
        Vec3 delta = this.m_20184_();
        double keepY = this.anchored ? 0.0 : Math.min(delta.f_82480_, 0.0);
        if (delta.f_82479_ == 0.0 && delta.f_82481_ == 0.0
                && delta.f_82480_ == keepY) return;
        this.m_20334_(0.0, keepY, 0.0);
        // Set only when the velocity was actually rewritten; the same flag is set on held targets
        // in tickGrab and transferDamage after their velocity is zeroed.
        this.f_19864_ = true;
    }

    /**
     * Motion is cleared before the superclass tick so this tick runs on the suppressed velocity;
     * everything after that runs on the server only, and a live grab skips the phase machine
     * entirely.
     */
    @Override
    public void m_8119_() {
        // 服务端每 tick 先清除外部运动。
        if (!this.m_9236_().m_5776_()) this.suppressExternalMotion();
        super.m_8119_();

        if (this.m_9236_().m_5776_()) return;
        // 濒死期间不寻敌、不处理抓握。
        if (isFakeDying()) return;

        // currentGrabbed may release and return null, and then the same tick falls through to idle
        // seeking.
        LivingEntity held = currentGrabbed();
        if (held != null) {
            tickGrab(held);
            return;
        }

        // 空闲时定期尝试恢复物理并寻敌；出击中按阶段推进。
        if (this.phase == Phase.IDLE) {
            // A column still anchored after a failed restore or a load retries physics whenever
            // f_19797_ is a multiple of 20, for example on ticks 0, 20 and 40.
            if (this.anchored && this.f_19797_ % 20 == 0) this.restorePhysics();
            tickSeeking();
            return;
        }

        // IDLE cannot reach this switch because of the return above, which is why the default
        // branch is empty.
        switch (this.phase) {
            case DIVE -> tickDive();
            case HIDDEN -> tickHidden();
            case RISE -> tickRise();
            default -> {
            }
        }
    }

    // ===== 寻敌 =====

    /** 节流扫描猎物，25 格内发现即开始钻入。 */
    private void tickSeeking() {
        // During the post-abort cooldown the stored victim is dropped every tick, so a target
        // found before the abort cannot trigger a dive the moment the cooldown ends.
        if (this.seekCooldown > 0) {
            this.seekCooldown--;
            this.victim = null;
            return;
        }
        if (this.scanCooldown > 0) {
            this.scanCooldown--;
        } else {
            this.scanCooldown = SCAN_INTERVAL;
            // Between scans the victim from the last scan is reused, but it is rechecked for
            // validity and range on every tick.
            this.victim = findVictim();
        }
        LivingEntity target = this.victim;
        if (target != null && isValidVictim(target)
                && this.m_20280_(target) <= DETECT_RADIUS_SQR) {
            beginDive(target);
            return;
        }
        // Once cleared here, a victim that left range must be found again by a later scan.
        this.victim = null;
    }

    /** 25 格内最近的一只有效猎物；没有则返回 null。 */
    @Nullable
    private LivingEntity findVictim() {
        // The box is inflated by 25 on every axis, giving a cube; the squared-distance check below
        // trims its corners down to a sphere of radius 25.
        AABB box = this.m_20191_().m_82400_(DETECT_RADIUS);
        List<LivingEntity> nearby = this.m_9236_().m_6443_(LivingEntity.class, box, this::isValidVictim);
        LivingEntity closest = null;
        // Starting at Double.MAX_VALUE lets the first in-range candidate win; later ones must be
        // strictly closer, so ties keep the earlier list entry, and an empty list returns null.
        double closestDistSqr = Double.MAX_VALUE;
        for (LivingEntity candidate : nearby) {
            double distSqr = this.m_20280_(candidate);
            // 只取 25 格内严格更近者。
            if (distSqr > DETECT_RADIUS_SQR || distSqr >= closestDistSqr) continue;
            closestDistSqr = distSqr;
            closest = candidate;
        }
        return closest;
    }

    /**
     * 存活、未移除、可被视为敌人、不是被忽略的玩家，且不属于大厅阵营。
     */
    private boolean isValidVictim(LivingEntity candidate) {
        // Used as the area-query filter and rechecked each tick while seeking, hiding and rising,
        // so a target that dies or is removed mid-ambush is dropped.
        if (candidate == this || candidate.m_213877_() || !candidate.m_6084_()) return false;
        if (!candidate.m_6097_()) return false;
        // Players are judged only by isIgnoredPlayer and never by faction, so a player can never
        // count as kin.
        if (candidate instanceof Player player) return !isIgnoredPlayer(player);
        return !isHallKin(candidate);
    }

    /**
     * A rotten entity counts as kin through its faction field, any other entity only through its
     * infection type, and everything else is never kin.
     */
    private static boolean isHallKin(LivingEntity candidate) {
        if (candidate instanceof AbstractRottenEntity rotten) {
            return rotten.getFaction() == RottenFaction.HALL;
        }
        if (candidate instanceof IInfectedEntity infected) {
            return RottenFaction.HALL.matches(infected.getInfectionType());
        }
        return false;
    }

    // ===== 出击：钻入、蛰伏、破土 =====

    /** 锁定猎物并在原地开始钻入地下。 */
    private void beginDive(LivingEntity target) {
        this.victim = target;
        // 原地钻入，破土时再跟踪猎物位置。
        this.moveX = this.m_20185_();
        this.moveZ = this.m_20189_();
        this.moveFromY = this.m_20186_();
        // Example: a column standing at Y 64.0 dives to 61.0.
        this.moveToY = this.m_20186_() - BURROW_DEPTH;
        this.phase = Phase.DIVE;
        this.phaseTicks = DIVE_TICKS;
        // Anchoring switches off physics and gravity so the column can be placed inside blocks
        // while it sinks.
        this.setAnchored(true);
        // The column stays visible while sinking and is hidden only once the dive completes.
        this.m_6842_(false);
    }

    /** 逐 tick 下潜到钻入深度，完成后隐身进入蛰伏。 */
    private void tickDive() {
        // Decrementing first makes progress reach 1.0 on the last tick: with 16 ticks, the first
        // tick gives 1/16 and the sixteenth gives 16/16, landing exactly on moveToY.
        this.phaseTicks--;
        double progress = 1.0 - (double) this.phaseTicks / DIVE_TICKS;
        this.m_6034_(this.moveX, Mth.m_14139_(progress, this.moveFromY, this.moveToY), this.moveZ);
        // Velocity is zeroed after every position set so leftover motion cannot move the column
        // between steps.
        this.m_20256_(Vec3.f_82478_);
        // Debris spawns every other tick at the surface point, where groundStateAt finds the block
        // above the hole.
        if (this.f_19797_ % 2 == 0) {
            this.spawnBlockBurst(this.moveX, this.moveFromY, this.moveZ, 10);
        }
        if (this.phaseTicks <= 0) {
            this.m_6842_(true);
            this.phase = Phase.HIDDEN;
            this.phaseTicks = HIDDEN_TICKS;
        }
    }

    /**
     * phaseTicks runs from 12 down to 0 for the normal wait and then goes negative; an airborne
     * target is waited on until phaseTicks reaches -60, 72 ticks after hiding, and then the ambush
     * is aborted.
     */
    private void tickHidden() {
        // 蛰伏期间钉在地下。
        this.m_6034_(this.moveX, this.moveToY, this.moveZ);
        this.phaseTicks--;
        LivingEntity target = this.victim;
        if (target != null && isValidVictim(target)
                && this.m_20280_(target) <= DETECT_RADIUS_SQR) {
            if (!isStandingOnGround(target)) {
                // 猎物未着地则继续等待，超时取消本次突袭。
                if (this.phaseTicks <= -HIDDEN_MAX_WAIT) this.abortAmbush();
                return;
            }
            if (this.phaseTicks <= 0) {
                // The rise targets the victim's feet so the column surfaces beneath it, and
                // follow=true lets tickRise keep tracking it.
                this.beginRise(target.m_20185_(), target.m_20186_(), target.m_20189_(), true);
            }
            return;
        }
        // 猎物失效或离开范围：在原地破土。
        this.victim = null;
        // A lost target makes the column surface back where it dove, at its original height
        // moveFromY.
        this.beginRise(this.moveX, this.moveFromY, this.moveZ, false);
    }

    /** 目标是否着地且脚下方块不是空气。 */
    private boolean isStandingOnGround(LivingEntity target) {
        // Both the on-ground flag and a non-air block half a block below the feet are required;
        // feet at Y 70.0 check the block at Y 69.5, which is block row 69.
        if (!target.m_20096_()) return false;
        return !this.m_9236_().m_8055_(BlockPos.m_274561_(target.m_20185_(),
                target.m_20186_() - 0.5, target.m_20189_())).m_60795_();
    }

    /** 取消本次突袭：进入寻敌冷却并在原地破土。 */
    private void abortAmbush() {
        this.victim = null;
        // 进入较长寻敌冷却，避免下一 tick 立刻重新钻入。
        this.seekCooldown = AMBUSH_COOLDOWN;
        // With seekCooldown at 100, seeking resumes after the 16 rise ticks plus 100 idle ticks.
        this.beginRise(this.moveX, this.moveFromY, this.moveZ, false);
    }

    /**
     * 从 surfaceY 下方 BURROW_DEPTH 格处开始破土上升；follow 为真时跟随猎物。
     * {@link #tickRise()} 每 tick 推进上升。
     */
    private void beginRise(double x, double surfaceY, double z, boolean follow) {
        // The position jumps straight to BURROW_DEPTH below the given surface, so a following
        // column moves underground to the target's spot at once; surfaceY 64 gives a start at 61.
        this.followVictim = follow;
        this.moveX = x;
        this.moveZ = z;
        this.moveToY = surfaceY;
        this.moveFromY = surfaceY - BURROW_DEPTH;
        this.phase = Phase.RISE;
        this.phaseTicks = RISE_TICKS;
        this.m_6034_(x, this.moveFromY, z);
        this.m_20256_(Vec3.f_82478_);
        // The burst and the sound fire once, at the surface point, when the rise starts.
        this.spawnBlockBurst(x, surfaceY, z, 24);
        this.m_9236_().m_6263_(null, x, surfaceY, z, SoundEvents.f_11993_,
                SoundSource.HOSTILE, 1.0F, 0.7F);
    }

    /** 逐 tick 上升；跟随猎物时出土即尝试抓握。 */
    private void tickRise() {
        this.phaseTicks--;
        // 跟随猎物水平位置；猎物着地时同步目标高度。
        LivingEntity target = this.victim;
        // While following a valid victim, X/Z track it every tick, and the endpoints are
        // re-derived from its feet only while it is grounded, so a jumping target does not pull
        // the column upward.
        if (this.followVictim && target != null && isValidVictim(target)) {
            this.moveX = target.m_20185_();
            this.moveZ = target.m_20189_();
            if (isStandingOnGround(target)) {
                this.moveToY = target.m_20186_();
                this.moveFromY = this.moveToY - BURROW_DEPTH;
            }
        }
        // moveToY may change mid-rise, so progress is applied to the latest endpoints and the
        // height can jump between ticks.
        double progress = 1.0 - (double) this.phaseTicks / RISE_TICKS;
        this.m_6034_(this.moveX, Mth.m_14139_(progress, this.moveFromY, this.moveToY), this.moveZ);
        this.m_20256_(Vec3.f_82478_);
        if (this.f_19797_ % 2 == 0) {
            this.spawnBlockBurst(this.moveX, this.moveToY, this.moveZ, 8);
        }
        if (this.phaseTicks > 0) return;

        this.m_6842_(false);
        this.phase = Phase.IDLE;
        // A grab needs the target within 2 blocks on the final tick; the grab path leaves the
        // column anchored through grab's own setAnchored(true) rather than restoring physics.
        if (this.followVictim && target != null && isValidVictim(target)
                && this.m_20280_(target) <= GRAB_RADIUS_SQR) {
            // 出土时猎物在抓握范围内：直接抓住。
            this.victim = null;
            this.grab(target);
            return;
        }
        this.victim = null;
        this.followVictim = false;
        // With no grab, physics are restored; if no free space is found within 4 blocks the column
        // stays anchored, and the idle branch retries every 20 ticks.
        this.restorePhysics();
    }

    // ===== 抓握 + 流失 =====

    private void grab(LivingEntity target) {
        // Both the reference and the UUID are stored; the UUID is what gets saved, and it lets
        // currentGrabbed rebind after a load.
        this.grabbed = target;
        this.grabbedId = target.m_20148_();
        // 记下目标位置，抓握期间将其钉在此处。
        this.grabX = target.m_20185_();
        this.grabY = target.m_20186_();
        this.grabZ = target.m_20189_();
        this.drainTimer = 0;
        this.lockMovement(target);
        this.setAnchored(true);
        // 将被抓目标设为攻击目标。
        this.m_6710_(target);
        this.spawnDrainDust(target);
        this.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12404_, SoundSource.HOSTILE, 1.0F, 0.6F);
    }

    private void tickGrab(LivingEntity held) {
        this.grabbed = held;
        // 目标被拉开超过 MAX_PIN_DISTANCE 即释放。
        if (this.m_20280_(held) > MAX_PIN_DISTANCE_SQR) {
            this.release();
            return;
        }
        // Pinning to the stored point every tick undoes any displacement picked up since the
        // previous tick.
        held.m_6034_(this.grabX, this.grabY, this.grabZ);
        held.m_20256_(Vec3.f_82478_);
        held.f_19864_ = true;
        // Reapplied every tick; lockMovement skips it while the modifier is present, so this
        // matters only if something removed it.
        this.lockMovement(held);
        // 停止被抓生物的寻路。
        if (held instanceof Mob mob) mob.m_21573_().m_26573_();

        // 从目标身上抽出血尘 —— 每 DRAIN_DUST_INTERVAL tick 刷一轮，不每 tick 刷。
        if (++this.drainTimer % DRAIN_DUST_INTERVAL == 0) this.spawnDrainDust(held);

        // 每 DRAIN_INTERVAL tick 造成一次 DRAIN_DAMAGE 伤害。
        if (this.drainTimer % DRAIN_INTERVAL != 0) return;
        // Example: drainTimer values 5, 10 and 15 spawn dust; 20 spawns dust and also deals
        // damage, because both checks use the same pre-incremented counter.
        held.m_6469_(this.m_269291_().m_269333_(this), DRAIN_DAMAGE);
        // A kill releases at once, which also removes the speed modifier.
        if (!held.m_6084_()) this.release();
    }

    /** 将移动速度乘以 0 —— {@link #GRAB_SPEED_LOCK_ID} 已存在时不重复添加。 */
    private void lockMovement(LivingEntity entity) {
        // Targets without this attribute are left untouched.
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        if (speed.m_22111_(GRAB_SPEED_LOCK_ID) != null) return;
        // MULTIPLY_TOTAL with -1.0 multiplies the final value by (1 - 1) = 0, so a speed of 0.25
        // becomes 0.
        speed.m_22118_(new AttributeModifier(GRAB_SPEED_LOCK_ID, GRAB_SPEED_LOCK_NAME,
                -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void unlockMovement(LivingEntity entity) {
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null && speed.m_22111_(GRAB_SPEED_LOCK_ID) != null) {
            speed.m_22120_(GRAB_SPEED_LOCK_ID);
        }
    }

    /**
     * Clears the grab state and resets the phase to IDLE but leaves anchoring as it is; the idle
     * branch of tick restores physics later.
     */
    private void release() {
        LivingEntity held = this.grabbed;
        if (held != null) unlockMovement(held);
        this.grabbed = null;
        this.grabbedId = null;
        this.drainTimer = 0;
        this.phase = Phase.IDLE;
    }

    /**
     * The server-side release runs before the superclass death handling, so the held target gets
     * its speed back first.
     */
    @Override
    public void m_6667_(DamageSource source) {
        // 死亡时释放被抓目标，恢复其移动速度。
        if (!this.m_9236_().m_5776_()) this.release();
        super.m_6667_(source);
    }

    /**
     * Starting a burst also frees the held target before the superclass handles the burst.
     */
    @Override
    protected void onBurstStart() {
        if (!this.m_9236_().m_5776_()) this.release();
        super.onBurstStart();
    }

    /** 返回当前被抓目标；缓存失效即释放，缓存为空时按 UUID 重新解析。 */
    @Nullable
    private LivingEntity currentGrabbed() {
        // A cached target is kept only while it is alive, not removed, and in this column's level;
        // moving to another level releases it.
        LivingEntity held = this.grabbed;
        if (held != null) {
            if (held.m_6084_() && !held.m_213877_() && held.m_9236_() == this.m_9236_()) {
                return held;
            }
            this.release();
            return null;
        }
        // 存档载入后按 UUID 解析，失败即释放。
        if (this.grabbedId == null) return null;
        // The UUID lookup works only on a ServerLevel; otherwise resolved stays null and the grab
        // is released.
        Entity resolved = this.m_9236_() instanceof ServerLevel serverLevel
                ? serverLevel.m_8791_(this.grabbedId) : null;
        // A found entity that is not living or is dead also causes a release, which clears the
        // UUID so the lookup is not retried.
        if (resolved instanceof LivingEntity living && living.m_6084_()) {
            this.grabbed = living;
            return living;
        }
        this.release();
        return null;
    }

    // ===== 挨打分流：40/30/30 =====

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Zero or negative amounts and client-side calls skip the split entirely.
        if (amount <= 0.0F || this.m_9236_().m_5776_()) return super.m_6469_(source, amount);

        LivingEntity held = this.currentGrabbed();
        if (held == null) return super.m_6469_(source, amount);

        // Example with 10 damage: roll 25 sends all 10 to the target; roll 55 sends 5 to the
        // target and 5 to the column; roll 85 keeps all 10 on the column.
        int roll = ThreadLocalRandom.current().nextInt(100);
        if (roll < CHANCE_FULL_TRANSFER) {
            // 40%：全额传给被抓生物，己身毫发无损。
            this.transferDamage(held, amount);
            // Returning false reports that the column itself was not hurt.
            return false;
        }
        if (roll < CHANCE_HALF_SPLIT) {
            // 30%：减半给被抓生物，另一半继续落到己身。
            float half = amount * 0.5F;
            this.transferDamage(held, half);
            // The result reflects only the column's own half.
            return super.m_6469_(source, half);
        }
        // 剩余 30%：完整伤害落到己身。
        return super.m_6469_(source, amount);
    }

    private void transferDamage(LivingEntity held, float amount) {
        if (amount <= 0.0F) return;
        // Uses the same damage source as the drain in tickGrab, attributed to this column.
        held.m_6469_(this.m_269291_().m_269333_(this), amount);
        // Velocity is cleared after the hit so the target stays at its pin point.
        held.m_20256_(Vec3.f_82478_);
        held.f_19864_ = true;
        this.spawnDrainDust(held);
        // A target killed by transferred damage is released at once.
        if (!held.m_6084_()) this.release();
    }

    // ===== 粒子 =====

    /** 在被抓目标周身撒血红色尘粒子。 */
    private void spawnDrainDust(LivingEntity target) {
        EntityParticleUtils.spawnParticles(target, BLOOD_DUST,
                DRAIN_DUST_DENSITY, DRAIN_DUST_SPEED, DRAIN_DUST_RANGE);
    }

    /** 在 (x,y,z) 处喷出地面方块碎屑；地面为空气时不生成。 */
    private void spawnBlockBurst(double x, double y, double z, int count) {
        // Debris uses the first solid block under the point so it matches the ground; nothing
        // spawns when even the fallback block is air.
        BlockState state = groundStateAt(x, y, z);
        if (state.m_60795_()) return;
        var config = EntityParticleUtils.builder()
                .particle(new BlockParticleOption(ParticleTypes.f_123794_, state))
                .count(count)
                .rangeScale(1.0F)
                .velocityRandomRange(0.35, 0.22, 0.35)
                .build();
        EntityParticleUtils.spawnParticlesInArea(this.m_9236_(),
                AABB.m_165882_(new Vec3(x, y, z), 1.2, 0.25, 1.2), config);
    }

    /** 从 y-0.1 往下最多查 4 格，取第一个非空气方块。 */
    private BlockState groundStateAt(double x, double y, double z) {
        // Starting 0.1 below y makes a point exactly on a block top read the block beneath rather
        // than the air above; y 64.0 starts at block row 63.
        BlockPos pos = BlockPos.m_274561_(x, y - 0.1, z);
        for (int i = 0; i < RESTORE_SCAN; i++) {
            BlockState state = this.m_9236_().m_8055_(pos);
            if (!state.m_60795_()) return state;
            pos = pos.m_7495_();
        }
        // 四格都是空气时取其下一格。
        return this.m_9236_().m_8055_(pos);
    }

    /** 开关锚定：同步 noPhysics 与无重力，并清零速度。 */
    private void setAnchored(boolean anchored) {
        // Both physics flags follow the same value here, and velocity is cleared on every axis
        // whichever way the switch goes.
        this.anchored = anchored;
        this.f_19794_ = anchored;
        this.m_20242_(anchored);
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * 解除锚定：原地无碰撞直接放行；否则向上逐格（1~4 格）寻找无碰撞位置并抬起，
     * 都找不到则保持锚定。
     */
    private void restorePhysics() {
        // Example: buried 3 blocks deep with free space from 3 blocks up, the current box and dy 1
        // and 2 fail, and dy 3 lifts the column by 3.
        if (this.m_9236_().m_45786_(this)) {
            this.anchored = false;
            this.f_19794_ = false;
            this.m_20242_(false);
            return;
        }
        for (int dy = 1; dy <= RESTORE_SCAN; dy++) {
            AABB candidate = this.m_20191_().m_82386_(0.0, dy, 0.0);
            if (!this.m_9236_().m_45756_(this, candidate)) continue;
            this.anchored = false;
            this.f_19794_ = false;
            this.m_20242_(false);
            // The position is raised by the same dy as the box found to be free.
            this.m_6034_(this.m_20185_(), this.m_20186_() + dy, this.m_20189_());
            return;
        }
        // Falling back to setAnchored also zeroes velocity, and the idle branch retries 20 ticks
        // later.
        this.setAnchored(true);
    }

    // ===== NBT =====

    @Override
    public void m_7380_(CompoundTag nbt) {
        // Only grab data is written; phase, victim and anchoring are never saved.
        super.m_7380_(nbt);
        // 未在抓握时无需写入。
        if (this.grabbedId == null) return;
        nbt.m_128362_("GrabbedEntity", this.grabbedId);
        nbt.m_128347_("GrabX", this.grabX);
        nbt.m_128347_("GrabY", this.grabY);
        nbt.m_128347_("GrabZ", this.grabZ);
        // Saving DrainTimer keeps the dust and damage cadence across a reload.
        nbt.m_128405_("DrainTimer", this.drainTimer);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        // Grab fields are read only when the UUID key exists; otherwise the values already in
        // memory stay.
        if (nbt.m_128441_("GrabbedEntity")) {
            this.grabbedId = nbt.m_128342_("GrabbedEntity");
            this.grabX = nbt.m_128459_("GrabX");
            this.grabY = nbt.m_128459_("GrabY");
            this.grabZ = nbt.m_128459_("GrabZ");
            this.drainTimer = nbt.m_128451_("DrainTimer");
        }
        // 出击阶段不存档，载入后回到空闲。
        this.phase = Phase.IDLE;
        this.phaseTicks = 0;
        this.victim = null;
        this.followVictim = false;
        // 显形并保持锚定，由 tick 中的 restorePhysics 解除。
        this.m_6842_(false);
        // Anchoring on load keeps the column in place even if it was saved underground mid-dive;
        // with a loaded grab, tick takes the grab branch and the column stays anchored until
        // release.
        this.setAnchored(true);
    }
}
