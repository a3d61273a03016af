/*
 * Defines a flying support monster for the hall faction that heals and buffs nearby hall allies,
 * weakens nearby enemies, and lays down timed area fields ("collapse") around itself or its
 * target. All the work runs on the server in the per-tick method. It counts skill cooldowns down,
 * keeps the overload counter synced, refreshes the damage-reduction aura on allies, advances any
 * running collapse field, maintains a bound partner to follow, and then casts at most one skill by
 * fixed priority. The cast methods write the cooldown map and collapse fields that later ticks
 * read. Incoming damage is cut by the difficulty-based Scaling, and while overloaded it is split
 * across allies. Phantom clones share this class but skip binding and skill casting.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.hall.apostle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.anomaly.AnomalyDamageSource;
import org.prisalor.rottenruins.api.infection.IInfectedEntity;
import org.prisalor.rottenruins.api.infection.goal.InfectedTargetGoal;
import org.prisalor.rottenruins.content.anomaly.HallAnomalyAttacks;
import org.prisalor.rottenruins.event.impl.HearthstoneAuraEvents;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.overworld.difficulty.DifficultyScaleProfile;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ecological.BaseEcologicalEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;

/**
 * 侍炉者——大厅阵营的辅助者：治疗、增幅盟友、削弱敌人，并施放崩坏领域。
 *
 * <p>{@link Skill#HEAL 治疗}回血、{@link Skill#AMPLIFY 共振}增幅盟友、{@link Skill#WEAKEN 威吓}削弱敌人，
 * {@link Skill#BLINK 瞬移}绕到远处目标身后。崩坏有几率触发过载：过载期间不提供光环，
 * 所受伤害分摊给周围盟友。
 */
public class HearthstoneEntity extends BaseEcologicalEntity {

    // ==================== 属性底值 ====================

    private static final double MAX_HEALTH = 103.0;
    /**
     * These base values feed createAttributes. Health, attack and armor are also multiplied for
     * phantom clones in scaleAttributes, so changing them changes phantoms too.
     */
    private static final double ARMOR = 7.0;
    private static final double ATTACK_DAMAGE = 11.0;
    private static final double MOVEMENT_SPEED = 0.23;
    private static final double FOLLOW_RANGE = 48.0;
    private static final double KNOCKBACK_RESISTANCE = 0.6;

    // ==================== 数值与判定 ====================

    private static final double AURA_RADIUS = 12.0;
    /**
     * Rolled once for each collapse cast, so roughly one collapse in four overloads. At 20 ticks
     * per second, the 600-tick overload lasts 30 seconds.
     */
    private static final float OVERLOAD_CHANCE = 0.24F;
    private static final int OVERLOAD_TICKS = 600;

    /**
     * Used as the search radius when choosing a partner. boundPartner looks in twice this range
     * (64 blocks), so a partner that drifts past 32 blocks stays bound until it leaves the larger
     * box.
     */
    private static final double BIND_RADIUS = 32.0;
    private static final int BIND_CHECK_INTERVAL = 40;             // 每 2s 检查一次绑定对象
    /**
     * Compared against squared distance, so following starts beyond 36 squared blocks.
     */
    private static final double FOLLOW_START_DISTANCE = 6.0;       // 超过 6 格开始追，否则 idle

    // ==================== 同步字段 ====================

    private static final EntityDataAccessor<Integer> DATA_CATALYST_UNTIL = SynchedEntityData.m_135353_(
            HearthstoneEntity.class, EntityDataSerializers.f_135028_);

    // ==================== 技能定义 ====================

    public enum Skill {
        /**
         * Cooldowns in ticks: HEAL at 200 is 10 seconds, COLLAPSE_BREAKDOWN and PHANTOM at 600 are
         * 30 seconds. putOnCooldown copies the value into the cooldown map.
         */
        HEAL(200),
        AMPLIFY(400),
        WEAKEN(400),
        COLLAPSE(360),
        COLLAPSE_HEAL(400),      // 治疗版
        COLLAPSE_BULLET(300),    // 追踪目标的小范围版
        COLLAPSE_SINGULARITY(480), // 奇点：大范围打击
        COLLAPSE_BREAKDOWN(600), // 失控：持续自伤的强化版
        PHANTOM(600),
        BLINK(200);

        private final int cooldownTicks;

        Skill(int cooldownTicks) {
            this.cooldownTicks = cooldownTicks;
        }

        public int cooldownTicks() {
            return cooldownTicks;
        }

        /**
         * True for the five collapse variants, false for HEAL, AMPLIFY, WEAKEN, PHANTOM and BLINK.
         * castCollapse checks it before rolling for overload.
         */
        public boolean isCollapse() {
            return this == COLLAPSE || this == COLLAPSE_HEAL || this == COLLAPSE_BULLET
                    || this == COLLAPSE_SINGULARITY || this == COLLAPSE_BREAKDOWN;
        }
    }

    /**
     * Parameters of one collapse variant. radius is in blocks. damageScale multiplies the
     * 3x-attack pulse damage. healOnly stops a pulse before the enemy pass.
     * selfHealthCostPerSecond is a fraction of max health removed every 20 ticks. trackTarget
     * makes the center follow the current target. particle selects both the visual and the synced
     * variant number.
     */
    private record CollapseSpec(double radius, float damageScale, boolean healOnly,
                                float selfHealthCostPerSecond, int durationTicks,
                                boolean trackTarget, ParticleKind particle) {}

