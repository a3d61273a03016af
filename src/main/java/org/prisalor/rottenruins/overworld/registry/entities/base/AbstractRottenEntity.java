/*
 * Base for the mod's hostile creatures. Each tick measures real horizontal movement; on the server
 * it then either advances a pending fake death, or counts down the attack cooldown and runs the
 * chase. Lethal damage can turn into a synced fake-death window in which the entity is
 * invulnerable and frozen; when the window ends the real death runs once, the burst hooks fire and
 * the entity is removed. Targeting and range attacks share one faction filter, the kill count
 * prefers a capability over a local field, and the GeckoLib controllers read the synced flags and
 * the movement flag.
 */
package org.prisalor.rottenruins.overworld.registry.entities.base;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.IInfectedEntity;
import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.api.render.IAutoRenderableEntity;
import org.prisalor.rottenruins.core.entity.burst.FakeDeathState;
import org.prisalor.rottenruins.overworld.registry.entities.ai.ChaseLockGoal;
import org.prisalor.rottenruins.overworld.registry.entities.ai.FaceTargetGoal;
import org.prisalor.rottenruins.network.s2c.BloodBurstPacket;
import org.prisalor.rottenruins.platform.forge.infection.capability.CapabilityRegistry;
import org.prisalor.rottenruins.platform.forge.infection.capability.KillCountCapability;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 腐朽生物基类：阵营索敌、追击与攻击节奏、假死 → 爆裂 → 死亡（只掉一次战利品）、
 * 受击溅血、击杀计数，以及默认的 GeckoLib 动画控制器。
 */
