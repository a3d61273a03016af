/*
 * Keeps custom status effects on living entities in a capability holder and drives their lifecycle
 * from the server. Adding checks canApply, stores the instance, runs onAdded and applies attribute
 * modifiers. Removing, clearing and expiry undo this by removing modifiers and calling onRemoved.
 * tick is the per-tick driver: on the server it fires effect hooks, counts durations down and
 * drops expired entries, while the tickClient path only counts down. Every change ends in
 * syncToClients, which serializes the whole holder into one packet; the dirty flag and a periodic
 * check decide when unforced syncs go out.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.s2c.CustomEffectSyncPacket;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.capability.CapabilityAttacher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义 Buff 的统一管理入口。
 *
 * <p>封装对 {@link CustomEffectHolder} 的服务器权威操作、属性修饰符生命周期与网络同步。
 *
 * <p>生命周期说明：
 * <ul>
 *   <li>添加：{@link #addEffect} → {@code effect.canApply} → put → {@code onAdded} → {@code applyAttributeModifiers} → 同步客户端</li>
 *   <li>移除：{@link #removeEffect} → holder.remove → {@code removeAttributeModifiers} → {@code onRemoved} → 同步客户端</li>
 *   <li>过期：{@link #tick} 中依次调用 {@code onEntityTick} / {@code applyEffectTick}（按 {@code isDurationEffectTick}），
 *       再由 instance.tickDown 递减时长，到期后移除</li>
 *   <li>网络：有效果到期时强制同步，否则周期性地按 dirty 标志同步到客户端</li>
 * </ul>
 *
 * <p>契约：添加操作仅在服务端生效（{@code !isClientSide}）。
 */
public final class CustomEffects {

    /**
     * 周期性（每 2s）按 dirty 标志检查并同步到客户端。
     */
    private static final int RESYNC_INTERVAL = 40;

    private CustomEffects() {
    }

    /**
     * 获取实体上的 Holder；不存在则返回 null（不创建）。
     */
    @Nullable
    public static CustomEffectHolder getHolder(@Nullable LivingEntity entity) {
        if (entity == null) return null;
        // Returns null rather than creating a holder, so every method below treats a missing
        // holder as having no effects and does nothing.
        return CapabilityAttacher.getCapability(entity, CapabilityRegistry.CUSTOM_EFFECT_CAP, null);
    }

    // ───────────────────────────── 添加 / 移除 ─────────────────────────────

    /**
     * 向实体添加一个 Buff。
     *
     * <p>添加成功时立即调用 {@code onAdded} 与 {@code applyAttributeModifiers}，并触发同步。
     *
     * @return holder.put 的返回值；无法添加时为 false
     */
    public static boolean addEffect(@NotNull LivingEntity entity, @NotNull CustomEffectInstance instance) {
        CustomEffectHolder holder = getHolder(entity);
        // Rejects the add when the entity has no holder, fails m_6084_(), or when
        // m_9236_().m_5776_() is true. A rejected add returns false before any hook or sync runs.
        if (holder == null || !entity.m_6084_() || entity.m_9236_().m_5776_()) return false;

        CustomEffectBase effect = instance.getEffect();
        if (!effect.canApply(entity)) return false;

        boolean applied = holder.put(instance);
        // The hooks below run on the instance the holder keeps after put, read back with get, not
        // on the argument. So the amplifier applied is the stored one, even when put returns
        // false. A null here means nothing is stored, so nothing is applied.
        CustomEffectInstance current = holder.get(effect);
        if (current == null) return false;

        effect.onAdded(entity, current);
        effect.applyAttributeModifiers(entity, current.getAmplifier());
        // Forced, so the packet goes out whatever the dirty flag says.
        syncToClients(entity, holder, true);
        return applied;
    }

    public static boolean addEffect(@NotNull LivingEntity entity,
                                    @NotNull CustomEffectBase effect,
                                    int duration,
                                    int amplifier) {
        // Convenience overload that wraps the values in a new instance and goes through the same
        // checks and hooks.
        return addEffect(entity, new CustomEffectInstance(effect, duration, amplifier));
    }

