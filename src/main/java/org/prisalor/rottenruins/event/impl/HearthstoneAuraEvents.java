/*
 * Keeps two per-UUID damage modifiers that other code sets through the static setters and that
 * onLivingHurt applies to server-side hurt events. For a hit, the attacker's outgoing multiplier
 * is applied first and the victim's incoming reduction second. Each set call restarts the expiry,
 * so a caller must keep setting a buff to hold it past TTL_TICKS. Expired entries are removed only
 * when that entity attacks or is hit, or through clear and clearAll.
 */
package org.prisalor.rottenruins.event.impl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 炉火石：伤害 buff 中枢，走纯 Forge 事件路径。
 *
 * <ul>
 *   <li>{@link #setIncomingReduction(LivingEntity, float)} ：目标
 *       接到的所有伤害减免 {@code fraction}（0..1）。</li>
 *   <li>{@link #setOutgoingMultiplier(LivingEntity, float)} ：目标
 *       造成的所有伤害乘 {@code multiplier}。</li>
 *   <li>{@link #clear(LivingEntity)} ：清零。</li>
 * </ul>
 *
 * <p>状态存在 {@link ConcurrentHashMap} 中，每个条目在设置后
 * {@link #TTL_TICKS} 个游戏刻内有效，过期后在下次受伤结算时移除。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HearthstoneAuraEvents {

    /** buff 条目的有效时长 —— 服务器 tick 数量；40 tick = 2 秒。 */
    public static final int TTL_TICKS = 40;

    /** UUID → 接到伤害的减免比例（0..1）。 */
    private static final Map<UUID, Entry> INCOMING_REDUCTION = new ConcurrentHashMap<>();

    /** UUID → 造成伤害的倍率（1.0 = 不变，>1 = 增益，<1 = 减益）。 */
    private static final Map<UUID, Entry> OUTGOING_MULTIPLIER = new ConcurrentHashMap<>();

    private HearthstoneAuraEvents() {}

    /** 单个 buff 条目：值 + 过期游戏刻。 */
    private record Entry(float value, long expiresAt) {
        /**
         * The comparison is strictly greater: an entry set at tick 100 expires at 140, still
         * applies on tick 140, and first fails on tick 141.
         */
        boolean expired(long now) { return now > expiresAt; }
    }

    /** 设目标接到的伤害减免 {@code fraction}（0..1），持续 TTL_TICKS。 */
    public static void setIncomingReduction(LivingEntity target, float fraction) {
        if (target == null || target.m_9236_().m_5776_()) return;
        // Zero or a negative value removes the entry instead of storing it, and values above 1 are
        // capped to 1, which means full immunity.
        if (fraction <= 0f) {
            INCOMING_REDUCTION.remove(target.m_20148_());
            return;
        }
        INCOMING_REDUCTION.put(target.m_20148_(),
                new Entry(Math.min(1.0f, fraction), expiryTick(target.m_9236_())));
    }

    /** 设目标造成的伤害乘 {@code multiplier}，持续 TTL_TICKS。 */
    public static void setOutgoingMultiplier(LivingEntity target, float multiplier) {
        if (target == null || target.m_9236_().m_5776_()) return;
        // A multiplier within 1e-4 of 1 removes the entry, because it would leave damage
        // unchanged; negative values are stored as 0, which zeroes outgoing damage.
        if (Math.abs(multiplier - 1.0f) < 1e-4f) {
            OUTGOING_MULTIPLIER.remove(target.m_20148_());
            return;
        }
        OUTGOING_MULTIPLIER.put(target.m_20148_(),
                new Entry(Math.max(0f, multiplier), expiryTick(target.m_9236_())));
    }

    /** 清零目标的两项 buff。 */
    public static void clear(LivingEntity target) {
        if (target == null) return;
        INCOMING_REDUCTION.remove(target.m_20148_());
        OUTGOING_MULTIPLIER.remove(target.m_20148_());
    }

    /** 清空全表。 */
    public static void clearAll() {
        INCOMING_REDUCTION.clear();
        OUTGOING_MULTIPLIER.clear();
    }

    /** 返回新条目的过期游戏刻。 */
    private static long expiryTick(Level level) {
        return level.m_46467_() + TTL_TICKS;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        // Expiry is compared against the victim's level time, the same clock that expiryTick reads
        // when an entry is set.
        final long currentTick = victim.m_9236_().m_46467_();
        float dmg = event.getAmount();
        if (dmg <= 0) return;

        // 1) 攻击者有倍率时，造成的伤害乘倍率
        var attacker = event.getSource().m_7639_();
        // The attacker is the source's causing entity; if it is absent or not living, the
        // multiplier step is skipped.
        if (attacker instanceof LivingEntity lv) {
            var out = OUTGOING_MULTIPLIER.get(lv.m_20148_());
            if (out != null) {
                if (out.expired(currentTick)) {
                    OUTGOING_MULTIPLIER.remove(lv.m_20148_());
                } else if (out.value != 1.0f) {
                    dmg *= out.value;
                }
            }
        }

        // 2) 受击者有减免时，接到的伤害按减免比例削减
        var in = INCOMING_REDUCTION.get(victim.m_20148_());
        if (in != null) {
            if (in.expired(currentTick)) {
                INCOMING_REDUCTION.remove(victim.m_20148_());
            } else if (in.value > 0f) {
                // For example, 10 damage with an attacker multiplier of 1.5 and a victim reduction
                // of 0.4 becomes 10 × 1.5 × 0.6 = 9.
                dmg *= Math.max(0f, 1.0f - in.value);
            }
        }

        // The amount is written back only when a modifier actually changed it.
        if (dmg != event.getAmount()) {
            event.setAmount(dmg);
        }
    }

    /** 调试用：当前表规模。 */
    public static String debugCounts() {
        return "incoming=" + INCOMING_REDUCTION.size()
                + ", outgoing=" + OUTGOING_MULTIPLIER.size();
    }
}
