/*
 * Shared helpers for corruption-faction mob skills: particle feedback, sounds, target selection,
 * corruption damage with horizontal knockback, movement nudges, status effects, ally support and
 * spawning a lingering corruption pool. Hostile selection funnels through isValidTarget, which
 * rejects the caster, dead or non-living entities, infected entities of a corruption type, and
 * players failing either player check; findTargets builds the nearest-first list reused by sector
 * search, nearestTarget, areaDamage and areaTrueDamage. Ally helpers use isCorruptionAlly, the
 * opposite faction rule. Particle helpers return unless the level is a ServerLevel, and no state
 * is kept between calls.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.api.infection.IInfectedEntity;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEffects;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionEntityTypes;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;
import org.prisalor.rottenruins.utils.combat.CorruptionDamageUtil;
import org.joml.Vector3f;

/**
 * 腐化种族技能共用工具集。
 * <p>
 * 所有方法均以游戏 tick 为时间单位（1 秒 = 20 tick），方便直接与效果 duration 配合。
 * 所有目标筛选均过滤腐化同源。
 */
public final class CorruptionSkillUtil {

    /** 红色（腐化主色调，ARGB）。 */
    public static final int CORRUPTION_RED = 0xFFFF2020;

    private CorruptionSkillUtil() {
    }

    /** 构造一个腐化风格的红色 {@link DustParticleOptions}。 */
    public static DustParticleOptions redDust(float scale) {
        // The color is fixed at (1.0, 0.12, 0.12), close to CORRUPTION_RED; only the size varies.
        return new DustParticleOptions(new Vector3f(1.0f, 0.12f, 0.12f), scale);
    }

    // ============================================================
    // 技能粒子反馈
    // ============================================================

    /**
     * 在施法者周围生成"汇聚式"粒子：粒子从远处朝中心飞去，营造聚气的视觉节奏。
     * @param progress 0.0~1.0，表示已经完成的蓄力进度。进度越高粒子越密集。
     */
    public static void chargeIn(LivingEntity entity, double radius, int count, float progress) {
        if (!(entity.m_9236_() instanceof ServerLevel sl)) return;
        // Clamping keeps out-of-range progress from pushing density or dust size past their
        // intended bounds.
        float p = Mth.m_14036_(progress, 0.0f, 1.0f);
        // 粒子密度随进度增大
        int n = Math.max(1, Math.round(count * (0.4f + 0.6f * p)));
        Vec3 center = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
        RandomSource random = sl.m_213780_();
        // Dust size grows from 0.7 at no progress to 1.7 when fully charged.
        DustParticleOptions dust = redDust(0.7f + p);
        for (int i = 0; i < n; i++) {
            // 球面随机分布
            double theta = random.m_188500_() * Math.PI * 2;
            // Taking acos of a uniform value in [-1, 1] spreads points evenly over the sphere
            // instead of clumping them at the poles.
            double phi = Math.acos(2 * random.m_188500_() - 1);
            // Particles start between 75% and 100% of the radius, so they form a shell rather than
            // filling the sphere.
            double r = radius * (0.75 + random.m_188500_() * 0.25);
            double ox = r * Math.sin(phi) * Math.cos(theta);
            // The vertical offset is flattened to 60%, giving a squat shell around the body's
            // mid-height.
            double oy = r * Math.cos(phi) * 0.6;
            double oz = r * Math.sin(phi) * Math.sin(theta);
            // Velocity is the offset reversed at a quarter of its length, pointing every particle
            // back at the center.
            Vec3 velocity = new Vec3(ox, oy, oz).m_82490_(-0.25);
            // A count of 0 makes the three offsets act as motion scaled by the final 1.0, so each
            // particle drifts inward along its own velocity.
            sl.m_8767_(dust, center.f_82479_ + ox, center.f_82480_ + oy, center.f_82481_ + oz, 0,
                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 1.0);
        }
    }

    /**
     * 释放完成的"爆散"效果：粒子朝四周均匀散出。
     */
    public static void burst(LivingEntity entity, double radius, int count, double speed) {
        if (!(entity.m_9236_() instanceof ServerLevel sl)) return;
        Vec3 center = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
        RandomSource random = sl.m_213780_();
        DustParticleOptions dust = redDust(1.4f);
        for (int i = 0; i < count; i++) {
            double theta = random.m_188500_() * Math.PI * 2;
            double phi = Math.acos(2 * random.m_188500_() - 1);
            double ox = radius * Math.sin(phi) * Math.cos(theta);
            // Vertical spread is halved, making the burst wider than it is tall.
            double oy = radius * Math.cos(phi) * 0.5;
            double oz = radius * Math.sin(phi) * Math.sin(theta);
            // Normalizing before scaling gives every particle the same outward speed, whatever its
            // starting distance.
            Vec3 dir = new Vec3(ox, oy, oz).m_82541_().m_82490_(speed);
            sl.m_8767_(dust, center.f_82479_ + ox, center.f_82480_ + oy, center.f_82481_ + oz, 0,
                    dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.0);
        }
    }