    public static boolean addEffect(@NotNull LivingEntity entity,
                                    @NotNull CustomEffectBase effect) {
        return addEffect(entity, new CustomEffectInstance(effect));
    }

    /**
     * 移除指定效果并触发 {@code removeAttributeModifiers} 与 {@code onRemoved}。
     */
    public static boolean removeEffect(@NotNull LivingEntity entity, @Nullable CustomEffectBase effect) {
        CustomEffectHolder holder = getHolder(entity);
        if (holder == null || effect == null) return false;

        // Taking the entry out of the holder first means an absent effect returns false before any
        // hook runs. removed carries the amplifier that was applied, which is passed to
        // removeAttributeModifiers.
        CustomEffectInstance removed = holder.remove(effect);
        if (removed == null) return false;

        effect.removeAttributeModifiers(entity, removed.getAmplifier());
        effect.onRemoved(entity, removed);
        syncToClients(entity, holder, true);
        return true;
    }

    /**
     * 清除实体上所有效果；实体不再存活时由 {@link #tick} 调用。
     */
    public static boolean removeAllEffects(@NotNull LivingEntity entity) {
        CustomEffectHolder holder = getHolder(entity);
        if (holder == null || holder.isEmpty()) return false;

        // clear hands back the removed instances, and the hooks run over that list after the
        // holder is already empty.
        List<CustomEffectInstance> snapshot = holder.clear();
        for (CustomEffectInstance instance : snapshot) {
            CustomEffectBase effect = instance.getEffect();
            effect.removeAttributeModifiers(entity, instance.getAmplifier());
            effect.onRemoved(entity, instance);
        }
        syncToClients(entity, holder, true);
        return true;
    }

    // ───────────────────────────── 查询 ─────────────────────────────

    public static boolean hasEffect(@Nullable LivingEntity entity, @Nullable CustomEffectBase effect) {
        CustomEffectHolder holder = getHolder(entity);
        return holder != null && holder.has(effect);
    }

    @Nullable
    public static CustomEffectInstance getEffect(@Nullable LivingEntity entity, @Nullable CustomEffectBase effect) {
        CustomEffectHolder holder = getHolder(entity);
        return holder == null ? null : holder.get(effect);
    }

    public static int getAmplifier(@Nullable LivingEntity entity, @Nullable CustomEffectBase effect) {
        CustomEffectInstance instance = getEffect(entity, effect);
        // Returns the amplifier plus one, so 0 means absent: a stored amplifier of 0 reads as 1,
        // and an amplifier of 2 reads as 3.
        return instance == null ? 0 : instance.getAmplifier() + 1;
    }

    public static int getDuration(@Nullable LivingEntity entity, @Nullable CustomEffectBase effect) {
        CustomEffectInstance instance = getEffect(entity, effect);
        return instance == null ? 0 : instance.getDuration();
    }

    /**
     * 返回实体当前所有 Buff；无 Holder 时返回空列表。
     */
    @NotNull
    public static Collection<CustomEffectInstance> getActiveEffects(@Nullable LivingEntity entity) {
        CustomEffectHolder holder = getHolder(entity);
        return holder == null ? List.of() : holder.all();
    }

    // ───────────────────────────── 每 tick 维护 ─────────────────────────────

