/*
 * Runs a burrow-and-emerge attack as a four-phase state machine on top of BaseDeterioratedEntity.
 * From NONE, once burrowCooldown is zero, m_20096_() holds and a live target is 5 to 20 away, it
 * applies an f_19609_ effect, sets invulnerableWhileBurrowed and spends 30 calls in BURROWING,
 * drifting toward the target. It then fixes emergePoint at the target, shows a warning ring for 14
 * calls, teleports there and deals area damage with slow and bleed. It rests 30 calls in RECOVERY
 * before a 220-call cooldown. The damage, push and save overrides change behaviour only while that
 * shared flag is set.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.deteriorated;

import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.BaseDeterioratedEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillFx;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill.CorruptionSkillUtil;

/**
 * 衰弱型 B「土遁鼠兵（Groveler）」
 * <ul>
 *     <li><b>地下穿行</b>：目标在 5–20 格内时钻入地面，隐身且无敌，
 *         并朝目标潜行（220 tick 冷却）。</li>
 *     <li><b>突袭出土</b>：在目标位置出土——范围伤害 + 减速 + 流血。</li>
 * </ul>
 */
public class GrovelerEntity extends BaseDeterioratedEntity {

    // ── 常量 ────────────────────────────────────────────────────
    /** 最小触发距离。 */
    private static final double BURROW_MIN_RANGE = 5.0;
    /** 最大触发距离。 */
    private static final double BURROW_MAX_RANGE = 20.0;
    /** 钻地持续时间（tick）。 */
    private static final int BURROW_TICKS = 30;
    /** 出土预警时间（tick）。 */
    private static final int EMERGE_WARNING = 14;
    /** 出土伤害上限。 */
    private static final float EMERGE_DAMAGE = 9.0F;
    /** 出土后恢复时间（tick）。 */
    private static final int EMERGE_RECOVERY = 30;
    /** 技能冷却（tick）。 */
    private static final int BURROW_COOLDOWN = 220;

    // ── 阶段机 ──────────────────────────────────────────────────
    private enum BurrowPhase { NONE, BURROWING, WARNING, RECOVERY }

    /**
     * Only m_8119_ dispatches on this field. Each phase method sets the next phase and its
     * burrowTimer, giving the cycle NONE, BURROWING, WARNING, RECOVERY, NONE.
     */
    private BurrowPhase burrowPhase = BurrowPhase.NONE;
    /**
     * Counts down the current phase; each phase handler decrements it first and advances once it
     * reaches zero or below.
     */
    private int burrowTimer = 0;
    /**
     * Starts at 120, so the first burrow needs 120 calls. It is decremented on every guarded call
     * in every phase, but re-armed to 220 only when RECOVERY ends.
     */
    private int burrowCooldown = 120;
    /**
     * Set once per cycle in beginEmergeWarning and read by the warning effects and by emerge; it
     * stays fixed even if the target moves during the warning.
     */
    private Vec3 emergePoint = Vec3.f_82478_;
    /**
     * True from the trigger until emerge; m_6673_, m_6094_, m_7334_ and m_7380_ all branch on it.
     */
    private boolean invulnerableWhileBurrowed = false;

    /**
     * 构造衰弱型 B。
     *
     * @param type              实体类型。
     * @param level             所在维度。
     * @param resources         传给父类的回调。
     */
    public GrovelerEntity(EntityType<? extends GrovelerEntity> type,
                          Level level,
                          Consumer<AbstractRottenEntity> resources) {
        super(type, level, resources);
        this.setHasWalkAnim(false);
        this.setWalkSpeed(0.23F);
        this.setRunSpeed(0.31F);
        this.setFakeDeathEnabled(false);
    }