    /**
     * 在地面画一个预警环（范围提示）。
     */
    public static void warningRing(Level level, Vec3 center, double radius, int count, ParticleOptions dust) {
        if (!(level instanceof ServerLevel sl)) return;
        for (int i = 0; i < count; i++) {
            // Points are evenly spaced on the circle; with count 0 the loop does not run.
            double angle = i * (Math.PI * 2 / count);
            double px = center.f_82479_ + Math.cos(angle) * radius;
            double pz = center.f_82481_ + Math.sin(angle) * radius;
            // The 0.12 lift keeps the ring from hiding inside the ground surface.
            sl.m_8767_(dust, px, center.f_82480_ + 0.12, pz, 1, 0, 0.02, 0, 0);
        }
    }

    /**
     * Same ring with the default red dust at size 1.0.
     */
    public static void warningRing(Level level, Vec3 center, double radius, int count) {
        warningRing(level, center, radius, count, redDust(1.0f));
    }

    // ============================================================
    // 冲锋 / 落点选取
    // ============================================================

    /**
     * 在目标脚下生成预警环，并返回预警圆心（即目标位置）。
     */
    @Nullable
    public static Vec3 telegraphGround(Level level, @Nullable LivingEntity target, double radius) {
        if (target == null) return null;
        Vec3 pos = target.m_20182_();
        // Ring density scales with radius: radius 3 gives 18 points, and any radius below about
        // 1.34 is raised to the minimum of 8.
        warningRing(level, pos, radius, Math.max(8, (int) (radius * 6)));
        return pos;
    }

    /**
     * 在腐化体头顶释放若干烟尘。
     */
    public static void chargeSmoke(LivingEntity entity, int count) {
        if (!(entity.m_9236_() instanceof ServerLevel sl)) return;
        // Smoke is placed 0.2 above the top of the entity's height, with little vertical spread.
        sl.m_8767_(ParticleTypes.f_123755_,
                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() + 0.2,
                entity.m_20189_(), count, 0.25, 0.05, 0.25, 0.01);
    }

    // ============================================================
    // 音效辅助
    // ============================================================