    /**
     * The ordinal of each constant is what castCollapse sends to clients as DATA_COLLAPSE_VARIANT
     * (0 to 4), so reordering these changes the values clients see.
     */
    private enum ParticleKind {
        STANDARD, HEAL, BULLET, SINGULARITY, SMOKE
    }

    /**
     * With base attack 11, each standard pulse deals 11 x 3 x 1.0 = 33 before the victim's own
     * reductions. A cast at time T runs tickCollapse until T+99 and pulses at T+10, T+20 and so on
     * up to T+90, which is nine pulses.
     */
    private static final CollapseSpec COLLAPSE_STANDARD =
            new CollapseSpec(8.0, 1.0f, false, 0.0f, 100, false, ParticleKind.STANDARD);
    private static final CollapseSpec COLLAPSE_HEAL =
            new CollapseSpec(8.0, 1.0f, true, 0.0f, 120, false, ParticleKind.HEAL);
    private static final CollapseSpec COLLAPSE_BULLET =
            new CollapseSpec(3.0, 0.8f, false, 0.0f, 100, true, ParticleKind.BULLET);
    private static final CollapseSpec COLLAPSE_SINGULARITY =
            new CollapseSpec(14.0, 1.2f, false, 0.0f, 140, false, ParticleKind.SINGULARITY);
    /**
     * Breakdown pulses deal 11 x 3 x 1.6 = 52.8 at base attack. It also costs 2% of max health per
     * second (103 x 0.02 = 2.06), never dropping health below 1, for about 8 seconds.
     */
    private static final CollapseSpec COLLAPSE_BREAKDOWN =
            new CollapseSpec(11.0, 1.6f, false, 0.02f, 160, false, ParticleKind.SMOKE);

    // ==================== 难度差异表 ====================

    /**
     * 按难度划分的个体数值。NORMAL = EASY。
     */
    public enum Scaling {
        /**
         * Columns, in order: ranged/magic damage reduction, aura reduction for allies, heal as a
         * fraction of attack, amplify multiplier, enemy attack cut, phantom stat multiplier.
         * NORMAL repeats EASY exactly.
         */
        EASY(0.10f, 0.20f, 0.8f, 0.5f, 0.10f, 0.70f),        // 远程魔法减免 / 光环减伤 / 治疗系数 / 增幅倍率 / 减攻量 / 幻觉系数
        NORMAL(0.10f, 0.20f, 0.8f, 0.5f, 0.10f, 0.70f),
        HARD(0.25f, 0.30f, 1.0f, 2.0f, 0.25f, 0.90f),
        INCOMPREHENSIBLE(0.40f, 0.40f, 1.3f, 2.0f, 0.30f, 1.10f);

        private final float rangedMagicReduction;
        private final float auraReduction;
        private final float healOfAttack;     // 治疗量 = 自身攻击力 × 此项
        private final float amplifyMultiplier;
        private final float weakenAmount;     // 对敌输出的削减量
        private final float phantomScale;     // 幻觉属性系数

        Scaling(float rangedMagicReduction, float auraReduction, float healOfAttack,
                float amplifyMultiplier, float weakenAmount, float phantomScale) {
            this.rangedMagicReduction = rangedMagicReduction;
            this.auraReduction = auraReduction;
            this.healOfAttack = healOfAttack;
            this.amplifyMultiplier = amplifyMultiplier;
            this.weakenAmount = weakenAmount;
            this.phantomScale = phantomScale;
        }

        public float rangedMagicReduction() { return rangedMagicReduction; }

        /** 光环：盟友受到伤害的减免比例。 */
        public float auraReduction() { return auraReduction; }

        public float healOfAttack() { return healOfAttack; }

        /** 共振给盟友的输出倍率。 */
        public float amplifyMultiplier() { return amplifyMultiplier; }

        /** 威吓给敌人的输出倍率（= 1 - 减攻，不低于 0）。 */
        public float enemyOutgoingMultiplier() { return Math.max(0f, 1f - weakenAmount); }

        public float phantomScale() { return phantomScale; }

        /** 仅 INCOMPREHENSIBLE 难度解锁终极技能（崩坏变体与幻觉）。 */
        public boolean hasUltimateSkills() { return this == INCOMPREHENSIBLE; }

        /**
         * A null tier falls back to NORMAL. The switch maps each of the four tiers to the constant
         * of the same name.
         */
        public static Scaling of(@Nullable DifficultyScaleProfile.Tier tier) {
            if (tier == null) return NORMAL;
            return switch (tier) {
                case EASY -> EASY;
                case NORMAL -> NORMAL;
                case HARD -> HARD;
                case INCOMPREHENSIBLE -> INCOMPREHENSIBLE;
            };
        }
    }

    // ==================== 运行时状态 ====================

    private final Map<Skill, Integer> cooldowns = new EnumMap<>(Skill.class);
    /**
     * Absolute game time when overload ends, or 0 when none has been set. It is saved and loaded
     * as-is, and isOverloaded compares it to the current game time.
     */
    private long catalystUntil;
    /**
     * Absolute game time when the running collapse ends. Neither this nor the other collapse
     * fields are saved, so a collapse does not survive a reload.
     */
    private long collapseUntil;
    @Nullable private CollapseSpec collapseSpec;
    /**
     * Center of the active collapse field. It is fixed at cast time unless the spec tracks the
     * target.
     */
    private double collapseX, collapseY, collapseZ;
    /**
     * Counts ticks since the last collapse pulse; a pulse fires when it reaches 10.
     */
    private int collapsePulseTicks;
    /**
     * 本个体的绑定对象——32 格内最近的大厅阵营同伴，失效后重新选取。
     */
    @Nullable private UUID boundTo;
    /** 由分身产生的"幻觉"个体：无法成为绑定对象、不施放技能、属性随难度缩放。 */
    private boolean phantom;
    /**
     * Starts at 0, so the first server tick immediately runs refreshBinding.
     */
    private int bindCheckTicks;