    /**
     * 每 tick 调用。处理：
     * <ul>
     *   <li>调用 {@code onEntityTick} / {@code applyEffectTick}（按 {@code isDurationEffectTick} 节流）</li>
     *   <li>递减持续时间，过期自动移除并触发生命周期钩子</li>
     *   <li>到期强制同步 / 周期性按 dirty 同步</li>
     * </ul>
     */
    public static void tick(@NotNull LivingEntity entity) {
        CustomEffectHolder holder = getHolder(entity);
        if (holder == null || holder.isEmpty()) return;

        // When m_9236_().m_5776_() is true, only the countdown in tickClient runs and no effect
        // hooks fire.
        if (entity.m_9236_().m_5776_()) {
            // 客户端：仅计时，到期在本地移除
            tickClient(holder);
            return;
        }

        if (!(entity.m_9236_() instanceof ServerLevel level)) return;
        // An entity that fails m_6084_() loses every effect through removeAllEffects, which also
        // runs the removal hooks and forces a sync.
        if (!entity.m_6084_()) {
            removeAllEffects(entity);
            return;
        }

        boolean changed = false;
        // Iterates a List.copyOf snapshot because expired entries are removed from the holder
        // inside the loop.
        for (CustomEffectInstance instance : List.copyOf(holder.all())) {
            CustomEffectBase effect = instance.getEffect();

            // 1. 持续触发
            effect.onEntityTick(level, entity, instance);

            // 2. 间隔触发
            if (!instance.isInfinite() && effect.isDurationEffectTick(instance.getDuration(), instance.getAmplifier())) {
                effect.applyEffectTick(level, entity, instance);
            }

            // 3. 时长衰减
            if (!instance.tickDown()) {
                effect.removeAttributeModifiers(entity, instance.getAmplifier());
                effect.onRemoved(entity, instance);
                holder.remove(effect);
                changed = true;
            }
        }

        // An expiry forces a send. Otherwise, when entity.f_19797_ is a multiple of
        // RESYNC_INTERVAL (for example 80 or 120), an unforced sync goes out only if the holder is
        // dirty.
        if (changed || (entity.f_19797_ % RESYNC_INTERVAL == 0)) {
            syncToClients(entity, holder, changed);
        }
    }

    /**
     * 客户端每 tick：仅做时长衰减用于本地表现，到期后直接从 Holder 移除（不触发生命周期钩子）。
     */
    private static void tickClient(@NotNull CustomEffectHolder holder) {
        // Uses a snapshot for the same reason as tick, since expired entries are removed during
        // iteration.
        for (CustomEffectInstance instance : List.copyOf(holder.all())) {
            if (!instance.tickDown()) {
                holder.remove(instance.getEffect());
            }
        }
    }

    // ───────────────────────────── 网络同步 ─────────────────────────────

    /**
     * 把 Holder 序列化到所有追踪该实体的客户端 + 实体自身。
     *
     * @param holder Holder
     * @param force  true 表示无视 dirty 标志强制发送
     */
    public static void syncToClients(@NotNull LivingEntity entity, @NotNull CustomEffectHolder holder, boolean force) {
        if (!force && !holder.isDirty()) return;
        // The dirty flag is cleared before the visibility check, so an unforced call that skips
        // sending below still consumes it.
        holder.clearDirty();

        // 空 Holder 或强制同步仍会发送，让客户端清空；非强制、非空且没有可见 Buff 时跳过发送
        if (!force && !holder.isEmpty() && holder.all().stream().noneMatch(i -> i.getEffect().isVisible())) {
            return;
        }

        // Sends the id from m_19879_() together with the whole holder as serializeNBT produces it,
        // not just the entries that changed.
        NetworkHelper.sendToTrackingAndSelf(entity,
                new CustomEffectSyncPacket(entity.m_19879_(), holder.serializeNBT()));
    }

    /**
     * 强制把当前实体的 Buff 同步给客户端。
     */
    public static void syncNow(@NotNull LivingEntity entity) {
        CustomEffectHolder holder = getHolder(entity);
        // With no holder this does nothing; otherwise it always sends, even when the holder is
        // empty.
        if (holder != null) {
            syncToClients(entity, holder, true);
        }
    }

    // ───────────────────────────── 非法使用防御 ─────────────────────────────

    /**
     * 实体是否挂载了 Holder。
     */
    public static boolean hasHolder(@Nullable LivingEntity entity) {
        return getHolder(entity) != null;
    }

    /**
     * 实体是否处于服务端，且（若为玩家）未被移除。
     */
    public static boolean isServerSide(@NotNull LivingEntity entity) {
        // True only when m_9236_().m_5776_() is false and, for a Player, m_213877_() is also
        // false. Non-players need only the first condition.
        return !entity.m_9236_().m_5776_() && !(entity instanceof Player p && p.m_213877_());
    }
}