public abstract class AbstractRottenEntity extends Monster
        implements IAutoRenderableEntity, IInfectedEntity, InfectedTargetGoal.TargetFilter {

    protected static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    protected static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("walk");
    protected static final RawAnimation ANIM_DIE = RawAnimation.begin().thenPlay("die");

    /** 假死中（无敌、不行动，结束时爆裂）。 */
    private static final EntityDataAccessor<Boolean> FAKE_DYING =
            SynchedEntityData.m_135353_(AbstractRottenEntity.class, EntityDataSerializers.f_135035_);
    /** 爆裂（死亡）动画播放中，客户端控制器读取。 */
    private static final EntityDataAccessor<Boolean> BURST_ANIMATING =
            SynchedEntityData.m_135353_(AbstractRottenEntity.class, EntityDataSerializers.f_135035_);

    /** 追击寻路失败后的首个退避间隔（追击调用次数），之后逐次翻倍。 */
    private static final int PATH_RETRY_BASE = 20;
    /**
     * With the base of 20 the delays go 20, 40, 80, 160, then stay at this cap from the fifth
     * failure on.
     */
    private static final int PATH_RETRY_MAX = 320;
    /** 目标移动超过该距离（平方）时刷新未完成的路径。 */
    private static final double PATH_REFRESH_DISTANCE_SQR = 1.0D;

    /** 爆裂渲染方式（客户端渲染器读取）。 */
    public enum BurstRenderMode {
        NONE,
        SCALE,
        FLESH
    }

    /**
     * Public and set through the resources consumer; model(), texture() and animation() return
     * them as they are, so they stay null unless set.
     */
    public ResourceLocation model;
    public ResourceLocation texture;
    public ResourceLocation animation;

    /**
     * A subclass clears this to skip every default controller, including its own additional ones.
     */
    protected boolean defaultControllersEnabled = true;
    /**
     * Recomputed every tick on both sides, because the client's movement controller reads it.
     */
    protected boolean isActuallyMoving;
    /**
     * Counts down once per server tick outside fake death; an attack is tried only when it has
     * reached zero.
     */
    protected int doHurtCooldown;
    /**
     * Compared against the gap between collision boxes, not the distance between centres.
     */
    protected float doHurtDistance = 2.0F;
    /**
     * Value the cooldown is reset to after a hit that lands.
     */
    private int doHurtTime = 20;

    private float walkSpeed;
    /**
     * An absolute speed, turned into a multiplier of the movement attribute in chaseSpeedModifier.
     */
    private float runSpeed;
    private boolean hasWalkAnim = true;
    private boolean hasDieAnim = true;
    private float idleAnimSpeed = 1.0F;
    private float walkAnimSpeed = 1.0F;
    private float runAnimSpeed = 1.0F;
    private float dieAnimSpeed = 1.0F;

    private boolean fakeDeathEnabled;
    /**
     * A percentage, compared against a roll of 0 to 99 when the check runs.
     */
    private int fakeDeathChance = 50;
    /**
     * Raised to at least 1 tick when a fake death starts.
     */
    private int fakeDeathDuration = 45;
    private final FakeDeathState fakeDeath = new FakeDeathState();
    @Nullable
    private DamageSource fakeDeathSource;
    private BurstRenderMode burstRenderMode = BurstRenderMode.FLESH;
    private boolean burstScaleEnabled = true;

    private int killCount;

    // 追击状态：按调用次数计数，新目标时重置。
    @Nullable
    private LivingEntity chaseTarget;
    /**
     * Counts tickChase calls that had a live target; it is the clock for path retries and is reset
     * on a new target.
     */
    private int chaseCalls;
    /**
     * The chaseCalls value at or after which a new path may be requested.
     */
    private int nextPathCall;
    private int pathFailures;
    @Nullable
    private Vec3 pathTargetPos;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    protected AbstractRottenEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Read from the movement speed attribute at construction. Since runSpeed starts equal to
        // it, the chase multiplier is 1.0 until a subclass sets another run speed.
        this.walkSpeed = (float) this.m_21133_(Attributes.f_22279_);
        this.runSpeed = this.walkSpeed;
    }

    protected AbstractRottenEntity(EntityType<? extends Monster> entityType, Level level,
                                   Consumer<AbstractRottenEntity> resources) {
        this(entityType, level);
        // The consumer runs after the base setup, so it can overwrite speeds, resource locations
        // and fake-death settings.
        resources.accept(this);
    }

    public static AttributeSupplier.Builder createBaseAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    /** 创造与旁观玩家不会被当作目标。 */
    public static boolean isIgnoredPlayer(Player player) {
        // Creative and spectator players.
        return player.m_7500_() || player.m_5833_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both flags must be defined before either can be read or set; they start false.
        this.f_19804_.m_135372_(FAKE_DYING, false);
        this.f_19804_.m_135372_(BURST_ANIMATING, false);
    }

    // ==================== 阵营 ====================

    protected RottenFaction faction() {
        return RottenFaction.HALL;
    }

    public RottenFaction getFaction() {
        return this.faction();
    }

    @Override
    public ResourceLocation getInfectionType() {
        return this.faction().infectionType();
    }

    /** 默认：不打同阵营，玩家按 canAttackPlayer / 报复规则，其余皆可。 */
    @Override
    public boolean canTarget(LivingEntity owner, LivingEntity target) {
        if (target instanceof Player player) {
            // canAttackPlayer already accepts any player that is not ignored, so the retaliation
            // test only matters when a subclass narrows canAttackPlayer.
            return this.canAttackPlayer(player) || this.isRetaliationTarget(player);
        }
        if (target instanceof AbstractRottenEntity rotten) {
            // Mod creatures are compared by faction directly.
            return rotten.getFaction() != this.getFaction();
        }
        if (target instanceof IInfectedEntity infected) {
            // Other infected entities are compared through the faction's matches on their
            // infection type.
            return !this.getFaction().matches(infected.getInfectionType());
        }
        // Everything else is a valid target.
        return true;
    }

    protected boolean canAttackPlayer(Player player) {
        return !isIgnoredPlayer(player);
    }

    /** 最近伤害过自己的玩家。 */
    protected boolean isRetaliationTarget(Player player) {
        return !isIgnoredPlayer(player) && this.m_21188_() == player;
    }

    /** 范围攻击的过滤器：不误伤同阵营，不打被忽略的玩家。 */
    protected boolean canHitWithRangeAttack(LivingEntity target) {
        // Excludes itself and dead entities, then applies the same rule as targeting, so range
        // hits spare allies and ignored players.
        return target != this && target.m_6084_() && this.canTarget(this, target);
    }

    /** 指向目标的水平单位向量（y = 0）；重合时取当前朝向。 */
    protected Vec3 horizontalDirectionTo(LivingEntity target) {
        Vec3 delta = new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
        // Below this squared length the vector is too small to normalize, so the direction falls
        // back to the current yaw.
        if (delta.m_82556_() < 1.0E-7D) {
            return Vec3.m_82498_(0.0F, this.m_146908_());
        }
        return delta.m_82541_();
    }

    /** 两个碰撞箱之间最近距离的平方（相交为 0）。 */
    protected double getBoundingBoxDistanceSqrExact(LivingEntity target) {
        AABB a = this.m_20191_();
        AABB b = target.m_20191_();
        // Per axis the gap is the larger of the two one-sided separations, clipped at 0. Boxes
        // with x spans [0,1] and [3,4] give max(0-4, 3-1) = 2; overlapping spans give negatives
        // and therefore 0.
        double dx = Math.max(0.0D, Math.max(a.f_82288_ - b.f_82291_, b.f_82288_ - a.f_82291_));
        double dy = Math.max(0.0D, Math.max(a.f_82289_ - b.f_82292_, b.f_82289_ - a.f_82292_));
        double dz = Math.max(0.0D, Math.max(a.f_82290_ - b.f_82293_, b.f_82290_ - a.f_82293_));
        return dx * dx + dy * dy + dz * dz;
    }

    // ==================== 追击与攻击 ====================

    protected abstract boolean getAttack(LivingEntity target);

    protected boolean doHurtGoal(LivingEntity target) {
        // Returning true means the hit landed, which starts the cooldown and sprays blood.
        return this.getAttack(target);
    }

    /** 大厅近战体的常用目标：追击锁定、索敌（含其他感染者）、朝向、闲逛与环视。 */
    protected void registerHallMeleeGoals(double range) {
        // Chase lock runs at priority 1, ahead of facing at 2, strolling at 5 and looking around
        // at 6.
        this.f_21345_.m_25352_(1, new ChaseLockGoal(this));
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(range)
                .mustSee(false)
                .filter(this)
                .build());
        this.f_21345_.m_25352_(2, new FaceTargetGoal(this, range));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    /**
     * 每个服务端 tick 调用一次：新目标立即寻路；未完成路径在目标移动后刷新一次；
     * 寻路失败按指数退避重试；进入攻击距离且冷却结束时攻击。
     */
    protected void tickChase() {
        LivingEntity target = this.m_5448_();
        // Losing the target clears chaseTarget, so picking the same entity again later restarts
        // the chase state.
        if (target == null || !target.m_6084_()) {
            this.chaseTarget = null;
            return;
        }
        // A new target resets the call clock, the backoff and the remembered position, so pathing
        // starts on this call.
        if (target != this.chaseTarget) {
            this.chaseTarget = target;
            this.chaseCalls = 0;
            this.nextPathCall = 0;
            this.pathFailures = 0;
            this.pathTargetPos = null;
        }
        this.chaseCalls++;
        PathNavigation navigation = this.m_21573_();
        // With the default distance of 2.0 the threshold is a squared gap of 4.0; in range the
        // entity stops, looks at the target and never paths.
        if (this.getBoundingBoxDistanceSqrExact(target) <= (double) (this.doHurtDistance * this.doHurtDistance)) {
            navigation.m_26573_();
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (this.doHurtCooldown <= 0 && this.doHurtGoal(target)) {
                this.doHurtCooldown = this.doHurtTime;
                if (this.m_9236_() instanceof ServerLevel level) {
                    // The blood starts at the centre of the target's box and covers that box,
                    // scaled by the attack damage attribute.
                    this.onInfectionBlood(level, target.m_20191_().m_82399_(), target.m_20191_(),
                            (float) this.m_21133_(Attributes.f_22281_));
                }
            }
            return;
        }
        // During a backoff, calls are counted but no path is requested.
        if (this.chaseCalls < this.nextPathCall) {
            return;
        }
        // The target counts as moved when no path was made yet or it has moved more than 1 block
        // from where the last path aimed.
        boolean moved = this.pathTargetPos == null
                || this.pathTargetPos.m_82557_(target.m_20182_()) > PATH_REFRESH_DISTANCE_SQR;
        // A path still in progress toward a target that has not moved is left alone.
        if (!navigation.m_26571_() && !moved) {
            return;
        }
        if (navigation.m_5624_(target, this.chaseSpeedModifier())) {
            this.pathFailures = 0;
            this.pathTargetPos = target.m_20182_();
            // After a success, the next call may already check for a refresh.
            this.nextPathCall = this.chaseCalls + 1;
        } else {
            this.pathFailures++;
            this.pathTargetPos = null;
            // The shift is capped at 8 so the value stays bounded for any failure count. On the
            // third failure 20 << 2 gives 80; on the sixth, 20 << 5 gives 640, cut to 320.
            int delay = Math.min(PATH_RETRY_MAX, PATH_RETRY_BASE << Math.min(this.pathFailures - 1, 8));
            this.nextPathCall = this.chaseCalls + delay;
        }
    }

    /** runSpeed 是绝对速度，换算为相对移动速度属性的倍率。 */
    private double chaseSpeedModifier() {
        double base = this.m_21133_(Attributes.f_22279_);
        // With base 0.25 and runSpeed 0.35 the multiplier is 1.4; a zero base or run speed falls
        // back to 1.0 and avoids dividing by zero.
        return base > 0.0D && this.runSpeed > 0.0F ? this.runSpeed / base : 1.0D;
    }

    public void setDoHurtTime(int ticks) {
        this.doHurtTime = ticks;
    }

    public int getDoHurtTime() {
        return this.doHurtTime;
    }

    public void setDoHurtDistance(float distance) {
        this.doHurtDistance = distance;
    }

    public float getDoHurtDistance() {
        return this.doHurtDistance;
    }

    // ==================== 移动与动画参数 ====================

    public void setWalkSpeed(float speed) {
        this.walkSpeed = speed;
    }

    public float getWalkSpeed() {
        return this.walkSpeed;
    }

    public void setRunSpeed(float speed) {
        this.runSpeed = speed;
    }

    public float getRunSpeed() {
        return this.runSpeed;
    }

    public void setHasWalkAnim(boolean hasWalkAnim) {
        this.hasWalkAnim = hasWalkAnim;
    }

    public void setHasDieAnim(boolean hasDieAnim) {
        this.hasDieAnim = hasDieAnim;
    }

    public void setIdleAnimSpeed(float speed) {
        this.idleAnimSpeed = speed;
    }

    public void setWalkAnimSpeed(float speed) {
        this.walkAnimSpeed = speed;
    }

    public void setRunAnimSpeed(float speed) {
        this.runAnimSpeed = speed;
    }

    public float getIdleAnimSpeed() {
        return this.idleAnimSpeed;
    }

    public float getWalkAnimSpeed() {
        return this.walkAnimSpeed;
    }

    public float getRunAnimSpeed() {
        return this.runAnimSpeed;
    }

    public float getDieAnimSpeed() {
        return this.dieAnimSpeed;
    }

    // ==================== 假死与爆裂 ====================

    public void setFakeDeathEnabled(boolean enabled) {
        this.fakeDeathEnabled = enabled;
    }

    /** 致命伤触发假死的概率（百分比）。 */
    public void setFakeDeathChance(int percent) {
        this.fakeDeathChance = percent;
    }

    public void setFakeDeathDuration(int ticks) {
        this.fakeDeathDuration = ticks;
    }

    public boolean isFakeDying() {
        return this.f_19804_.m_135370_(FAKE_DYING);
    }

    public boolean isBurstAnimating() {
        return this.f_19804_.m_135370_(BURST_ANIMATING);
    }

    public void setBurstRenderMode(BurstRenderMode mode) {
        this.burstRenderMode = mode;
    }

    public BurstRenderMode getBurstRenderMode() {
        return this.burstRenderMode;
    }

    public void setBurstScaleEnabled(boolean enabled) {
        this.burstScaleEnabled = enabled;
    }

    public boolean isBurstScaleEnabled() {
        return this.burstScaleEnabled;
    }

    /** 爆裂开始：默认向附近玩家发送血肉爆散。 */
    protected void onBurstStart() {
        // NONE sends no burst packet; a subclass overriding this decides its own effect.
        if (this.burstRenderMode != BurstRenderMode.NONE) {
            org.prisalor.rottenruins.network.s2c.MeatBurstPacket.sendBurst(this);
        }
    }

    /** 爆裂结束（战利品已掉落）。 */
    protected void onBurstEnd() {
    }

    /** 受击溅血：向攻击方向喷出血雾。 */
    protected void onHurtBlood(DamageSource source, float originalDamage) {
        Entity attacker = source.m_7639_();
        if (attacker != null) {
            // Damage with no attacker entity sprays no blood.
            BloodBurstPacket.sendBurst(this, attacker, originalDamage);
        }
    }

    /** 攻击命中后在目标处溅出感染血雾。 */
    protected void onInfectionBlood(ServerLevel level, Vec3 fromPos, AABB area, float damage) {
        BloodBurstPacket.sendBurstAt(level, fromPos, area, this, damage);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 假死期间无敌；伤害不做任何缩放。
        if (this.isFakeDying()) {
            // Returning false tells the caller no damage was taken, so no blood is sprayed during
            // the window.
            return false;
        }
        boolean hurt = super.m_6469_(source, amount);
        // Blood is sent only from the server and only when the parent actually applied the hurt.
        if (hurt && !this.m_9236_().f_46443_) {
            this.onHurtBlood(source, amount);
        }
        return hurt;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // 致命伤按概率转入假死，真正的死亡（与唯一一次战利品掷骰）在假死结束时发生。
        if (!this.m_9236_().f_46443_ && !this.m_213877_() && FakeDeathState.canStart(this.fakeDeathEnabled,
                this.isFakeDying(), this.fakeDeathChance, () -> this.f_19796_.m_188503_(100))) {
            this.fakeDeathSource = source;
            this.fakeDeath.start(Math.max(1, this.fakeDeathDuration));
            // Health is set to 1 so the entity stays alive during the window.
            this.m_21153_(1.0F);
            this.f_19804_.m_135381_(FAKE_DYING, true);
            this.f_19804_.m_135381_(BURST_ANIMATING, this.hasDieAnim);
            this.m_21573_().m_26573_();
            // Dropping navigation and target keeps the chase and attack from acting while it lies
            // still.
            this.m_6710_(null);
            // Returning without the parent death means no loot or death events yet; they come
            // once, when the window ends.
            return;
        }
        super.m_6667_(source);
    }

    private void tickFakeDeath() {
        // Velocity is zeroed every tick of the window, so the entity stays frozen in place.
        this.m_20256_(Vec3.f_82478_);
        // Until the state reports the window over, freezing is all that happens.
        if (!this.fakeDeath.tick()) {
            return;
        }
        // The saved source is missing after a reload, so a generic kill source is used instead.
        DamageSource source = this.fakeDeathSource != null ? this.fakeDeathSource : this.m_269291_().m_269264_();
        this.fakeDeathSource = null;
        this.onBurstStart();
        // The invulnerable flag is cleared before the real death. Calling the parent death
        // directly skips this class's override, so no second fake death can start.
        this.f_19804_.m_135381_(FAKE_DYING, false);
        // Health drops to 0 before the death logic runs.
        this.m_21153_(0.0F);
        super.m_6667_(source);
        this.onBurstEnd();
        this.f_19804_.m_135381_(BURST_ANIMATING, false);
        // 爆裂后不留尸体。
        this.m_142687_(Entity.RemovalReason.KILLED);
    }

    // ==================== 击杀计数 ====================

    /** 击杀计数已由击杀事件累加后调用；子类据此成长或进化。 */
    public void onKilledEntity(Entity killed) {
    }

    /** 击杀计数存于感染核心的 KILL_COUNT 能力（infcore:kill_count）；未附加时用本地计数。 */
    public int getKillCount() {
        // The capability is checked on every call; the local field is used only when it is absent.
        KillCountCapability cap = this.getCapability(CapabilityRegistry.KILL_COUNT).orElse(null);
        return cap != null ? cap.getKillCount() : this.killCount;
    }

    public void setKillCount(int killCount) {
        KillCountCapability cap = this.getCapability(CapabilityRegistry.KILL_COUNT).orElse(null);
        if (cap != null) {
            cap.setKillCount(killCount);
        } else {
            this.killCount = killCount;
        }
    }

    // ==================== tick ====================

    @Override
    public void m_8119_() {
        super.m_8119_();
        double dx = this.m_20185_() - this.f_19854_;
        double dz = this.m_20189_() - this.f_19856_;
        // A squared threshold of 1.0E-6 means moving more than 0.001 blocks per tick. This runs
        // before the side check, so the client has the value for its animations.
        this.isActuallyMoving = dx * dx + dz * dz > 1.0E-6D;
        // Clients and removed entities do nothing more.
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }
        if (this.isFakeDying()) {
            // Fake death replaces the cooldown and the chase for the rest of the tick.
            this.tickFakeDeath();
            return;
        }
        if (this.doHurtCooldown > 0) {
            this.doHurtCooldown--;
        }
        // Chasing needs a live entity with AI turned on.
        if (this.m_6084_() && !this.m_21525_()) {
            this.tickChase();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the local field is written, and only when positive; a missing key reads back as 0.
        if (this.killCount > 0) {
            tag.m_128405_("KillCount", this.killCount);
        }
        // A window that is still running is saved as its remaining ticks, so it survives a reload.
        if (this.fakeDeath.remainingTicks() > 0) {
            tag.m_128405_("FakeDeathTicks", this.fakeDeath.remainingTicks());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restores the local count only; a capability, if present, carries its own value.
        this.killCount = tag.m_128451_("KillCount");
        // 读回未走完的假死：继续假死，到时爆裂（致死来源不存档，按通用击杀）。
        this.fakeDeath.restoreRemainingTicks(tag.m_128451_("FakeDeathTicks"));
        // A positive remaining count puts the synced flags back, so the window resumes
        // invulnerable and animating.
        if (this.fakeDeath.remainingTicks() > 0) {
            this.f_19804_.m_135381_(FAKE_DYING, true);
            this.f_19804_.m_135381_(BURST_ANIMATING, this.hasDieAnim);
        }
    }

    /** 客户端从同步的假死标记记下假死开始的时刻。 */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (FAKE_DYING.equals(key) && this.m_9236_().f_46443_) {
            // Only the client records this, with its own game time, when the synced flag changes.
            this.fakeDeath.onClientStateChanged(this.isFakeDying(), this.m_9236_().m_46467_());
        }
    }

    // ==================== GeckoLib ====================

    @Override
    public ResourceLocation model() {
        return this.model;
    }

    @Override
    public ResourceLocation texture() {
        return this.texture;
    }

    @Override
    public ResourceLocation animation() {
        return this.animation;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        if (!this.defaultControllersEnabled) {
            return;
        }
        controllers.add(new AnimationController<>(this, "movement_controller", 3, state -> {
            // Dead or bursting entities stop the movement animation so the die controller can play
            // alone.
            if (this.m_21224_() || this.isBurstAnimating()) {
                return PlayState.STOP;
            }
            if (this.hasWalkAnim && this.isActuallyMoving) {
                // The run animation speed is used while there is a target, the walk speed
                // otherwise.
                state.setControllerSpeed(this.m_5448_() != null ? this.runAnimSpeed : this.walkAnimSpeed);
                return state.setAndContinue(ANIM_WALK);
            }
            state.setControllerSpeed(this.idleAnimSpeed);
            return state.setAndContinue(ANIM_IDLE);
        }));
        // Subclass controllers are added after movement and before the die controller.
        this.registerAdditionalControllers(controllers);
        if (this.hasDieAnim) {
            AnimationController<AbstractRottenEntity> die = new AnimationController<>(this, "die_controller", 3,
                    state -> this.isBurstAnimating() ? state.setAndContinue(ANIM_DIE) : PlayState.STOP);
            die.setAnimationSpeed(this.dieAnimSpeed);
            controllers.add(die);
        }
    }

    /** 子类追加的控制器（攻击等）。 */
    protected void registerAdditionalControllers(AnimatableManager.ControllerRegistrar controllers) {
    }
}