    public static void playSound(LivingEntity entity, SoundEvent sound, float volume, float pitch) {
        // A null sound is skipped, so callers may pass optional sounds directly.
        if (sound == null) return;
        entity.m_9236_().m_6263_(null,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                sound, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * 带随机音调抖动的音效播放。
     */
    public static void playSoundPitched(LivingEntity entity, SoundEvent sound, float volume,
                                        float pitch, float pitchJitter) {
        if (sound == null) return;
        // Pitch varies by up to ±half the jitter, so pitch 1.0 with jitter 0.4 gives 0.8 to 1.2;
        // results are floored at 0.5.
        float p = pitch + (entity.m_217043_().m_188501_() - 0.5f) * pitchJitter;
        playSound(entity, sound, volume, Math.max(0.5f, p));
    }

    // ============================================================
    // 目标筛选
    // ============================================================

    /**
     * 目标是否可被腐化体技能命中：
     * <ul>
     *   <li>存活</li>
     *   <li>不是腐化同源</li>
     *   <li>不是玩家创造/旁观</li>
     * </ul>
     */
    public static boolean isValidTarget(@Nullable Entity attacker, @Nullable Entity candidate) {
        // Checks run cheapest first; the attacker itself is never a target, and a null attacker
        // only skips that comparison.
        if (candidate == null || candidate == attacker) return false;
        if (!(candidate instanceof LivingEntity living) || !living.m_6084_()) return false;
        // Infected entities whose infection type counts as corruption are the caster's own faction
        // and are excluded.
        if (living instanceof IInfectedEntity infected && RottenFaction.isCorruption(infected.getInfectionType())) return false;
        if (living instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        return true;
    }

    /**
     * The inflated bounding box is a coarse query; the squared-distance check then trims it to a
     * sphere, and sorting by squared distance puts the nearest first, which nearestTarget relies
     * on.
     */
    public static List<LivingEntity> findTargets(LivingEntity source, double radius) {
        List<LivingEntity> result = new ArrayList<>();
        AABB area = source.m_20191_().m_82400_(radius);
        for (LivingEntity e : source.m_9236_().m_45976_(LivingEntity.class, area)) {
            // Comparing squared values avoids a square root: radius 4 admits targets within a
            // squared distance of 16.
            if (isValidTarget(source, e) && source.m_20280_(e) <= radius * radius) {
                result.add(e);
            }
        }
        result.sort(Comparator.comparingDouble(source::m_20280_));
        return result;
    }

    /**
     * 命中"正前方扇区内"的合法目标。
     * @param angle 总张角（角度制，例如 90 表示前方 90° 扇区）
     */
    public static List<LivingEntity> findTargetsInSector(LivingEntity source, double range, double angle) {
        List<LivingEntity> result = new ArrayList<>();
        // Forward is built from yaw alone with zero pitch, so the caster's vertical look does not
        // tilt the sector.
        Vec3 forward = Vec3.m_82498_(0F, source.m_146908_());
        // A 90° sector gives halfCos = cos 45° ≈ 0.707, and a target passes when its unit
        // direction's dot product with forward is at least that.
        double halfCos = Math.cos(Math.toRadians(angle) * 0.5);
        // Distance filtering and nearest-first order come from findTargets.
        for (LivingEntity e : findTargets(source, range)) {
            Vec3 to = e.m_20182_().m_82546_(source.m_20182_());
            // A target at the caster's exact position has no direction, so it is accepted rather
            // than normalizing a zero vector.
            if (to.m_82556_() < 1e-4) {
                result.add(e);
                continue;
            }
            if (forward.m_82526_(to.m_82541_()) >= halfCos) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * 命中线段包围盒（外扩 pad）内的合法目标。
     */
    public static List<LivingEntity> findTargetsAlong(Vec3 from, Vec3 to, @Nullable Entity owner, Level level, double pad) {
        List<LivingEntity> result = new ArrayList<>();
        // Membership is decided by the padded box spanning both endpoints only, and results keep
        // the level query's order.
        AABB box = new AABB(from, to).m_82400_(pad);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, box)) {
            if (isValidTarget(owner, e)) result.add(e);
        }
        return result;
    }

    /**
     * 仅返回最近一个合法目标。
     */
    @Nullable
    public static LivingEntity nearestTarget(LivingEntity source, double radius) {
        List<LivingEntity> list = findTargets(source, radius);
        // Returns null when no valid target is within range.
        return list.isEmpty() ? null : list.get(0);
    }

    // ============================================================
    // 伤害
    // ============================================================

    /**
     * 直接对一个目标造成腐化伤害（用腐化伤害依赖）。
     */
    public static boolean strike(LivingEntity attacker, LivingEntity target, float damage, double knockback) {
        // Validity is checked again because strike may be called directly, not only from
        // areaDamage.
        if (!isValidTarget(attacker, target)) return false;
        // Knockback follows only when this damage call reports a hit.
        boolean hit = CorruptionDamageUtil.TrueHurt(attacker, target, 0.0F, damage, 1, true);
        if (hit && knockback > 0.0) {
            // The push direction runs from attacker to target with the vertical part zeroed.
            Vec3 flat = target.m_20182_().m_82546_(attacker.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            // Overlapping entities have no horizontal direction, so they take damage but no push.
            if (flat.m_82556_() > 1e-4) {
                Vec3 n = flat.m_82541_();
                target.m_5997_(n.f_82479_ * knockback, 0.25, n.f_82481_ * knockback);
                target.f_19864_ = true;
            }
        }
        return hit;
    }

    /**
     * 对范围内所有合法目标造成腐化伤害（自动过滤同源）。
     */
    public static int areaDamage(LivingEntity attacker, double radius, float damage, double knockback) {
        int count = 0;
        for (LivingEntity target : findTargets(attacker, radius)) {
            // Only landed hits are counted, so the result may be smaller than the number of
            // targets found.
            if (strike(attacker, target, damage, knockback)) count++;
        }
        return count;
    }

    /**
     * 对范围内所有合法目标造成 TrueHurt 伤害（带保护下限），命中后可附带水平击退。
     */
    public static int areaTrueDamage(LivingEntity attacker, double radius, float minDamage, float commonDamage, double knockback) {
        int count = 0;
        for (LivingEntity target : findTargets(attacker, radius)) {
            // Unlike areaDamage, this passes the minimum damage and a mode of 2 to TrueHurt and
            // relies on findTargets alone for validity.
            if (CorruptionDamageUtil.TrueHurt(attacker, target, minDamage, commonDamage, 2, true)) {
                count++;
                if (knockback > 0.0) {
                    Vec3 flat = target.m_20182_().m_82546_(attacker.m_20182_()).m_82542_(1.0, 0.0, 1.0);
                    if (flat.m_82556_() > 1e-4) {
                        Vec3 n = flat.m_82541_();
                        // The upward push here is 0.3, against 0.25 in strike.
                        target.m_5997_(n.f_82479_ * knockback, 0.3, n.f_82481_ * knockback);
                        target.f_19864_ = true;
                    }
                }
            }
        }
        return count;
    }

    // ============================================================
    // 拉扯 / 推动 / 对位
    // ============================================================

    /**
     * 把目标往某个方向拉过去（水平），y 轴给一点点浮空以避免一直卡地面。
     */
    public static void pull(Vec3 toward, LivingEntity victim, double strength, double lift) {
        Vec3 dir = toward.m_82546_(victim.m_20182_());
        // A victim already at the pull point is left alone, avoiding a zero direction.
        if (dir.m_82556_() < 1e-4) return;
        // Only the horizontal direction is normalized, so strength sets horizontal speed and lift
        // sets the vertical part.
        Vec3 flat = new Vec3(dir.f_82479_, 0.0, dir.f_82481_).m_82541_();
        victim.m_20334_(flat.f_82479_ * strength, lift, flat.f_82481_ * strength);
        victim.f_19864_ = true;
    }

    /**
     * 让实体向目标位置位移；与目标重合时沿自身朝向。
     */
    public static void lungeAt(LivingEntity entity, LivingEntity target, double horizontal, double vertical) {
        Vec3 dir = target.m_20182_().m_82546_(entity.m_20182_());
        Vec3 flat = new Vec3(dir.f_82479_, 0.0, dir.f_82481_);
        // When the two positions coincide horizontally, the entity lunges along its own yaw
        // instead.
        if (flat.m_82556_() < 1e-4) flat = Vec3.m_82498_(0F, entity.m_146908_());
        Vec3 n = flat.m_82541_();
        entity.m_20334_(n.f_82479_ * horizontal, vertical, n.f_82481_ * horizontal);
        entity.f_19812_ = true;
        entity.f_19864_ = true;
    }

    /**
     * 转向目标（瞬间朝向，不带插值）。
     */
    public static void faceTarget(LivingEntity entity, Entity target) {
        Vec3 dir = target.m_20182_().m_82546_(entity.m_20182_());
        // atan2(z, x) in degrees minus 90 converts to yaw, where yaw 0 faces +z: a target straight
        // along +z gives 90° − 90° = 0.
        float yaw = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        entity.m_146922_(yaw);
        entity.m_5616_(yaw);
    }

    // ============================================================
    // 状态效果
    // ============================================================

    public static void applyEffect(LivingEntity target, MobEffect effect, int duration, int amplifier) {
        if (target == null || effect == null) return;
        // Applied as a non-ambient, visible effect.
        target.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
    }

    public static void stackEffect(LivingEntity target, MobEffect effect, int duration, int amplifier) {
        if (target == null || effect == null) return;
        // Merges with any current instance by keeping the longer duration and the higher level: an
        // existing 100 ticks at level 2 plus a new 200 ticks at level 1 becomes 200 ticks at level
        // 2.
        MobEffectInstance current = target.m_21124_(effect);
        if (current == null) {
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
        } else {
            target.m_7292_(new MobEffectInstance(effect,
                    Math.max(duration, current.m_19557_()),
                    Math.max(amplifier, current.m_19564_()),
                    false, true));
        }
    }

    public static int buffAllies(Mob source, double radius, MobEffect effect, int duration, int amplifier) {
        int count = 0;
        AABB area = source.m_20191_().m_82400_(radius);
        for (LivingEntity ally : source.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (ally == source || !ally.m_6084_()) continue;
            // Only living corruption allies that are also Mobs receive the buff and count toward
            // the result.
            if (!isCorruptionAlly(ally) || !(ally instanceof Mob)) continue;
            ally.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
            count++;
        }
        return count;
    }

    /**
     * 清空腐化同源的有害效果。
     *
     * @return 被净化的盟友数量
     */
    public static int purifyAllies(Mob source, double radius) {
        int count = 0;
        AABB area = source.m_20191_().m_82400_(radius);
        for (LivingEntity ally : source.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (ally == source || !ally.m_6084_()) continue;
            if (!isCorruptionAlly(ally)) continue;
            boolean cleaned = false;
            // 先遍历一份副本，避免并发修改
            java.util.Collection<MobEffectInstance> all = new ArrayList<>(ally.m_21220_());
            for (MobEffectInstance inst : all) {
                // Effects for which this check is true are kept; all others are removed.
                if (inst.m_19544_().m_19486_()) continue;
                ally.m_21195_(inst.m_19544_());
                cleaned = true;
            }
            // The result counts allies cleaned, not effects removed.
            if (cleaned) count++;
        }
        return count;
    }

    // ============================================================
    // 效果快捷 wrapper
    // ============================================================

    public static void corrupt(LivingEntity target, int duration, int amplifier) {
        // These wrappers forward to applyEffect with a fixed effect and do not use stackEffect's
        // duration and level merging.
        applyEffect(target, CorruptionEffects.CORRUPTION.get(), duration, amplifier);
    }

    public static void bleed(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, CorruptionEffects.BLEEDING.get(), duration, amplifier);
    }

    public static void fear(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, CorruptionEffects.FEAR.get(), duration, amplifier);
    }

    public static void lysis(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, CorruptionEffects.LYSIS.get(), duration, amplifier);
    }

    public static void slow(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, MobEffects.f_19597_, duration, amplifier);
    }

