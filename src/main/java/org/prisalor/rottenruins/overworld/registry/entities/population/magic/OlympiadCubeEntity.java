/*
 * A player-cast spell projectile that flies from the caster's eyes, bends toward the nearest valid
 * living target, and on contact acts according to its synced form number. The server tick runs at
 * most one phase per tick, in priority order: the post-hit burst countdown, then the
 * expanded-field countdown, then flight (age check, chase, move-and-collide). A hit found during
 * movement goes to the hit handler, which either starts the burst countdown or turns the cube into
 * a stationary damage field. Form, field flag, field life, field start time and burst life are
 * synced entity data, so the client can drive its trail and field visuals, while the flight age
 * and the pending impact snapshots are plain fields updated only on the server. Saving writes
 * these values back, and loading rebuilds the field start time from the remaining field life.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.magic;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.prisalor.rottenruins.core.magic.rules.OlympiadFieldTimeline;
import org.prisalor.rottenruins.network.s2c.OlympiadImpactPacket;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.prisalor.rottenruins.utils.EntityChooseUtil;
import org.prisalor.rottenruins.utils.ModUtils;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * 「奥林匹亚·魔方」投射体实体。
 *
 * <p><b>飞行</b>：沿施法者视线方向以 {@link #FLY_SPEED} 飞行；服务端每 tick 取 {@link #CHASE_RANGE} 内最近生物，
 * 以转向系数 {@link #TURN_RATE} 平滑追踪；超过 {@link #MAX_AGE} tick 消散，撞方块消散。</p>
 *
 * <p><b>命中按 {@link #DATA_FORM} 分派</b>：</p>
 * <ul>
 *   <li>形态 0 <b>正四面体</b>：固伤 {@link #TETRA_DAMAGE} + 挂 {@link RegisterCustomEffect#ARCANE_MARK} {@link #MARK_DURATION} Tick，随后短破裂；</li>
 *   <li>形态 1 <b>立方体</b>：伤害 = 目标最大生命值 <code>×{@link #CUBE_DAMAGE_PERCENT}%</code>，随后短破裂；</li>
 *   <li>形态 2 <b>正二十面体</b>：命中不造成即时伤害，就地停下展开为领域，按 {@link OlympiadFieldTimeline}
 *       的节律对半径 {@link #EXPAND_RADIUS} 内生物造成随机类型的 {@link #EXPAND_DAMAGE} 伤害。</li>
 * </ul>
 * <p>短破裂：命中后清零航速，停留 {@link #BURST_TICKS} Tick 后消散。</p>
 */
public class OlympiadCubeEntity extends Projectile {

    // ===== 形态编号 =====
    public static final int FORM_TETRA  = 0;
    public static final int FORM_CUBE   = 1;
    public static final int FORM_ICO    = 2;
    /**
     * FORM_COUNT is the modulus in setForm, so stored forms are always 0..2 and each matches a
     * case in the hit switch; a new form needs both a higher count and its own case there.
     */
    public static final int FORM_COUNT  = 3;

    // ===== 飞行调参 =====
    /** 直线飞行航速（格/tick）。 */
    public static final double FLY_SPEED = 1.1D;
    /** 追踪转向系数（原方向↔目标方向插值权重）。 */
    private static final double TURN_RATE = 0.30D;
    /** 追踪搜索半径（格）：以自身为球心的最近生物。 */
    public static final double CHASE_RANGE = 6.0;
    /** 存活上限（tick；超时消散，防无目标时无限飞）。 */
    public static final int MAX_AGE = 80;

    // ===== 领域调参（形态 2）=====
    /** 领域作用半径（格），即伤害判定球的半径。 */
    public static final double EXPAND_RADIUS = 8.0D;
    /** 领域持续（Tick）。 */
    public static final int    EXPAND_DURATION = 60;
    /** 领域内单次伤害。 */
    public static final float  EXPAND_DAMAGE = 4.0F;