    /**
     * Sets an experience reward of 120, turns off gravity, and installs a flying move control.
     * Together with the flying navigation created below, these let the entity hover and path
     * through the air.
     */
    public HearthstoneEntity(@NotNull EntityType<? extends Monster> type, @NotNull Level level) {
        super(type, level);
        this.f_21364_ = 120;
        this.setDoHurtDistance(0.0f);
        this.setFakeDeathEnabled(false);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.m_20242_(true);
    }

    /**
     * Runs the base setup first, then applies the resource consumer. castPhantoms uses this form
     * with resources() to build clones.
     */
    public HearthstoneEntity(@NotNull EntityType<? extends Monster> type,
                              @NotNull Level level,
                              @NotNull Consumer<AbstractRottenEntity> resources) {
        this(type, level);
        resources.accept(this);
    }

    public static Consumer<AbstractRottenEntity> resources() {
        return EntityTypeRegistry.defaultResources("hearthstone");
    }

    /**
     * Movement speed is written to two attributes with the same 0.23 value, so flying and walking
     * move at one speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return AbstractRottenEntity.createBaseAttributes()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22280_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22277_, FOLLOW_RANGE)
                .m_22268_(Attributes.f_22278_, KNOCKBACK_RESISTANCE);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        return nav;
    }

    // ==================== 数据同步 ====================

    @Override
    public void m_8097_() {
        // Registers defaults for the four synced values: no overload (0), no collapse variant
        // (-1), a collapse length of 0, and not a phantom. The accessors are static, so declaring
        // them further down does not affect this.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CATALYST_UNTIL, 0);
        this.f_19804_.m_135372_(DATA_COLLAPSE_VARIANT, -1);
        this.f_19804_.m_135372_(DATA_COLLAPSE_UNTIL, 0);
        this.f_19804_.m_135372_(DATA_PHANTOM, false);
    }

    /** 是否为分身产生的幻觉个体（同步到客户端）。 */
    public boolean isPhantom() {
        // Reads the synced value so clients see the flag too. The plain phantom field mirrors it
        // on the server and is what gets saved.
        return this.f_19804_.m_135370_(DATA_PHANTOM);
    }