    public static void wither(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, MobEffects.f_19615_, duration, amplifier);
    }

    public static void poison(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, MobEffects.f_19614_, duration, amplifier);
    }

    public static void nausea(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, MobEffects.f_19604_, duration, amplifier);
    }

    public static void hunger(LivingEntity target, int duration, int amplifier) {
        applyEffect(target, MobEffects.f_19612_, duration, amplifier);
    }

    /**
     * 按伤害比例回血（仅在 HP 未满时生效，半血以下比例翻倍）。
     */
    public static void lifesteal(LivingEntity self, float damage, float ratio) {
        // Zero or negative damage heals nothing.
        if (damage <= 0f) return;
        float effective = ratio;
        // At or below half health the ratio doubles.
        if (self.m_21223_() <= self.m_21233_() * 0.5f) {
            effective *= 2.0f;
        }
        // Healing is capped at missing health: max 20, health 8, damage 10 and ratio 0.3 give an
        // effective ratio of 0.6 and heal min(12, 6) = 6.
        float heal = Math.min(self.m_21233_() - self.m_21223_(), damage * effective);
        if (heal > 0f) self.m_5634_(heal);
    }

    /**
     * 在指定位置生成一片持续腐化区域。
     */
    public static void spawnPoolAt(Level level, Vec3 pos, double radius, int lifetime, float damage, int interval, @Nullable LivingEntity owner) {
        if (!(level instanceof ServerLevel sl)) return;
        CorruptionPoolEntity pool = CorruptionEntityTypes.CORRUPTION_POOL.get().m_20615_(level);
        // Entity creation can yield null; in that case nothing is spawned.
        if (pool == null) return;
        pool.setOwner(owner);
        pool.setRadius((float) radius);
        pool.setLifetime(lifetime);
        pool.setDamagePerInterval(damage);
        pool.setDamageInterval(interval);
        // The pool is configured and positioned before it is added to the level.
        pool.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        sl.m_7967_(pool);
    }

    /**
     * 统计施法者周围腐化盟友数量。
     */
    public static int countAllies(Mob source, double radius) {
        int count = 0;
        AABB area = source.m_20191_().m_82400_(radius);
        // Unlike buffAllies, any living corruption ally counts, whether or not it is a Mob.
        for (LivingEntity ally : source.m_9236_().m_45976_(LivingEntity.class, area)) {
            if (ally == source || !ally.m_6084_()) continue;
            if (isCorruptionAlly(ally)) count++;
        }
        return count;
    }

    /**
     * 当前生命比例（0~1）。
     */
    public static float healthRatio(LivingEntity entity) {
        float max = entity.m_21233_();
        // A non-positive maximum returns 0 instead of dividing by it; other results are clamped to
        // 0..1.
        return max <= 0f ? 0f : Mth.m_14036_(entity.m_21223_() / max, 0f, 1f);
    }

    /**
     * This is the faction rule isValidTarget uses to exclude targets, here used to include allies.
     */
    public static boolean isCorruptionAlly(LivingEntity entity) {
        return entity instanceof IInfectedEntity infected
                && RottenFaction.isCorruption(infected.getInfectionType());
    }
}