    /** 形态 1：按目标最大生命值的百分比伤害（10 → 10%）。 */
    public static final float CUBE_DAMAGE_PERCENT = 10.0F;
    /** 形态 0：正四面体固伤。 */
    public static final float TETRA_DAMAGE = 10.0F;
    /** 形态 0：印记持续（Tick）。 */
    public static final int   MARK_DURATION = 200;

    /** 领域伤害类型随机池（6 种）。 */
    private static final ResourceKey<DamageType>[] EXPAND_TYPES = new ResourceKey[]{
            DamageTypes.f_268515_, DamageTypes.f_268444_, DamageTypes.f_268530_,
            DamageTypes.f_268493_, DamageTypes.f_268482_, DamageTypes.f_268671_
    };

    // ===== 网同步数据 =====
    private static final EntityDataAccessor<Integer> DATA_FORM =
            SynchedEntityData.m_135353_(OlympiadCubeEntity.class, EntityDataSerializers.f_135028_);
    /** 是否已展开为领域（= 该次是正二十面体命中）。 */
    private static final EntityDataAccessor<Boolean> DATA_EXPANDED =
            SynchedEntityData.m_135353_(OlympiadCubeEntity.class, EntityDataSerializers.f_135035_);
    /** 领域剩余 Tick（展开瞬间初始化）。 */
    private static final EntityDataAccessor<Integer> DATA_EXPAND_LIFE =
            SynchedEntityData.m_135353_(OlympiadCubeEntity.class, EntityDataSerializers.f_135028_);
    /** 领域展开时刻的服务器 gametime（客户端据此推算领域进度）。 */
    private static final EntityDataAccessor<Long> DATA_EXPAND_START =
            SynchedEntityData.m_135353_(OlympiadCubeEntity.class, EntityDataSerializers.f_244073_);
    /** 短破裂剩余 Tick（>0 = 命中后的破裂缓冲中；归零实体消散）。 */
    private static final EntityDataAccessor<Integer> DATA_BURST_LIFE =
            SynchedEntityData.m_135353_(OlympiadCubeEntity.class, EntityDataSerializers.f_135028_);

    /** 命中后停留破裂的帧数。 */
    public static final int BURST_TICKS = 8;

    /**
     * A positive value marks the post-hit pause; only the server tick decrements it, and the
     * synced value lets the client stop drawing the trail too.
     */
    public int getBurstLife() { return this.f_19804_.m_135370_(DATA_BURST_LIFE); }
    /** 是否处于命中破裂缓冲（停驻、不追击、不再命中）。 */
    public boolean isBursting() { return getBurstLife() > 0; }

    /** 命中瞬间切换破裂：清航速、设倒计时（tick 归零再 discard）。 */
    private void beginBurst() {
        this.m_20256_(Vec3.f_82478_);
        // From the next server tick isBursting is true, so the tick skips chase and collision and
        // the cube cannot hit again; the countdown runs 8→7…→0, discarding the cube 8 ticks after
        // the hit.
        this.f_19804_.m_135381_(DATA_BURST_LIFE, BURST_TICKS);
    }

    /** 领域伤害快照池：key=实体 id，value=受伤前快照；脉冲刻统一冲包发送。 */
    private final Map<Integer, CompoundTag> pendingImpacts = new LinkedHashMap<>();

    /**
     * Counts flight ticks only, because the tick returns earlier while bursting or expanded; it is
     * saved and restored, so a reloaded cube keeps its remaining flight time.
     */
    private int age;

    // ===== 客户端视觉：尾迹 =====
    /** 紫色魔法粉尘。 */
    private static final DustParticleOptions ARCANE_DUST =
            new DustParticleOptions(new Vector3f(0.67F, 0.36F, 1.0F), 0.75F);
    /** 尾迹点数。 */
    public static final int TRAIL_POINTS = 12;
    /** 客户端尾迹缓冲（旧→新；不参与序列化）。 */
    private final Deque<Vec3> clientTrail = new ArrayDeque<>();

    public OlympiadCubeEntity(EntityType<? extends OlympiadCubeEntity> type, Level level) {
        super(type, level);
        // 不走原版物理移动，位移与碰撞由 moveAndCollide 自行处理
        this.f_19811_ = true;
    }