    /**
     * 注册属性：HP 25 / 攻 11 / 防 8 / 跟踪 40。
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Same values as the degenerate mobs except f_22276_ at 25 and f_22284_ at 8, plus an
        // extra f_22278_ of 0.8.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 25.0D)
                .m_22268_(Attributes.f_22281_, 11.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.8D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The guard precedes the cooldown decrement, so while it returns early both burrowCooldown
        // and any phase timer freeze mid-cycle.
        if (this.m_9236_().f_46443_ || this.isFakeDying() || !this.m_6084_()) return;
        // The decrement happens before the switch, so from the starting 120 the trigger first
        // passes on the 120th call.
        if (this.burrowCooldown > 0) this.burrowCooldown--;
        switch (this.burrowPhase) {
            case BURROWING -> this.tickBurrowing();
            case WARNING -> this.tickEmergeWarning();
            case RECOVERY -> this.tickEmergeRecovery();
            case NONE -> this.tickBurrowTrigger();
        }
    }

    /**
     * 检查是否满足钻地触发条件。
     */
    private void tickBurrowTrigger() {
        if (this.burrowCooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;
        // The square root of m_20280_ is compared against 5 and 20; for example, 64 gives 8, which
        // is in range.
        double dist = Math.sqrt(this.m_20280_(target));
        if (dist < BURROW_MIN_RANGE || dist > BURROW_MAX_RANGE) return;
        // Every check comes before any effect, so a failed check costs nothing and is retried next
        // call.
        if (!this.m_20096_()) return;

        // 入地：粒子 + 音效
        CorruptionSkillFx.impact(this.m_9236_(), this.m_20182_(), 0xFF5A3A20, 0.8F);
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123777_,
                    this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(),
                    20, 0.5D, 0.15D, 0.5D, 0.02D);
        }
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12421_,
                1.2F, 0.6F, 0.1F);

        // 设置无敌 + 隐身
        this.m_7292_(new MobEffectInstance(
                MobEffects.f_19609_, BURROW_TICKS + EMERGE_WARNING + 10, 0, false, false));
        // The effect above lasts BURROW_TICKS + EMERGE_WARNING + 10 = 54, longer than the 30 + 14
        // calls before emergence, and emerge removes it explicitly with m_21195_.
        this.m_20331_(true);
        this.m_6842_(true);
        // Set alongside m_20331_(true) and cleared alongside m_20331_(false) in emerge; the
        // overrides below read this flag rather than m_20331_.
        this.invulnerableWhileBurrowed = true;

        this.burrowPhase = BurrowPhase.BURROWING;
        // tickBurrowing hands over to the warning in the same call that this 30-call timer reaches
        // zero.
        this.burrowTimer = BURROW_TICKS;
    }

    /**
     * 钻地中的缓慢移动和粒子拖尾。
     */
    private void tickBurrowing() {
        this.burrowTimer--;
        LivingEntity target = this.m_5448_();
        // The lunge and trail need a live target, but the timer runs down regardless, so the
        // burrow still ends after 30 calls.
        if (target != null && target.m_6084_()) {
            // 缓慢靠近目标
            CorruptionSkillUtil.lungeAt(this, target, 0.5D, 0.0D);
            // 地下的土块轨迹
            CorruptionSkillFx.breath(this.m_9236_(),
                    this.m_20182_().m_82520_(0.0D, 0.1D, 0.0D),
                    Vec3.m_82498_(0.0F, this.m_146908_()),
                    2.0D, 0xFF5A3A20, 4);
        }
        if (this.burrowTimer <= 0) {
            this.beginEmergeWarning();
        }
    }

    /**
     * 出土预警：在目标脚下绘制预警环。
     */
    private void beginEmergeWarning() {
        LivingEntity target = this.m_5448_();
        // Snapshots the target's position now; if the target is missing or dead, emergence happens
        // at the Groveler's own position.
        this.emergePoint = (target != null && target.m_6084_())
                ? target.m_20182_() : this.m_20182_();
        CorruptionSkillUtil.warningRing(this.m_9236_(), this.emergePoint,
                2.2D, 18);
        CorruptionSkillUtil.playSoundPitched(this,
                SoundEvents.f_12419_, 1.0F, 0.7F, 0.1F);
        this.burrowPhase = BurrowPhase.WARNING;
        this.burrowTimer = EMERGE_WARNING;
    }

    /**
     * 出土预警中：预警环逐渐加密 + 地面粒子，倒计时归零后爆出。
     */
    private void tickEmergeWarning() {
        this.burrowTimer--;
        // progress rises from 1 - 13/14, about 0.07, on the first call to 1.0 on the last, so the
        // ring count grows from 6 + 0 = 6 to 6 + 12 = 18.
        float progress = 1.0F - this.burrowTimer / (float) EMERGE_WARNING;
        CorruptionSkillUtil.warningRing(this.m_9236_(), this.emergePoint,
                2.2D,
                6 + (int) (progress * 12.0F));
        // 地面上升的土粒子
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123797_,
                    this.emergePoint.f_82479_, this.emergePoint.f_82480_ + 0.1D, this.emergePoint.f_82481_,
                    4, 0.5D, 0.1D, 0.5D, 0.05D);
        }
        // emerge runs in the same call the countdown hits zero, so the warning lasts exactly 14
        // calls.
        if (this.burrowTimer <= 0) {
            this.emerge();
        }
    }

    /**
     * 出土爆发：传送到出土点 → AoE + 减速 + 流血 + 冲击波。
     */
    private void emerge() {
        // 恢复可见性和可受伤状态
        this.m_6021_(this.emergePoint.f_82479_, this.emergePoint.f_82480_, this.emergePoint.f_82481_);
        this.m_20331_(false);
        this.m_6842_(false);
        this.invulnerableWhileBurrowed = false;
        this.m_21195_(MobEffects.f_19609_);

        // 冲击波
        CorruptionSkillUtil.burst(this, 2.4D, 28, 0.45D);
        // These effects use m_20182_() after the m_6021_ move, so they centre on emergePoint
        // rather than where the burrow began.
        CorruptionSkillFx.pillar(this.m_9236_(), this.m_20182_(), 1.8D, 0xFFFF2020, 16);
        CorruptionSkillUtil.playSoundPitched(this, SoundEvents.f_12361_,
                1.3F, 0.7F, 0.1F);
        CorruptionSkillFx.bloodMist(this.m_9236_(), this.m_20182_(), 12);

        // 真实伤害 + 效果
        int hit = CorruptionSkillUtil.areaTrueDamage(this, 2.6D,
                EMERGE_DAMAGE * 0.5F, EMERGE_DAMAGE, 1.1D);
        // areaTrueDamage receives 4.5 (half of EMERGE_DAMAGE) and 9.0. Slow and bleed follow only
        // if it reports at least one hit, and they go to a fresh findTargets list with the same
        // 2.6 radius.
        if (hit > 0) {
            for (LivingEntity e : CorruptionSkillUtil.findTargets(this, 2.6D)) {
                CorruptionSkillUtil.slow(e, 60, 1);
                CorruptionSkillUtil.bleed(e, 100, 0);
            }
        }

        // RECOVERY keeps the machine out of NONE, so no new burrow can start for 30 calls even
        // though burrowCooldown may already be zero.
        this.burrowPhase = BurrowPhase.RECOVERY;
        this.burrowTimer = EMERGE_RECOVERY;
    }

    /**
     * 出土后的短暂恢复期，结束后进入冷却。
     */
    private void tickEmergeRecovery() {
        this.burrowTimer--;
        if (this.burrowTimer <= 0) {
            this.burrowPhase = BurrowPhase.NONE;
            // The cooldown is re-armed only here, so the next burrow needs another 220 calls.
            this.burrowCooldown = BURROW_COOLDOWN;
        }
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // While burrowed, this returns true for every source without consulting the parent.
        if (this.invulnerableWhileBurrowed) {
            return true; // 钻地期间完全无敌
        }
        return super.m_6673_(source);
    }

    @Override
    public boolean m_6094_() {
        // 钻地期间不可推挤
        return !this.invulnerableWhileBurrowed;
    }

    /**
     * 钻地期间不参与推挤。
     */
    @Override
    public void m_7334_(Entity entity) {
        if (this.invulnerableWhileBurrowed) return;
        super.m_7334_(entity);
    }

    /**
     * 钻地阶段不随存档保留，因此钻地带来的无敌标记也不写入存档。
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Runs after super, so it replaces whatever the parent wrote under the same key; outside
        // the burrow the tag is left exactly as the parent wrote it.
        if (this.invulnerableWhileBurrowed) {
            tag.m_128379_("Invulnerable", false);
        }
    }
}