    /**
     * Writes both copies together so the saved field and the synced flag cannot disagree.
     */
    private void setPhantom(boolean value) {
        this.phantom = value;
        this.f_19804_.m_135381_(DATA_PHANTOM, value);
    }
    /** -1=none */
    private static final EntityDataAccessor<Integer> DATA_COLLAPSE_VARIANT = SynchedEntityData.m_135353_(
            HearthstoneEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written once per cast with the chosen variant's full duration in ticks. This class never
     * counts it down or clears it.
     */
    private static final EntityDataAccessor<Integer> DATA_COLLAPSE_UNTIL = SynchedEntityData.m_135353_(
            HearthstoneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_PHANTOM = SynchedEntityData.m_135353_(
            HearthstoneEntity.class, EntityDataSerializers.f_135035_);

    /** 剩余过载 tick（供客户端读取）。 */
    public int getOverloadRemainingTicks() {
        // The server stores the remaining ticks here every tick while overloaded; the max guards
        // against a negative value reaching the caller.
        return Math.max(0, this.f_19804_.m_135370_(DATA_CATALYST_UNTIL));
    }

    /** 崩坏变体（-1=无变体）。 */
    public int getCollapseVariant() {
        return this.f_19804_.m_135370_(DATA_COLLAPSE_VARIANT);
    }

    // ==================== Goals ====================

    @Override
    protected void m_8099_() {
        // 跟随绑定对象由 tickBinding 处理；这里只注册索敌与环视。
        this.f_21346_.m_25352_(2, new InfectedTargetGoal.Builder(this)
                .targetOtherInfected(true)
                .range(FOLLOW_RANGE)
                .mustSee(false)
                .filter(this)
                .build());
        // Targeting runs at priority 2, reaches FOLLOW_RANGE, needs no line of sight, and may pick
        // other infected. Movement toward a partner is driven from tickBinding instead of a goal.
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
    }

    @NotNull
    public Scaling scaling() {
        // Read live on every call, so a change in world difficulty takes effect on the next check.
        // On the client this always returns NORMAL.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            return Scaling.of(DifficultyScaleProfile.tierOf(DifficultyHelper.getDifficulty(serverLevel)));
        }
        return Scaling.NORMAL;
    }

    // ==================== Tick ====================

    @Override
    public void m_8107_() {
        // Everything below is skipped on the client. The order matters: cooldowns drop before
        // casting, so a 200-tick cooldown set on one tick allows a cast exactly 200 ticks later.
        // The aura and collapse also update before any new cast.
        super.m_8107_();
        if (this.m_9236_().m_5776_()) return;
        long now = this.m_9236_().m_46467_();
        tickCooldowns();
        tickOverloadDisplay(now);
        tickAura();
        tickCollapse(now);
        tickBinding(now);
        if (!isPhantom()) {
            tryCastNextSkill(now);
        }
    }

    /**
     * Only skills that have been cast or loaded appear in the map. A missing skill counts as ready
     * in isSkillReady.
     */
    private void tickCooldowns() {
        for (Map.Entry<Skill, Integer> e : cooldowns.entrySet()) {
            if (e.getValue() > 0) e.setValue(e.getValue() - 1);
        }
    }

    /**
     * While overload is active, the synced value is rewritten every tick with the remaining ticks,
     * clamped to int range. Once the end time passes, both the field and the synced value drop to
     * 0.
     */
    private void tickOverloadDisplay(long now) {
        if (catalystUntil > 0 && now >= catalystUntil) {
            catalystUntil = 0L;
            this.f_19804_.m_135381_(DATA_CATALYST_UNTIL, 0);
        } else if (catalystUntil > now) {
            this.f_19804_.m_135381_(DATA_CATALYST_UNTIL, (int) Math.min(Integer.MAX_VALUE, catalystUntil - now));
        }
    }

    /**
     * Always false on the client, because catalystUntil is only set on the server. Client code
     * should read getOverloadRemainingTicks instead.
     */
    public boolean isOverloaded() {
        return !this.m_9236_().m_5776_() && this.m_9236_().m_46467_() < catalystUntil;
    }

    // ==================== 伤害判定 ====================

    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        // The difficulty reduction is applied first, then the overload split. Example on HARD: a
        // 20-point magic hit becomes 15. If overloaded with two eligible allies, each ally takes 5
        // and this entity passes 5 to the parent hurt.
        if (!this.m_9236_().m_5776_() && amount > 0f) {
            // 远程/魔法来伤按难度减免；过载时再把减免后的伤害分摊给盟友。
            if (isRangedOrMagic(source)) {
                amount *= 1.0f - scaling().rangedMagicReduction();
            }
            if (isOverloaded()) {
                amount = shareDamageAmongAllies(source, amount);
            }
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Two damage-type tag checks; matching either one makes the source count for
     * rangedMagicReduction.
     */
    private static boolean isRangedOrMagic(@NotNull DamageSource source) {
        // 远程或魔法来源
        if (source.m_269533_(DamageTypeTags.f_268524_)) return true;
        return source.m_269533_(DamageTypeTags.f_268731_);
    }

    /**
     * 过载分摊：自己只承担 1/(盟友数+1)，其余平分给范围内的其他（非侍炉者）盟友。
     */
    private float shareDamageAmongAllies(@NotNull DamageSource source, float amount) {
        // Other hearthstones are excluded, which also keeps an overloaded partner from splitting
        // its share again. With no eligible ally, the full amount stays with this entity.
        List<LivingEntity> allies = new ArrayList<>();
        for (LivingEntity e : alliesInRange(AURA_RADIUS)) {
            if (!(e instanceof HearthstoneEntity)) allies.add(e);
        }
        if (allies.isEmpty()) return amount;
        float share = amount / (allies.size() + 1);
        for (LivingEntity a : allies) {
            // Each ally is hurt by a fresh source that names this entity as both direct and
            // causing entity. The ally's own armor, resistances and invulnerability still apply to
            // its share.
            a.m_6469_(this.m_269291_().m_269104_(this, this), share);
        }
        // 自己承担剩余的 share 已在后续 super.hurt() 调用中结算（返回的就是 share）。
        return share;
    }

    // ==================== 光环（盟友减伤） ====================

    private void tickAura() {
        // 过载期间不提供光环。
        if (isOverloaded()) return;
        // Re-applied every tick to each hall ally within 12 blocks, including other hearthstones
        // and phantoms. During overload the early return stops the refresh entirely.
        float reduction = scaling().auraReduction();
        for (LivingEntity ally : alliesInRange(AURA_RADIUS)) {
            // What happens to an ally's reduction after it leaves range or overload begins is
            // decided inside HearthstoneAuraEvents.
            HearthstoneAuraEvents.setIncomingReduction(ally, reduction);
        }
    }

    // ==================== 绑定跟随 ====================

    /**
     * 每隔 40 tick（2s）检查一次绑定——失效时改找 32 格内最近的大厅阵营同伴（非幻觉）。
     *
     * <p>绑定对象若也是侍炉者，则同步其移速；无目标且距绑定超过 6 格时开始跟随。
     */
    private void tickBinding(long now) {
        // Phantoms return before the counter, so they never bind, copy speed or follow.
        if (isPhantom()) return; // 幻觉不参与绑定
        if (bindCheckTicks > 0) {
            bindCheckTicks--;
        } else {
            bindCheckTicks = BIND_CHECK_INTERVAL;
            refreshBinding();
        }
        // The partner is looked up by UUID every tick, even though a new one is chosen only every
        // 40 ticks.
        LivingEntity partner = boundPartner();
        if (partner == null) return;

        // Copies the partner hearthstone's base movement speed whenever the two differ by more
        // than 0.0001, so bound hearthstones travel at the same speed.
        if (partner instanceof HearthstoneEntity other) {
            AttributeInstance mySpeed = this.m_21051_(Attributes.f_22279_);
            AttributeInstance theirSpeed = other.m_21051_(Attributes.f_22279_);
            if (mySpeed != null && theirSpeed != null
                    && Math.abs(mySpeed.m_22115_() - theirSpeed.m_22115_()) > 0.0001) {
                mySpeed.m_22100_(theirSpeed.m_22115_());
            }
        }

        // Follows only while there is no current target and the partner is more than 6 blocks
        // away, at a speed modifier of 1.0.
        if (this.m_5448_() == null && this.m_20280_(partner) > FOLLOW_START_DISTANCE * FOLLOW_START_DISTANCE) {
            this.m_21573_().m_5624_(partner, 1.0);
        }
    }

    /**
     * Keeps a partner that is still found. Otherwise it clears the UUID and picks the nearest
     * valid entity within 32 blocks. The strict less-than keeps the first entity found when two
     * are equally near. If nothing qualifies, boundTo stays null.
     */
    private void refreshBinding() {
        LivingEntity current = boundPartner();
        if (current != null) return; // 当前绑定仍有效
        boundTo = null;
        LivingEntity best = null;
        double bestDist = BIND_RADIUS * BIND_RADIUS;
        for (LivingEntity other : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(BIND_RADIUS), this::isBindTarget)) {
            double d = this.m_20280_(other);
            if (d < bestDist) {
                bestDist = d;
                best = other;
            }
        }
        if (best != null) boundTo = best.m_20148_();
    }

    /**
     * Rejects this entity, dead entities, and phantom hearthstones. It then accepts only infected
     * entities whose infection type matches the HALL faction.
     */
    private boolean isBindTarget(@NotNull LivingEntity other) {
        if (other == this || !other.m_6084_()) return false;
        // 幻觉不能成为绑定对象。
        if (other instanceof HearthstoneEntity h && h.isPhantom()) return false;
        return other instanceof IInfectedEntity ie
                && RottenFaction.HALL.matches(ie.getInfectionType());
    }

    @Nullable
    private LivingEntity boundPartner() {
        // Searches a box reaching twice BIND_RADIUS and returns the first living entity with the
        // stored UUID. A partner outside that box, or dead, reads as null.
        if (boundTo == null) return null;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(BIND_RADIUS * 2),
                ld -> ld.m_20148_().equals(boundTo) && ld.m_6084_())) {
            return e;
        }
        return null;
    }

    // ==================== 技能调度 ====================

    private void tryCastNextSkill(long now) {
        // Skips casting while dead or dying, or when AI is disabled.
        if (this.m_21224_() || this.m_21525_()) return;
        LivingEntity target = this.m_5448_();
        boolean hasEnemy = target != null && target.m_6084_();

        // 优先级链：每次最多施放一个技能
        if (isSkillReady(Skill.HEAL, now) && hasWoundedAlly()) {
            castHeal();
            return;
        }
        if (isSkillReady(Skill.AMPLIFY, now) && hasAlly()) {
            castAmplify(now);
            return;
        }
        if (isSkillReady(Skill.WEAKEN, now) && hasEnemyNearby()) {
            castWeaken(now);
            return;
        }
        // Blink needs a live target more than 8 blocks away (64 squared).
        if (isSkillReady(Skill.BLINK, now) && hasEnemy && this.m_20280_(target) > 8 * 8) {
            castBlink(target);
            return;
        }
        // Overload blocks every collapse variant, and with them any new overload roll, but does
        // not block phantoms.
        if (!isOverloaded()) {
            // 崩坏构装：分层调度（终局难度才有更强变体）
            if (isSkillReady(Skill.COLLAPSE_BREAKDOWN, now) && hasEnemyNearby() && scaling().hasUltimateSkills()) {
                castCollapse(Skill.COLLAPSE_BREAKDOWN, COLLAPSE_BREAKDOWN, now);
                return;
            }
            if (isSkillReady(Skill.COLLAPSE_SINGULARITY, now) && hasEnemyNearby() && scaling().hasUltimateSkills()) {
                castCollapse(Skill.COLLAPSE_SINGULARITY, COLLAPSE_SINGULARITY, now);
                return;
            }
            if (isSkillReady(Skill.COLLAPSE_HEAL, now) && scaling().hasUltimateSkills() && hasWoundedAlly()) {
                castCollapse(Skill.COLLAPSE_HEAL, COLLAPSE_HEAL, now);
                return;
            }
            if (isSkillReady(Skill.COLLAPSE_BULLET, now) && hasEnemy && scaling().hasUltimateSkills()) {
                castCollapse(Skill.COLLAPSE_BULLET, COLLAPSE_BULLET, now);
                return;
            }
            if (isSkillReady(Skill.COLLAPSE, now) && hasEnemyNearby()) {
                castCollapse(Skill.COLLAPSE, COLLAPSE_STANDARD, now);
                return;
            }
        }

        // 幻觉：分出 2~3 个幻觉打散注意（仅终局难度；属性随难度缩放）。
        if (isSkillReady(Skill.PHANTOM, now) && scaling().hasUltimateSkills()
                && hasEnemyNearby()) {
            // Reached only on INCOMPREHENSIBLE, so the phantomScale used in practice is 1.10.
            castPhantoms();
        }
    }

    // ---- 治疗：自身攻击力 × 难度系数 ----

    private void castHeal() {
        // Uses current attack including modifiers. Example with base attack 11: EASY heals 8.8,
        // INCOMPREHENSIBLE heals 14.3 per ally.
        float healAmount = (float) this.m_21133_(Attributes.f_22281_)
                * scaling().healOfAttack();
        int healed = 0;
        for (LivingEntity ally : alliesInRange(AURA_RADIUS)) {
            // Allies at full health are skipped. The cooldown is applied even if nobody was
            // healed, but the sound and particles play only when someone was.
            if (!ally.m_6084_() || ally.m_21223_() >= ally.m_21233_()) continue;
            ally.m_5634_(healAmount);
            healed++;
        }
        putOnCooldown(Skill.HEAL);
        if (healed > 0) {
            playSoundAt(SoundEvents.f_215740_, 0.9f, 1.2f);
            burst(ParticleTypes.f_235898_, 12.0, 18);
        }
    }

    // ---- 共振（给盟友增幅） ----

    private void castAmplify(long now) {
        Scaling s = scaling();
        // 200 ticks is 10 seconds. The first effect is given at amplifier 1 (level II) and the
        // second at amplifier 0 (level I).
        int duration = 200;
        int affected = 0;
        for (LivingEntity ally : alliesInRange(AURA_RADIUS)) {
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 1));
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 0));
            // 接入事件系统：给盟友的输出乘一个倍率。
            HearthstoneAuraEvents.setOutgoingMultiplier(ally, s.amplifyMultiplier());
            affected++;
        }
        putOnCooldown(Skill.AMPLIFY);
        if (affected > 0) playSoundAt(SoundEvents.f_215734_, 0.8f, 1.4f);
    }

    // ---- 威吓（给敌人减攻 + 减速） ----

    private void castWeaken(long now) {
        Scaling s = scaling();
        int duration = 200;
        int affected = 0;
        for (LivingEntity enemy : enemiesInRange(AURA_RADIUS)) {
            // Amplifier 2 is level III and amplifier 1 is level II; both effects last 10 seconds.
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 2));
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 1));
            // 接入事件系统：敌人输出乘 (1 - 减攻)，外加上面的减攻药水做底。
            HearthstoneAuraEvents.setOutgoingMultiplier(enemy, s.enemyOutgoingMultiplier());
            affected++;
        }
        putOnCooldown(Skill.WEAKEN);
        if (affected > 0) playSoundAt(SoundEvents.f_215750_, 0.7f, 0.8f);
    }

    // ---- 瞬移（机动） ----

    private void castBlink(@NotNull LivingEntity target) {
        // Subtracts twice the target's look vector from its position, landing 2 blocks behind
        // where it faces. The target's own Y is used, so the result can be inside blocks.
        Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82490_(2.0));
        this.m_6021_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
        // Clears any path planned from the old position.
        this.m_21573_().m_26573_();
        putOnCooldown(Skill.BLINK);
        playSoundAt(SoundEvents.f_11852_, 1.0f, 0.7f);
    }

    // ---- 幻觉：分身打散注意 ----

    private void castPhantoms() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        float scale = scaling().phantomScale();
        // The random int is 0 or 1, giving 2 or 3 clones.
        int count = 2 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            HearthstoneEntity clone = new HearthstoneEntity(EntityTypeRegistry.HEARTHSTONE.get(), serverLevel, resources());
            // Each clone is placed at a random angle, 2 to 4 blocks out, at this entity's height
            // and facing its yaw.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double dist = 2.0 + this.f_19796_.m_188500_() * 2.0;
            clone.m_7678_(
                    this.m_20185_() + Math.cos(angle) * dist,
                    this.m_20186_(),
                    this.m_20189_() + Math.sin(angle) * dist,
                    this.m_146908_(), 0.0f);
            // Phantom clones never cast skills or bind. They still tick the aura, can be targeted,
            // and can receive shared damage.
            clone.setPhantom(true);
            // Example at 1.10: max health 113.3, attack 12.1, armor 7.7.
            clone.scaleAttributes(scale);
            // Clones start on this entity's current target, which may be null.
            clone.m_6710_(this.m_5448_());
            serverLevel.m_7967_(clone);
        }
        putOnCooldown(Skill.PHANTOM);
        playSoundAt(SoundEvents.f_215769_, 0.6f, 1.3f);
    }

    /** 幻觉属性按难度缩放：血量、攻击力、护甲统一乘 {@link Scaling#phantomScale()}。 */
    private void scaleAttributes(float scale) {
        // Sets base values, not modifiers, then the next lines refill health so a clone starts at
        // its new maximum.
        setBaseValueIfPresent(Attributes.f_22276_, MAX_HEALTH * scale);
        setBaseValueIfPresent(Attributes.f_22281_, ATTACK_DAMAGE * scale);
        setBaseValueIfPresent(Attributes.f_22284_, ARMOR * scale);
        this.m_21153_(this.m_21233_());
    }

    private void setBaseValueIfPresent(@NotNull Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }

    // ---- 崩坏构装：统一施放 + 变体 ----

    private void castCollapse(@NotNull Skill skill, @NotNull CollapseSpec spec, long now) {
        // A new cast overwrites any running collapse and restarts its pulse counter.
        collapseSpec = spec;
        collapseUntil = now + spec.durationTicks();
        collapsePulseTicks = 0;
        Vec3 center = this.m_20182_();
        LivingEntity target = this.m_5448_();
        // With no target, even a tracking variant starts centered on this entity.
        if (spec.trackTarget() && target != null) center = target.m_20182_();
        collapseX = center.f_82479_; collapseY = center.f_82480_; collapseZ = center.f_82481_;
        // Clients read the running variant (its particle kind, 0..4) and its length through these.
        this.f_19804_.m_135381_(DATA_COLLAPSE_VARIANT, spec.particle().ordinal());
        this.f_19804_.m_135381_(DATA_COLLAPSE_UNTIL, spec.durationTicks());
        putOnCooldown(skill);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_235902_,
                    collapseX, collapseY + 1.0, collapseZ,
                    1, 0D, 0D, 0D, 0D);
        }
        playSoundAt(SoundEvents.f_215771_, 1.0f, 0.9f);

        // 崩坏任意变体都有几率触发过载（幻觉不会触发）。
        if (skill.isCollapse() && !isPhantom() && this.f_19796_.m_188501_() < OVERLOAD_CHANCE) {
            triggerOverload(now);
        }
    }

    private void triggerOverload(long now) {
        // The end time is absolute, while the synced value is the full 600-tick remainder that
        // tickOverloadDisplay then counts down.
        catalystUntil = now + OVERLOAD_TICKS;
        this.f_19804_.m_135381_(DATA_CATALYST_UNTIL, OVERLOAD_TICKS);
        playSoundAt(SoundEvents.f_215750_, 1.0f, 0.6f);
    }

    /**
     * Ends the field when its time is up or this entity is dying, and resets the synced variant to
     * -1 so clients stop showing it.
     */
    private void tickCollapse(long now) {
        if (collapseSpec == null) return;
        if (now >= collapseUntil || this.m_21224_()) {
            collapseSpec = null;
            this.f_19804_.m_135381_(DATA_COLLAPSE_VARIANT, -1);
            return;
        }
        CollapseSpec spec = collapseSpec;

        // 追踪型变体更新圆心
        LivingEntity target = this.m_5448_();
        // Tracking variants follow a living target. If the target dies or is lost, the center
        // stays where it last was.
        if (spec.trackTarget() && target != null && target.m_6084_()) {
            collapseX = target.m_20185_(); collapseY = target.m_20186_(); collapseZ = target.m_20189_();
        }

        // 失控：持续自伤
        if (spec.selfHealthCostPerSecond() > 0f && (now % 20L == 0L)) {
            float cost = this.m_21233_() * spec.selfHealthCostPerSecond();
            this.m_21153_(Math.max(1.0f, this.m_21223_() - cost));
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123798_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                        3, 0.3D, 0.3D, 0.3D, 0.01D);
            }
        }

        spawnCollapseParticles(spec);

        // The counter reaches 10 on the tenth tick after reset, giving one effect pulse every half
        // second.
        if (++collapsePulseTicks < 10) return;      // 0.5s 一跳
        collapsePulseTicks = 0;

        Vec3 center = new Vec3(collapseX, collapseY, collapseZ);
        // The box only narrows the search. The distance check against each entity's own bounding
        // box then makes the area a sphere of the spec radius.
        AABB box = new AABB(center, center).m_82400_(spec.radius());

        // 盟友：治疗 + 再生 + 抗性
        for (LivingEntity ally : this.m_9236_().m_6443_(LivingEntity.class, box, e ->
                isHallFaction(e) && e.m_6084_())) {
            if (ally.m_20191_().m_272282_(center) > spec.radius() * spec.radius()) continue;
            ally.m_5634_((float) this.m_21133_(Attributes.f_22281_) * 0.4f);
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0));
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 0));
        }

        // 治疗版：到此为止
        if (spec.healOnly()) return;

        // 敌人：伤害 + 减速 + 虚弱 + 挖掘疲劳
        for (LivingEntity enemy : this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> !isHallFaction(e) && e.m_6084_() && !e.m_5833_())) {
            if (enemy.m_20191_().m_272282_(center) > spec.radius() * spec.radius()) continue;
            // Example: the singularity at base attack 11 deals 11 x 3 x 1.2 = 39.6 per pulse.
            float dmg = (float) this.m_21133_(Attributes.f_22281_) * 3.0f * spec.damageScale();
            applyCollapseDamage(enemy, dmg);
            // Each pulse gives 2-second effects at amplifiers 6, 6 and 4, so they stay up only
            // while pulses keep landing.
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 6));
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 6));
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 4));
        }
    }

    /**
     * 崩坏伤害：随机取三种基础伤害来源之一，包装为 HEAT_HEAVY 异常伤害。
     *
     * <p>连续打击——重置无敌帧直接上。
     */
    private void applyCollapseDamage(@NotNull LivingEntity enemy, float amount) {
        // Chooses one of three source types uniformly, then wraps it with this entity's UUID and
        // the HEAT_HEAVY attack.
        DamageSource source = switch (this.f_19796_.m_188503_(3)) {
            case 0 -> this.m_269291_().m_269425_();
            case 1 -> this.m_269291_().m_269104_(this, this);
            default -> this.m_269291_().m_269285_(this);
        };
        // Clearing the enemy's invulnerability timer lets every half-second pulse land, even right
        // after other damage.
        enemy.f_19802_ = 0;
        enemy.m_6469_(new AnomalyDamageSource(
                source,
                this.m_20148_(),
                HallAnomalyAttacks.HEAT_HEAVY
        ), amount);
    }

    private void spawnCollapseParticles(@NotNull CollapseSpec spec) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Particles spawn every tick of the field, just above the current center, with spread
        // scaled by the variant's radius.
        double y = collapseY + 0.2;
        switch (spec.particle()) {
            case HEAL -> serverLevel.m_8767_(ParticleTypes.f_123750_,
                    collapseX, y, collapseZ, 4,
                    spec.radius() * 0.4, 0.4, spec.radius() * 0.4, 0.02D);
            case BULLET -> serverLevel.m_8767_(ParticleTypes.f_123745_,
                    collapseX, y, collapseZ, 6, 0.3D, 0.3D, 0.3D, 0.02D);
            case SINGULARITY -> {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                        collapseX, y, collapseZ, 12,
                        spec.radius() * 0.5, 0.6, spec.radius() * 0.5, 0.05D);
                serverLevel.m_8767_(ParticleTypes.f_123789_,
                        collapseX, y, collapseZ, 8,
                        spec.radius() * 0.3, 0.5, spec.radius() * 0.3, 0.02D);
            }
            case SMOKE -> serverLevel.m_8767_(ParticleTypes.f_123755_,
                    collapseX, y, collapseZ, 10,
                    spec.radius() * 0.6, 0.8, spec.radius() * 0.6, 0.01D);
            default -> serverLevel.m_8767_(ParticleTypes.f_235898_,
                    collapseX, y, collapseZ, 6,
                    spec.radius() * 0.5, 0.5, spec.radius() * 0.5, 0.02D);
        }
    }

    // ==================== 阵营和检索 ====================

    public static boolean isHallFaction(@Nullable Entity entity) {
        // Null and non-infected entities fail the instanceof and count as non-hall, which makes
        // them enemies in the searches below.
        return entity instanceof IInfectedEntity ie && RottenFaction.isHall(ie.getInfectionType());
    }

    @NotNull
    private List<LivingEntity> alliesInRange(double radius) {
        // Distances run from the center of this entity's box to the nearest point of each
        // candidate's box, so large entities count once any part is in range. Spectators and this
        // entity are excluded.
        return this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e != this && e.m_6084_()
                        && !e.m_5833_()
                        && isHallFaction(e)
                        && e.m_20191_().m_272282_(this.m_20191_().m_82399_())
                        <= radius * radius);
    }

    @NotNull
    private List<LivingEntity> enemiesInRange(double radius) {
        // The same search as alliesInRange with the faction test inverted. Any living
        // non-spectator that is not hall infected, players included, counts as an enemy.
        return this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e != this && e.m_6084_()
                        && !e.m_5833_()
                        && !isHallFaction(e)
                        && e.m_20191_().m_272282_(this.m_20191_().m_82399_())
                        <= radius * radius);
    }

    private boolean hasAlly() {
        return !alliesInRange(AURA_RADIUS).isEmpty();
    }

    /**
     * True as soon as one ally in range is below max health.
     */
    private boolean hasWoundedAlly() {
        for (LivingEntity ally : alliesInRange(AURA_RADIUS)) {
            if (ally.m_21223_() < ally.m_21233_()) return true;
        }
        return false;
    }

    private boolean hasEnemyNearby() {
        return !enemiesInRange(AURA_RADIUS).isEmpty();
    }

    // ==================== 冷却辅助 ====================

    private boolean isSkillReady(Skill skill, long now) {
        // A skill with no entry counts as ready.
        return cooldowns.getOrDefault(skill, 0) <= 0;
    }

    private void putOnCooldown(Skill skill) {
        // Overwrites any time left with the full cooldown.
        cooldowns.put(skill, skill.cooldownTicks());
    }

    // ==================== 视觉辅助 ====================

    private void playSoundAt(@NotNull SoundEvent sound, float volume, float pitch) {
        // Passing no player broadcasts the sound to everyone nearby at this entity's position.
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                sound, SoundSource.HOSTILE, volume, pitch);
    }

    private void burst(@NotNull SimpleParticleType particle, double radius, int count) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        serverLevel.m_8767_(particle, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                count, radius * 0.4, 0.6, radius * 0.4, 0.02D);
    }

    // ==================== 持久化 ====================

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        // The overload end is stored as absolute game time. Cooldowns are stored per skill name,
        // only for skills present in the map.
        super.m_7380_(tag);
        tag.m_128379_("HearthstonePhantom", phantom);
        tag.m_128356_("HearthstoneOverloadUntil", catalystUntil);
        if (boundTo != null) tag.m_128362_("HearthstoneBoundTo", boundTo);
        for (Map.Entry<Skill, Integer> e : cooldowns.entrySet()) {
            tag.m_128405_("HearthstoneCd_" + e.getKey().name(), e.getValue());
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        // Goes through setPhantom so the synced flag matches the loaded value. A missing key reads
        // as false.
        setPhantom(tag.m_128471_("HearthstonePhantom"));
        // Missing keys read as 0, meaning no overload. tickOverloadDisplay rebuilds the synced
        // counter on the next tick.
        catalystUntil = tag.m_128454_("HearthstoneOverloadUntil");
        boundTo = tag.m_128403_("HearthstoneBoundTo") ? tag.m_128342_("HearthstoneBoundTo") : null;
        // Only skills with a saved key get an entry, so older saves without a key leave that skill
        // ready.
        for (Skill skill : Skill.values()) {
            String key = "HearthstoneCd_" + skill.name();
            if (tag.m_128441_(key)) cooldowns.put(skill, tag.m_128451_(key));
        }
    }

    // ==================== 动画 ====================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers no controllers beyond what the parent adds.
        super.registerControllers(controllers);
    }
}