    /**
     * Defaults for every synced field: a cube that has not been through spawn or load is a
     * tetrahedron with no field and no burst.
     */
    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_FORM, FORM_TETRA);
        this.f_19804_.m_135372_(DATA_EXPANDED, false);
        this.f_19804_.m_135372_(DATA_EXPAND_LIFE, 0);
        this.f_19804_.m_135372_(DATA_EXPAND_START, 0L);
        this.f_19804_.m_135372_(DATA_BURST_LIFE, 0);
    }

    /** 取该投射体的形态编号（{@link #FORM_TETRA}/{@link #FORM_CUBE}/{@link #FORM_ICO}）。 */
    public int getForm() { return this.f_19804_.m_135370_(DATA_FORM); }

    /**
     * floorMod maps any int, negatives included, into 0..2: form 4 becomes 1 (cube) and -1 becomes
     * 2 (icosahedron), so values written through this setter never reach the default branch of the
     * hit switch.
     */
    public void setForm(int form) { this.f_19804_.m_135381_(DATA_FORM, Math.floorMod(form, FORM_COUNT)); }

    /** 是否已展开为领域。 */
    public boolean isExpanded() { return this.f_19804_.m_135370_(DATA_EXPANDED); }

    /**
     * Set true only by the icosahedron hit branch or by loading; the server tick and the client
     * trail both read it.
     */
    private void setExpanded(boolean expanded) { this.f_19804_.m_135381_(DATA_EXPANDED, expanded); }

    /** 领域剩余 Tick。 */
    public int getExpandLife() { return this.f_19804_.m_135370_(DATA_EXPAND_LIFE); }

    /** 领域展开时刻的服务器 gametime。 */
    public long getExpandStartTime() { return this.f_19804_.m_135370_(DATA_EXPAND_START); }

    /** 领域已持续的时间（tick，含插值，最小为 0）。 */
    public float getExpandAge(float pt) { return Math.max(0.0F, this.m_9236_().m_46467_() - getExpandStartTime() + pt); }

    /**
     * Written with 78 on an icosahedron hit and on load; tickExpanded decrements it once per
     * server tick.
     */
    private void setExpandLife(int life) { this.f_19804_.m_135381_(DATA_EXPAND_LIFE, life); }

    /**
     * 生成并发射：方向为施法者视线方向；{@code yawOffset}（度，≠0 时）使方向绕竖轴旋转该角。
     */
    public static OlympiadCubeEntity spawn(@NotNull Player caster, @NotNull Level level, int form, float yawOffset) {
        Vec3 dir = caster.m_20252_(1.0F);
        if (yawOffset != 0.0F) {
            // The degrees are converted to radians for the rotation about the vertical axis, and
            // the result is renormalized so the launch speed stays exactly FLY_SPEED.
            dir = dir.m_82524_((float) Math.toRadians(yawOffset)).m_82541_();
        }
        OlympiadCubeEntity cube = new OlympiadCubeEntity(EntityTypeRegistry.OLYMPIAD_CUBE.get(), level);
        // 起点在眼睛位置沿视线前方 0.6 格
        Vec3 start = caster.m_146892_().m_82549_(dir.m_82490_(0.6D));
        cube.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        cube.m_5602_(caster);
        cube.setForm(form);
        // Chase later renormalizes to the same speed, so a flying cube always moves 1.1 blocks per
        // tick and covers at most 88 blocks in its 80 flight ticks.
        cube.m_20256_(dir.m_82490_(FLY_SPEED));
        // The two angles are atan2(x, z) and -asin(y) in degrees: a level look gives 0 for the
        // second, and looking straight up (y = 1) gives -90.
        cube.m_146922_((float) (Math.atan2(dir.f_82479_, dir.f_82481_) * 180.0D / Math.PI));
        cube.m_146926_((float) (-Math.asin(dir.f_82480_) * 180.0D / Math.PI));
        level.m_7967_(cube);
        return cube;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client instances only maintain the trail, so movement, damage, countdowns and discarding
        // happen solely on the server.
        if (this.m_9236_().m_5776_()) {
            tickClientTrail();
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // 短破裂缓冲：停驻不动，归零再消散
        if (isBursting()) {
            int left = getBurstLife() - 1;
            this.f_19804_.m_135381_(DATA_BURST_LIFE, left);
            if (left <= 0) this.m_146870_();
            return;
        }
        // 已展开成领域：静止不动，倒计时归零消散
        if (isExpanded()) {
            tickExpanded(level);
            return;
        }
        // Pre-increment: age reaches 81 on the 81st flight tick, so the cube gets exactly 80 ticks
        // of chase and movement before it is discarded.
        if (++age > MAX_AGE) {
            this.m_146870_();
            return;
        }
        // Chase runs before the move, so this tick's step already uses the blended heading.
        chase(level);
        moveAndCollide(level);
    }

    // ===== 追踪：每 tick 对最近生物低系数转向 =====

    /** 范围内有最近生物时以 {@link #TURN_RATE} 插值转向；无目标则保持直线。 */
    private void chase(@NotNull ServerLevel level) {
        LivingEntity target = nearestTarget(level);
        if (target == null) {
            return;
        }
        // The desired heading points from the cube to the centre of the target's bounding box,
        // scaled to the flight speed.
        Vec3 want = target.m_20191_().m_82399_().m_82546_(this.m_20182_()).m_82541_().m_82490_(FLY_SPEED);
        // The blend keeps 70% of the current motion and adds 30% of the desired one, then resets
        // the length to FLY_SPEED, so only the direction changes. Example: flying +x with a target
        // due +z gives (0.77, 0, 0.33), a turn of about 23 degrees that tick.
        Vec3 blended = this.m_20184_().m_82490_(1.0 - TURN_RATE).m_82549_(want.m_82490_(TURN_RATE))
                .m_82541_().m_82490_(FLY_SPEED);
        this.m_20256_(blended);
    }

    @Nullable
    private LivingEntity nearestTarget(@NotNull ServerLevel level) {
        Entity owner = this.m_19749_();
        LivingEntity best = null;
        // Starting from the squared range means only candidates whose box centre lies within 6
        // blocks can win, and comparing squared distances avoids a square root.
        double bestDist = CHASE_RANGE * CHASE_RANGE;
        for (LivingEntity target : EntityChooseUtil.sphereAt(level, owner,
                this.m_20182_(), CHASE_RANGE)) {
            // Whatever sphereAt returns, the loop also drops the owner and any candidate that is
            // dead or fails canHit.
            if (target == owner || !target.m_6084_() || !this.canHit(target)) {
                continue;
            }
            double d = target.m_20191_().m_82399_().m_82557_(this.m_20182_());
            // With <=, on equal distances the later candidate in iteration order wins.
            if (d <= bestDist) {
                bestDist = d;
                best = target;
            }
        }
        return best;
    }

    // ===== 碰撞：先到者优先，撞方块消散 =====

    private void moveAndCollide(@NotNull ServerLevel level) {
        // The position is moved to the end of the step before the rays are cast, so a hit is
        // handled from that end point; an icosahedron field therefore opens where this step ended,
        // not at the contact point.
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(this.m_20184_());
        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        // The block ray uses collision shapes and ignores fluids, so water and lava do not stop
        // the cube.
        HitResult block = level.m_45547_(new ClipContext(from, to,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        EntityHitResult entity = ProjectileUtil.m_37304_(level, this, from, to,
                this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0), e -> e instanceof LivingEntity l && this.canHit(l));
        // An entity hit wins when no block was struck or when its hit point is no farther from the
        // start than the block hit point; on a tie the entity wins.
        if (entity != null && (block.m_6662_() == HitResult.Type.MISS
                || from.m_82557_(entity.m_82450_()) <= from.m_82557_(block.m_82450_()))) {
            this.m_5790_(entity);
        } else if (block.m_6662_() == HitResult.Type.BLOCK) {
            // 撞方块：播放音效后消散
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11983_, SoundSource.PLAYERS, 0.5F, 1.6F);
            this.m_146870_();
        }
    }

    // ===== 客户端尾迹 =====

    /** 客户端尾迹点队列（破裂或展开领域时清空）。 */
    @NotNull
    public Deque<Vec3> getClientTrail() { return clientTrail; }

    private void tickClientTrail() {
        // Once bursting or expanded, the buffer is emptied every tick, so getClientTrail returns
        // an empty deque for the rest of the cube's life.
        if (this.isExpanded() || this.isBursting()) {
            clientTrail.clear();
            return;
        }
        // New points go on the tail and old ones come off the head, keeping at most 12 positions
        // in oldest-to-newest order.
        clientTrail.addLast(this.m_20182_());
        while (clientTrail.size() > TRAIL_POINTS) clientTrail.removeFirst();
    }

    /**
     * 领域阶段（服务端）：倒计时 → 按时间轴节拍播放音效、对范围内生物造成随机类型伤害 → 归零消散。
     */
    private void tickExpanded(@NotNull ServerLevel level) {
        // Decrementing before the check means life 78 yields 77 active field ticks; the tick that
        // reaches 0 discards the cube without dealing damage.
        final int left = getExpandLife() - 1;
        setExpandLife(left);
        if (left <= 0) {
            this.m_146870_();
            return;
        }
        // 78 is the life set on an icosahedron hit and assumed on load, so fieldAge runs 1, 2 …
        // 77; the cues at ages 8 and 68 and at left == 2 (age 76) all depend on this.
        int fieldAge = 78 - left;          // 服务器侧领域年龄（驱动声效节拍）

        if (fieldAge == 8) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 1.25F);
        }
        // At age 68 any collected snapshots are sent before the sound plays, whether or not the
        // timeline treats 68 as a damage or pulse age.
        if (fieldAge == 68) {
            flushImpactFeedback(level);
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11738_, SoundSource.PLAYERS, 0.45F, 1.4F);
        }
        if (left == 2) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11983_, SoundSource.PLAYERS, 0.28F, 1.8F);
            level.m_8767_(ARCANE_DUST, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    9, 0.22, 0.22, 0.22, 0.02);
        }

        // The timeline decides the damage ages, and the pulse check sits below this return, so
        // snapshots gathered on damage ages wait for the next pulse age or for age 68.
        if (!OlympiadFieldTimeline.dealsDamage(fieldAge)) {
            return;                                    // 非伤害刻
        }
        // One type is drawn per damage tick from the six keys and shared by every target hit that
        // tick.
        Holder<DamageType> type = level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(EXPAND_TYPES[this.f_19796_.m_188503_(EXPAND_TYPES.length)]);
        Entity owner = this.m_19749_();
        DamageSource source = new DamageSource(type, owner, owner);
        // The box query is a cheap 16-block cube around the centre; the predicate then trims it to
        // a sphere by comparing a squared box distance to the center against r2 = 64.
        AABB area = new AABB(this.m_20182_(), this.m_20182_()).m_82400_(EXPAND_RADIUS);
        // 只取碰撞箱距中心在半径内的生物（球形范围）
        double r2 = EXPAND_RADIUS * EXPAND_RADIUS;
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                e -> e != owner && e.m_6084_() && !e.m_5833_()
                        && e.m_20191_().m_272282_(this.m_20182_()) <= r2
        );
        for (LivingEntity t : targets) {
            SpellDamageUtil.prepareRepeatHit(t);   // 每次伤害前允许再次命中
            // 快照先于伤害；伤害生效才入池（同一目标覆盖旧快照，池上限 64）
            CompoundTag snap = OlympiadImpactPacket.snapshot(t);
            // The snapshot is taken before hurt, so it holds the target's pre-damage state. It is
            // pooled only when hurt returns true. An id already in the pool is always overwritten,
            // but a new id gets in only while fewer than 64 ids are stored. Example: with 64 ids
            // pooled, a 65th target still takes damage but gets no feedback entry until the next
            // flush.
            if (SpellDamageUtil.hurt(t, source, ItemStack.f_41583_,
                    this.casterOrNull(), EXPAND_DAMAGE) && (pendingImpacts.containsKey(t.m_19879_()) || pendingImpacts.size() < 64)) {
                // Overwriting an existing id keeps its original position in the LinkedHashMap, so
                // send order follows first impact.
                pendingImpacts.put(t.m_19879_(), snap);
            }
        }
        // 脉冲刻：播放音效并把本浪快照冲包
        if (OlympiadFieldTimeline.isPulse(fieldAge)) {
            // The pitch steps with integer fieldAge / 5 mod 3: ages 5–9 give 1.13, 10–14 give
            // 1.21, 15–19 give 1.05, and the cycle repeats.
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_144245_, SoundSource.PLAYERS, 0.24F, 1.05F + 0.08F * ((fieldAge / 5) % 3));
            flushImpactFeedback(level);
        }
    }

    /** 把池里攒的全部快照冲成一包发送；发后清空并播提示音。 */
    private void flushImpactFeedback(ServerLevel level) {
        // An empty pool sends no packet and plays no cue, so waves that damaged nobody stay
        // silent.
        if (pendingImpacts.isEmpty()) return;
        OlympiadImpactPacket.send(
                level, this.m_20182_(), pendingImpacts.values());
        // Clearing after the send means each snapshot is sent at most once.
        pendingImpacts.clear();
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11985_, SoundSource.PLAYERS, 0.3F, 1.55F);
    }

    // ===== 命中分派 =====

    @Override
    protected void m_5790_(@NotNull EntityHitResult hit) {
        super.m_5790_(hit);
        // Client-side calls and hits on non-living entities return without starting a burst, so
        // such hits do not stop the cube.
        if (!(this.m_9236_() instanceof ServerLevel level) || !(hit.m_82443_() instanceof LivingEntity target)) {
            return;
        }
        switch (this.getForm()) {
            case FORM_TETRA -> { // 正四面体：固伤 + 挂奥术印记
                // As in the field, the repeat-hit preparation must come before hurt.
                SpellDamageUtil.prepareRepeatHit(target);
                SpellDamageUtil.hurt(target, this.attackSourceOf(target),
                        ItemStack.f_41583_, this.casterOrNull(), TETRA_DAMAGE);
                // The mark is applied only if the target survived the hit; when application fails,
                // the log records holder presence, alive state and canApply to show which
                // condition blocked it.
                if (target.m_6084_()) {
                    boolean marked = CustomEffects
                            .addEffect(target, RegisterCustomEffect.ARCANE_MARK, MARK_DURATION, 0);
                    if (!marked) {
                        ModUtils.LOGGER.warn(
                                "[OlympiadCube] 印记未能施加到 {}：容器={} 存活={} 可按={}",
                                target.m_6095_().m_147048_(),
                                CustomEffects.hasHolder(target),
                                target.m_6084_(),
                                RegisterCustomEffect.ARCANE_MARK.canApply(target));
                    }
                } else {
                    ModUtils.LOGGER.info(
                            "[OlympiadCube] {} 被这一下打死，不再挂印记", target.m_6095_().m_147048_());
                }
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F, 1.4F);
                level.m_8767_(ParticleTypes.f_123809_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                        18, 0.5, 0.6, 0.5, 0.15);
                this.beginBurst();
            }
            case FORM_CUBE -> { // 立方体：最大生命×% 伤害
                // Example: a target with 20 max health takes 2.0, and one with 300 takes 30.
                float damage = target.m_21233_() * CUBE_DAMAGE_PERCENT / 100.0F;
                SpellDamageUtil.prepareRepeatHit(target);
                SpellDamageUtil.hurt(target, this.attackSourceOf(target),
                        ItemStack.f_41583_, this.casterOrNull(), damage);
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_11983_, SoundSource.PLAYERS, 0.7F, 0.9F);
                level.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                        14, 0.4, 0.5, 0.4, 0.2);
                this.beginBurst();
            }
            case FORM_ICO -> { // 正二十面体：命中不伤，就地展开领域（见 tickExpanded）
                // Clients derive field progress in getExpandAge as current game time minus this
                // start plus the partial tick.
                this.f_19804_.m_135381_(DATA_EXPAND_START, level.m_46467_());   // 客户端据此同步领域进度
                // This 78 must match the one in tickExpanded and in load, or fieldAge and the
                // rebuilt start time drift apart.
                this.setExpandLife(78);
                this.setExpanded(true);
                // With zero motion, and with flight logic skipped while expanded, the field stays
                // where this tick's step ended.
                this.m_20256_(Vec3.f_82478_);
                level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        SoundEvents.f_11739_, SoundSource.PLAYERS, 0.45F, 0.65F);
            }
            default -> this.m_146870_(); // 未知形态：直接消散
        }
    }

    /** 伤害来源：施法者为生物时归因于施法者，否则取目标侧的默认来源。 */
    @NotNull
    private DamageSource attackSourceOf(@NotNull LivingEntity target) {
        // Used by the tetrahedron and cube hits only; the field builds its own source from the
        // random type pool.
        Entity owner = this.m_19749_();
        return owner instanceof LivingEntity l
                ? l.m_269291_().m_269104_(l, l)
                : target.m_269291_().m_269425_();
    }

    /** 施法者为服务端玩家时返回之，否则返 null。 */
    @Nullable
    private ServerPlayer casterOrNull() {
        // Passed to SpellDamageUtil.hurt as the attacking player; owners that are not server
        // players give null.
        return this.m_19749_() instanceof ServerPlayer casterPlayer ? casterPlayer : null;
    }

    @Nullable
    private LivingEntity ownerOrNull() {
        return this.m_19749_() instanceof LivingEntity l ? l : null;
    }

    @Override
    protected boolean m_5603_(@NotNull Entity target) {
        if (!super.m_5603_(target)) {
            return false;
        }
        // Only living entities that pass canHit count as hittable here, matching the collision
        // filter in moveAndCollide.
        return target instanceof LivingEntity l && this.canHit(l);
    }

    private boolean canHit(@NotNull LivingEntity target) {
        // Shared by target search, the collision filter and the override above, so chasing and
        // hitting follow one rule: never the owner and never a dead entity.
        return target != this.m_19749_() && target.m_6084_() && !target.m_5833_();
    }

    // ===== 存档 / 客户端行为 =====

    @Override
    public void m_7380_(@NotNull CompoundTag nbt) {
        // The field start time and the snapshot pool are not written: the start time is rebuilt on
        // load, and a loaded cube starts with an empty pool.
        super.m_7380_(nbt);
        nbt.m_128405_("Form", this.getForm());
        nbt.m_128379_("Expanded", this.isExpanded());
        nbt.m_128405_("ExpandLife", this.getExpandLife());
        nbt.m_128405_("Age", this.age);
        nbt.m_128405_("BurstLife", this.getBurstLife());
    }

    @Override
    public void m_7378_(@NotNull CompoundTag nbt) {
        super.m_7378_(nbt);
        this.setForm(nbt.m_128451_("Form"));
        this.setExpanded(nbt.m_128471_("Expanded"));
        // ExpandLife is restored before the start time below because that line reads it back; e.g.
        // life 40 loaded at game time 1000 gives start 962, so the client's age matches the
        // server's fieldAge of 38.
        this.setExpandLife(nbt.m_128451_("ExpandLife"));
        // 按剩余时间反推领域开始时刻
        this.f_19804_.m_135381_(DATA_EXPAND_START,
                this.m_9236_().m_46467_() - (78 - this.getExpandLife()));
        this.age = nbt.m_128451_("Age");
        // The burst life is clamped to 0..8, so a stored value outside that range can neither
        // extend the pause nor go negative.
        this.f_19804_.m_135381_(DATA_BURST_LIFE, Math.max(0, Math.min(BURST_TICKS, nbt.m_128451_("BurstLife"))));
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The threshold is 64 squared (4096), and any argument below it returns true.
        return distance < 64.0 * 64.0;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's NetworkHooks builds the spawn packet used for this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
