/*
 * A small thrown projectile used by corruption skills: shoot aims one from just below the
 * shooter's eye height at the middle of the target's height, and the fluent setters then tune
 * damage, lifetime, an on-hit effect and an optional pool. Color and size are synced entity data
 * read through getColor and getSize; every other setting is a plain field. An entity hit damages
 * the target and applies the effect only if the damage landed, any hit may leave a pool and then
 * removes the dart, and the dart also removes itself once its age passes maxLifetime.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;

/**
 * 腐化飞镖：宿主喷吐、退化体献祭、骷髅箭雨等技能射出的小弹体。
 * 命中非盟友造成伤害并附加效果；可在落点留下腐化池；超过寿命自行消散。
 */
public class CorruptionDart extends ThrowableProjectile {
    private static final EntityDataAccessor<Integer> COLOR =
            SynchedEntityData.m_135353_(CorruptionDart.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.m_135353_(CorruptionDart.class, EntityDataSerializers.f_135029_);

    /**
     * Used when setDamage is never called.
     */
    private float damage = 4.0F;
    private int maxLifetime = 100;
    /**
     * Chooses both the 0.03 value returned by m_7139_ and the value passed at setup in shoot.
     */
    private boolean gravity;
    @Nullable
    private MobEffect hitEffect;
    private int hitEffectDuration;
    private int hitEffectAmplifier;
    private boolean pool;
    private float poolRadius;
    private int poolLifetime;
    private float poolDamage;

    public CorruptionDart(EntityType<? extends CorruptionDart> type, Level level) {
        super(type, level);
    }

    /**
     * 从射手眼高处朝目标中心射出一枚飞镖（未加入世界，由调用方 addFreshEntity）。
     *
     * @param argb    拖尾颜色
     * @param size    渲染尺寸
     * @param gravity 是否受重力（抛物线）
     */
    public static CorruptionDart shoot(Level level, LivingEntity shooter, LivingEntity target, float speed,
                                       int argb, float size, boolean gravity) {
        CorruptionDart dart = new CorruptionDart(CorruptionEntityTypes.CORRUPTION_DART.get(), level);
        dart.m_5602_(shooter);
        dart.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        // Written after construction, so these replace the defaults defined in m_8097_.
        dart.f_19804_.m_135381_(COLOR, argb);
        dart.f_19804_.m_135381_(SIZE, size);
        dart.gravity = gravity;
        dart.m_20242_(!gravity);
        // Aims at the middle of the target's height: for a 1.8-tall target standing at y 64, the
        // aim point is y 64.9.
        Vec3 aim = new Vec3(target.m_20185_() - dart.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D - dart.m_20186_(),
                target.m_20189_() - dart.m_20189_());
        if (gravity) {
            // 抛物线略抬高瞄准点，补偿下坠。
            aim = aim.m_82520_(0.0D, Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_) * 0.1D, 0.0D);
        }
        dart.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, speed, 0.0F);
        return dart;
    }

    public CorruptionDart setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public CorruptionDart setMaxLifetime(int ticks) {
        this.maxLifetime = ticks;
        return this;
    }

    /**
     * The effect is applied only after damage succeeds; while hitEffect stays null, hits deal
     * damage only.
     */
    public CorruptionDart setHitEffect(MobEffect effect, int duration, int amplifier) {
        this.hitEffect = effect;
        this.hitEffectDuration = duration;
        this.hitEffectAmplifier = amplifier;
        return this;
    }

    /** 命中（实体或方块）时在落点留下腐化池。 */
    public CorruptionDart withPool(float radius, int lifetime, float damage) {
        // Only damage and lifetime are written to the tag; gravity, hit effect and pool settings
        // stay in memory only.
        this.pool = true;
        this.poolRadius = radius;
        this.poolLifetime = lifetime;
        this.poolDamage = damage;
        return this;
    }

    public int getColor() {
        return this.f_19804_.m_135370_(COLOR);
    }

    public float getSize() {
        return this.f_19804_.m_135370_(SIZE);
    }

    @Override
    protected void m_8097_() {
        // Red and 0.3 are what a dart shows when it is created without going through shoot.
        this.f_19804_.m_135372_(COLOR, 0xFFFF2A2A);
        this.f_19804_.m_135372_(SIZE, 0.3F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The age check is strict: with maxLifetime 100, the dart is removed on the tick its age
        // reaches 101.
        if (!this.m_9236_().f_46443_ && this.f_19797_ > this.maxLifetime) {
            this.m_146870_();
        }
    }

    @Override
    protected float m_7139_() {
        // 0.03 is added to the fall each tick when gravity is on; otherwise the path is straight.
        return this.gravity ? 0.03F : 0.0F;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // Corruption allies are never hit, so a dart passes through them.
        return super.m_5603_(target) && !(target instanceof LivingEntity living && CorruptionSkillUtil.isCorruptionAlly(living));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        // Only living targets take damage, and only in the branch past the level flag.
        if (this.m_9236_().f_46443_ || !(result.m_82443_() instanceof LivingEntity target)) {
            return;
        }
        Entity owner = this.m_19749_();
        // The damage source names the dart as direct cause and the owner as indirect; when the
        // hurt call reports no damage, the effect is skipped.
        if (target.m_6469_(this.m_269291_().m_269390_(this, owner), this.damage) && this.hitEffect != null) {
            target.m_147207_(new MobEffectInstance(this.hitEffect, this.hitEffectDuration, this.hitEffectAmplifier), owner);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // super sends entity hits to the handler above, so damage lands before the pool spawns and
        // before removal.
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.pool) {
            // The owner is passed on only if it is a living entity; otherwise the pool gets null.
            CorruptionSkillUtil.spawnPoolAt(this.m_9236_(), result.m_82450_(), this.poolRadius, this.poolLifetime,
                    this.poolDamage, 20, this.m_19749_() instanceof LivingEntity living ? living : null);
        }
        // The dart is removed on every hit, entity or block, so it never pierces.
        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("MaxLifetime", this.maxLifetime);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads back only the two keys written in m_7380_.
        this.damage = tag.m_128457_("Damage");
        this.maxLifetime = tag.m_128451_("MaxLifetime");
    }
}
