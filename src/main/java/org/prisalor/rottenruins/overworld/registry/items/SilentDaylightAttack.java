/*
 * Runs the follow-up slashes that fire on the server after a player holding SilentDaylight lands a
 * hit. onAttackLanded takes a percentage of the target's max health directly and queues
 * SLASH_COUNT entries in the static PENDING list, which is shared by all players. onServerTick
 * counts every entry down once per tick and passes expired entries to resolve. resolve looks the
 * player and target up again by UUID, spawns the visual and damages every living entity near the
 * target. For each victim, percent-of-max damage is written first, then ice damage goes through
 * SpellDamageUtil.hurt, with a direct health write when that returns false.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.compat.BCCoreCompat;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.SwordAuraEntity;
import org.prisalor.rottenruins.utils.ModUtils;
import org.prisalor.rottenruins.utils.SpellDamageUtil;
import org.jetbrains.annotations.Nullable;

/**
 * {@link SilentDaylight} 命中后的追击斩（服务端）。
 *
 * <p>玩家手持 {@link SilentDaylight} 命中目标时，先按目标最大生命的
 * {@value #NORMAL_ATTACK_PERCENT}% 直接扣血，再排期 {@value #SLASH_COUNT} 道寒冰刀气，
 * 每隔 {@value #SLASH_INTERVAL} tick 结算一道。每道刀气对范围内目标造成
 * {@value #PERCENT_HEALTH}% 最大生命的百分比伤害，外加随持剑者攻击力缩放的冰属性伤害。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SilentDaylightAttack {

    /** 两道刀气的命中间隔（tick）≈ 0.3s。 */
    public static final int SLASH_INTERVAL = 6;
    /** 连斩道数。 */
    public static final int SLASH_COUNT = 3;
    /** 每道刀气基础冰属性伤害（点）。 */
    public static final float ICE_DAMAGE = 18f;

    /** 攻击力倍率的参考攻击力：攻击力等于此值时冰伤为基础值。 */
    public static final double REFERENCE_ATTACK_DAMAGE = 9.0;

    /** 攻击力倍率封顶。 */
    public static final double MAX_ATTACK_SCALE = 10.0;

    /** 每道刀气百分比伤害占<b>目标最大生命</b>的百分比（5 = 5%）。 */
    public static final float PERCENT_HEALTH = 5f;

    /** 普攻命中时按目标最大生命直接扣除的百分比。 */
    public static final float NORMAL_ATTACK_PERCENT = 5f;

    /** 刀气视觉高度（格）。 */
    public static final float SLASH_HEIGHT = 14f;
    /** 刀气厚度（格）。 */
    public static final float SLASH_RADIUS = 0.19f;
    /** 刀气火花带步数（单侧，从中心向两端各延伸 N 步）。 */
    public static final int SLASH_SPARK_STEPS = 5;

    /** 刀气命中半径（格），以目标中心为球心。 */
    public static final double SLASH_RANGE = 4.5;

    /**
     * 按持剑者当前攻击力缩放后的冰属性伤害：
     * <p>{@code ICE_DAMAGE × min(attackDamage / REFERENCE_ATTACK_DAMAGE, MAX_ATTACK_SCALE)}</p>
     *
     * @param player 持剑者；为 null、读取失败或攻击力非法（NaN / 无穷 / 非正）时返回基础值
     * @return 实际冰属性伤害（点）
     */
    public static float iceDamageOf(@Nullable Player player) {
        // A null player gets the unscaled base of 18.
        if (player == null) return ICE_DAMAGE;
        double attack;
        // Any Throwable from the attribute read falls back to the base value instead of aborting
        // the slash.
        try {
            attack = player.m_21133_(Attributes.f_22281_); // ATTACK_DAMAGE
        } catch (Throwable t) {
            return ICE_DAMAGE;
        }
        // NaN, infinite, zero or negative attack all give the base value, so the scale below is
        // always positive.
        if (!Double.isFinite(attack) || attack <= 0) return ICE_DAMAGE;
        // Examples: attack 9 gives scale 1 and 18 damage; attack 4.5 gives 0.5 and 9; attack 135
        // gives 15, capped to 10, so 180. There is no lower clamp, so weak attack lowers ice
        // damage below base.
        double scale = Math.min(MAX_ATTACK_SCALE, attack / REFERENCE_ATTACK_DAMAGE);
        return (float) (ICE_DAMAGE * scale);
    }

    /**
     * 排队中的一道刀气：发起玩家 UUID、目标 UUID、剩余 tick、序号。
     * 记录 UUID 而非实体引用，结算时找不到实体就跳过。
     */
    private record PendingSlash(UUID playerId, UUID targetId, int ticksLeft, int index) {}

    /**
     * Records are immutable, so countdowns are replaced in place rather than mutated. Entries are
     * never merged, so each further hit adds another SLASH_COUNT entries.
     */
    private static final List<PendingSlash> PENDING = new ArrayList<>();

    private static boolean warnedNoEngine;
    /** 冰伤走直接改血兜底时的警告只打印一次。 */
    private static boolean iceFallbackWarned;

    private SilentDaylightAttack() {}

    /**
     * 玩家命中实体时调用：先按最大生命百分比扣血，再排期三道刀气。
     */
    public static void onAttackLanded(ServerPlayer player, LivingEntity target) {
        ItemStack held = player.m_21205_();
        if (!(held.m_41720_() instanceof SilentDaylight)) return;
        // A null or no-longer-alive target ends here, before any damage or queueing.
        if (target == null || !target.m_6084_()) return;

        // 普攻命中这一下先按最大生命百分比直接扣血
        writePercentOfMax(player, target, NORMAL_ATTACK_PERCENT,
                player.m_269291_().m_269075_(player));

        // 再把刀气逐道排进调度器，第 i 道延迟 i * SLASH_INTERVAL tick
        for (int i = 0; i < SLASH_COUNT; i++) {
            // Delays are 0, 6 and 12. An entry is resolved on the first END tick that sees it at
            // 0, so with hit tick t the slashes land at t, t+6 and t+12.
            PENDING.add(new PendingSlash(player.m_20148_(), target.m_20148_(),
                    i * SLASH_INTERVAL, i));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires for both START and END, so filtering to END counts each tick once.
        if (event.phase != TickEvent.Phase.END) return;
        if (PENDING.isEmpty()) return;

        // 倒数到 0 的刀气移出并结算，其余剩余 tick 减一
        ListIterator<PendingSlash> it = PENDING.listIterator();
        while (it.hasNext()) {
            PendingSlash p = it.next();
            if (p.ticksLeft() > 0) {
                // The entry is decremented this tick and not resolved, which is why a delay of 6
                // fires on the seventh tick that sees it.
                it.set(new PendingSlash(p.playerId(), p.targetId(),
                        p.ticksLeft() - 1, p.index()));
                continue;
            }
            // The entry is removed through the iterator before resolving, so it cannot fire twice
            // even if resolve bails out early.
            it.remove();
            resolve(event.getServer(), p);
        }
    }

    /**
     * 结算一道刀气：在目标中心生成刀气视觉，并对范围内目标造成伤害。
     */
    private static void resolve(MinecraftServer server, PendingSlash p) {
        // A player who has left the server is not found, and the slash is silently dropped.
        ServerPlayer player = server.m_6846_().m_11259_(p.playerId());
        if (player == null || !player.m_6084_()) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // The target is searched only in the player's current level, so a dimension change between
        // hit and slash drops it.
        if (!(level.m_8791_(p.targetId()) instanceof LivingEntity target) || !target.m_6084_()) return;

        // 玩家在这期间换掉了 SilentDaylight 就不再追斩
        if (!(player.m_21205_().m_41720_() instanceof SilentDaylight)) return;

        // The anchor is taken from the target's position at resolve time, not at the original hit,
        // so the slash follows a moving target.
        Vec3 anchor = target.m_20191_().m_82399_();
        spawnSlashVisual(level, anchor);
        applySlashDamage(level, player, player.m_21205_(), anchor);
    }

    /**
     * 生成一道寒冰刀气，并沿刀气轴布置火花、两端烟雾、中心雪花粒子和音效。
     */
    private static void spawnSlashVisual(ServerLevel level, Vec3 center) {
        SwordAuraEntity slash = SwordAuraEntity.spawnFrostSlash(
                level, center, 1.0F, SLASH_HEIGHT, SLASH_RADIUS, 16, 0.30F);

        // 沿刀气轴每侧 SLASH_SPARK_STEPS 步布置火花，单侧长度为 half
        Vec3 axis = slashAxisOf(slash);
        // This is a literal 7.0, equal to half of SLASH_HEIGHT (14), but not derived from it, so
        // changing SLASH_HEIGHT leaves the spark band length unchanged.
        double half = 7.0;
        for (int i = -SLASH_SPARK_STEPS; i <= SLASH_SPARK_STEPS; i++) {
            if (i == 0) continue;
            // With 5 steps and half 7, the points sit at ±1.4, ±2.8, ±4.2, ±5.6 and ±7.0 along the
            // axis, which makes ten sparks, with the outermost at the slash ends.
            double along = half * i / SLASH_SPARK_STEPS;
            Vec3 p = center.m_82549_(axis.m_82490_(along));
            level.m_8767_(ParticleTypes.f_175821_, p.f_82479_, p.f_82480_, p.f_82481_,
                    1, 0.04D, 0.04D, 0.04D, 0.0D);
        }
        // 刀气两端各一团烟
        for (int end = -1; end <= 1; end += 2) {
            Vec3 p = center.m_82549_(axis.m_82490_(end * half));
            level.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_,
                    5, 0.12D, 0.12D, 0.12D, 0.01D);
        }
        // 中心散开的粒子
        level.m_8767_(ParticleTypes.f_175830_, center.f_82479_, center.f_82480_, center.f_82481_,
                18, 0.7D, 0.7D, 0.7D, 0.16D);

        // Passing null as the player means no player is excluded from hearing the sound, including
        // the attacker.
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_12317_, SoundSource.PLAYERS, 0.9F, 0.7F);
    }

    /**
     * 由刀气实体的俯仰角和偏航角求刀气的长轴方向。
     */
    private static Vec3 slashAxisOf(SwordAuraEntity slash) {
        double pitch = Math.toRadians(slash.getPitch());
        double yaw = Math.toRadians(slash.getYaw());
        // Angles are in degrees. Pitch 0 gives a vertical axis (0,1,0), while pitch 90 gives a
        // horizontal axis (-cos yaw, 0, sin yaw).
        return new Vec3(-Math.sin(pitch) * Math.cos(yaw), Math.cos(pitch), Math.sin(pitch) * Math.sin(yaw));
    }

    /**
     * 选取以中心为球心、半径 {@link #SLASH_RANGE} 内（按包围盒最近距离）的活体，逐个结算伤害。
     */
    private static void applySlashDamage(ServerLevel level, ServerPlayer player,
                                         ItemStack held, Vec3 center) {
        double rangeSqr = SLASH_RANGE * SLASH_RANGE;
        // The query box is a cube of half-size 4.5 around the center. The predicate then keeps
        // only entities whose bounding box comes within 4.5 blocks (squared 20.25), so large mobs
        // count when their edge touches the sphere.
        AABB box = new AABB(center, center).m_82400_(SLASH_RANGE);
        List<LivingEntity> hits = level.m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_() && e.m_20191_().m_272282_(center) <= rangeSqr);
        for (LivingEntity victim : hits) hurtOneSlash(level, player, held, victim);
    }

    /**
     * 对单个目标结算一道刀气：先按最大生命百分比扣血，目标仍存活时再造成冰属性伤害；
     * 冰伤未经伤害管线落地时改为直接扣血。最后补死亡判定并施加冰冻。
     */
    private static void hurtOneSlash(ServerLevel level, ServerPlayer player,
                                    ItemStack held, LivingEntity victim) {
        // One source is reused for the percent damage, the ice damage, the fallback and the death
        // call, so every step credits the same cause.
        DamageSource source = SpellDamageUtil.iceSourceOf(victim, player);

        // With 5%, a 20-health mob loses 1 point (the minimum) and a 300-health mob loses 15.
        writePercentOfMax(player, victim, PERCENT_HEALTH, source);
        if (victim.m_6084_()) {
            SpellDamageUtil.prepareRepeatHit(victim);
            float ice = iceDamageOf(player);
            boolean applied = SpellDamageUtil.hurt(victim, source, held, player, ice);
            // The fallback runs only when the pipeline reports no damage and the victim is still
            // alive, so a victim killed by the percent step is not hit again.
            if (!applied && victim.m_6084_()) {
                warnIceFallbackOnce(victim, ice);
                writeIceDamage(player, victim, ice, source);
            }
            iceHitFeedback(level, victim);
        }
        // 血量已归零但尚未走死亡流程时补一次 die
        if (victim.m_21224_() && !victim.m_213877_() && !victim.f_20890_) {
            victim.m_6667_(source);
        }
        // 冰冻到满
        if (victim.m_6084_() || victim.m_21224_()) {
            victim.m_146917_(victim.m_146891_());
        }
    }

    /**
     * 直接扣除冰伤点数：归因击杀、写血量并同步，血量降到 0 及以下时触发死亡。
     */
    private static void writeIceDamage(ServerPlayer player, LivingEntity victim, float ice,
                                       DamageSource source) {
        if (victim == null || !victim.m_6084_() || ice <= 0) return;
        float before = BCCoreCompat.getHealth(victim);
        // A NaN from the compat layer falls back to the entity's own health reading.
        if (Float.isNaN(before)) before = victim.m_21223_();
        float after = before - ice;
        // This guard returns when the subtraction does not lower health, for example when health
        // is infinite.
        if (after >= before) return;

        // Kill credit is applied before health is lowered, so the death call below happens after
        // the attribution.
        SpellDamageUtil.applyKillCredit(player, victim);

        BCCoreCompat.setHealth(victim, after);
        victim.f_19804_.m_135381_(LivingEntity.f_20961_, after);

        // Health is not clamped, so it may be stored negative before the death call.
        if (after <= 0.0F) {
            victim.m_6667_(source);
        }
    }

    private static void warnIceFallbackOnce(LivingEntity victim, float ice) {
        // The flag is static and is set before logging. onServerStopped does not reset it, so it
        // warns once per process.
        if (iceFallbackWarned) return;
        iceFallbackWarned = true;
        ModUtils.LOGGER.warn("[SilentDaylight] 冰伤 {} 点没有经事件链落地（目标 {}），"
                        + "已改用直接改血兜底。此警告只打一次，后续静默走兜底。",
                ice, victim.m_6095_().m_147048_());
    }

    /** 命中目标时在其身上生成的粒子。 */
    private static void iceHitFeedback(ServerLevel level, LivingEntity victim) {
        // The burst is placed at 60% of the victim's height.
        level.m_8767_(ParticleTypes.f_175821_,
                victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.6, victim.m_20189_(),
                6, 0.30D, 0.35D, 0.30D, 0.02D);
    }

    /**
     * 按最大生命百分比直接扣血（至少 1 点）。和 {@link #writeIceDamage} 同构。
     */
    private static void writePercentOfMax(ServerPlayer player, LivingEntity victim, float percent,
                                          DamageSource source) {
        if (victim == null || !victim.m_6084_() || percent <= 0.0F) return;
        float max = victim.m_21233_();
        if (!Float.isFinite(max) || max <= 0.0F) return;
        // The amount is at least 1. For example, max 40 at 5% is 2, and max 10 at 5% is 0.5,
        // raised to 1.
        float amount = Math.max(1.0F, max * (percent / 100.0F));
        float before = BCCoreCompat.getHealth(victim);
        if (Float.isNaN(before)) before = victim.m_21223_();
        float after = before - amount;
        // This is the same guard as in writeIceDamage, for health that the subtraction cannot
        // lower.
        if (after >= before) return;

        SpellDamageUtil.applyKillCredit(player, victim);

        BCCoreCompat.setHealth(victim, after);
        victim.f_19804_.m_135381_(LivingEntity.f_20961_, after);

        if (after <= 0.0F) {
            victim.m_6667_(source);
        }
    }

    /**
     * 服务端停止后清空刀气调度器。
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clearing the list stops queued slashes from one server session, with their stale UUIDs,
        // from resolving in the next session started in the same process.
        PENDING.clear();
    }

    /** 当前排队中的刀气数量。 */
    public static int pendingCount() {
        return PENDING.size();
    }
}
