package org.prisalor.rottenruins.event.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.RegisterCustomEffect;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * <b>奥法印记（arcane_mark）</b>——带印记的实体受伤时，为其排入一轮负面效果，逐 tick 施加。
 * <ul>
 *   <li>监听 {@link LivingHurtEvent}：{@code victim} 仍带有印记时入队。</li>
 *   <li>候选池 = 当前注册表里所有 {@link MobEffectCategory#HARMFUL} 效果
 *       （按注册顺序取前 {@link #MAX_QUEUE} 个）。</li>
 *   <li>victim 身上已有且剩余时长不低于 60 tick 的效果会被跳过（见 {@link #needsApply}）。</li>
 *   <li>同一 {@link UUID} 的 victim 在一轮施加完成前，再次受伤不会重新入队。</li>
 *   <li>每个 victim 每个 tick 最多施加 {@link #MAX_APPLY_PER_TICK} 个效果。</li>
 *   <li>印记结束 → {@link #drainOne} 检测到后移除该 victim 的全部待施加任务。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArcaneMarkHandler {

    /**
     * 负面效果的最长持续时间（tick）。
     */
    public static final int HARMFUL_DURATION = 120;

    /**
     * 负面效果固定为 level 1，不做堆叠提升。
     */
    public static final int HARMFUL_AMPLIFIER = 0;

    /**
     * 每个 victim 每个 tick 最多施加的负面效果个数。
     */
    public static final int MAX_APPLY_PER_TICK = 1;

    /**
     * 负面效果池的容量上限。
     */
    private static final int MAX_QUEUE = 256;

    /**
     * 待施加表条目超过此值时整体清空。
     */
    private static final int MAX_PENDING = 512;

    /**
     * 每个 victim 一份施加任务（key=实体 UUID，value=本轮的施加顺序与进度）。
     */
    private static final Map<UUID, Batch> PENDING = new ConcurrentHashMap<>();

    private ArcaneMarkHandler() {
    }

    /**
     * 带印记的受害者受伤时，为其入队一轮负面效果。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // A null victim, one failing m_6084_, or one passing m_5776_ queues nothing.
        if (victim == null || victim.m_9236_().m_5776_() || !victim.m_6084_()) {
            return;
        }
        // 不含 arcane_mark 效果的实体直接跳过。
        if (!CustomEffects.hasEffect(victim, RegisterCustomEffect.ARCANE_MARK)) {
            return;
        }

        // 把整个负面效果池一次性入队；上一轮未耗尽前不重开。
        if (!arm(victim)) {
            return; // 上一轮尚未施加完毕。
        }

        // 轻微视觉反馈
        if (victim.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123771_,
                    victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.6, victim.m_20189_(),
                    12, 0.4, 0.5, 0.4, 0.05);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Entries are keyed by UUID and would otherwise stay in the map after the server stops.
        PENDING.clear();
    }

    // ----------------------------------------------------------------------
    // 逻辑入口。
    // ----------------------------------------------------------------------

    /**
     * 为 {@code victim} 入队一轮负面效果。
     * <p>
     * 待施加表超过 {@link #MAX_PENDING} 条时先整体清空并警告。
     * victim 尚无任务 → 新建；上一轮已完成 → 重开；上一轮仍在进行 → 不入队。
     *
     * @return 是否已入队
     */
    public static boolean arm(LivingEntity victim) {
        // The pool is rebuilt from the registry on every call. Restarting an old Batch keeps its
        // earlier list.
        List<MobEffect> pool = harmfulPool();
        if (pool.isEmpty()) {
            return false;
        }
        // 条目过多时整体清空。
        if (PENDING.size() > MAX_PENDING) {
            ModUtils.LOGGER.warn(
                "[ArcaneMark] 待施加队列超过 {} 条，整体清空", MAX_PENDING);
            PENDING.clear();
        }
        Batch batch = PENDING.get(victim.m_20148_());
        if (batch == null) {
            PENDING.put(victim.m_20148_(), new Batch(pool));
            return true;
        }
        if (!batch.isDone()) {
            return false;
        }
        // 上一轮已完成，重开下一轮。
        batch.restart();
        return true;
    }

    /**
     * 推进 {@code victim} 的待施加队列：每个 tick 最多施加 {@link #MAX_APPLY_PER_TICK} 个负面效果。
     * <p>
     * 1) 印记已结束 → 移除该 victim 的未完成任务并退出。
     * 2) 否则按顺序取下一个需要施加的效果（见 {@link #needsApply}）并施加。
     * 3) 队列耗尽 → 结束本轮。
     * 客户端、空实体或已死亡实体直接跳过。
     */
    public static void drainOne(LivingEntity victim) {
        if (victim == null || victim.m_9236_().m_5776_() || !victim.m_6084_()) {
            return;
        }
        UUID key = victim.m_20148_();
        Batch batch = PENDING.get(key);
        if (batch == null) {
            return;
        }
        // 印记已结束 → 移除任务。
        int markLeft = remainingMarkTicks(victim);
        if (markLeft <= 0) {
            PENDING.remove(key);
            // Remaining is queue size minus cursor. For example, 30 effects with the cursor at 12
            // leaves 18.
            if (batch.applied > 0) {
                ModUtils.LOGGER.info(
                    "[ArcaneMark] 印记已结束，停止施加（本轮已给 {} 个，剩余 {} 个不再施加）",
                    batch.applied, batch.queue().size() - batch.cursor);
            }
            return;
        }

        // 新的 tick 重置计数；同一 tick 内已达上限则不再施加。
        int now = victim.f_19797_;
        if (batch.lastAppliedTick != now) {
            batch.appliedThisTick = 0;
        }
        if (batch.appliedThisTick >= MAX_APPLY_PER_TICK) {
            return;
        }

        MobEffect picked = null;
        // The cursor also moves past skipped effects. An effect skipped here is not retried this
        // round, even if it later drops below 60 ticks.
        while (batch.cursor < batch.queue().size()) {
            MobEffect effect = batch.queue().get(batch.cursor++);
            if (needsApply(victim, effect)) {
                picked = effect;
                break;
            }
        }
        if (picked == null) {
            // 剩余效果都无需施加 → 本轮结束。
            finish(victim, key, batch);
            return;
        }

        // The counters move before apply, so an effect whose put throws is still counted in
        // applied.
        batch.lastAppliedTick = now;
        batch.appliedThisTick++;
        apply(victim, picked);
        batch.applied++;

        // 队列耗尽 → 本轮结束。
        if (batch.cursor >= batch.queue().size()) {
            finish(victim, key, batch);
        }
    }

    /**
     * 清空该 victim 的待施加任务。
     */
    public static void clear(LivingEntity victim) {
        if (victim != null) {
            PENDING.remove(victim.m_20148_());
        }
    }

    /**
     * 结束本轮：移除该 victim 的任务，有施加时记调试日志。
     */
    private static void finish(LivingEntity victim, UUID key, Batch batch) {
        PENDING.remove(key);
        if (batch.applied > 0) {
            ModUtils.LOGGER.debug(
                "[ArcaneMark] {} 本轮附加 {} 个负面效果（每 tick {} 个）",
                victim.m_6095_().m_147048_(),
                batch.applied, MAX_APPLY_PER_TICK);
        }
    }

    // ----------------------------------------------------------------------
    // 池 / 规则 / 施加原语。
    // ----------------------------------------------------------------------

    /**
     * 当前注册表的负面效果池，上限 {@link #MAX_QUEUE}。
     */
    private static List<MobEffect> harmfulPool() {
        List<MobEffect> pool = new ArrayList<>();
        for (MobEffect effect : ForgeRegistries.MOB_EFFECTS.getValues()) {
            if (effect != null && effect.m_19483_() == MobEffectCategory.HARMFUL) {
                pool.add(effect);
            }
        }
        // Registry iteration order decides which 256 effects are kept. The copy does not share
        // storage with pool.
        if (pool.size() > MAX_QUEUE) {
            return new ArrayList<>(pool.subList(0, MAX_QUEUE));
        }
        return pool;
    }

    /**
     * victim 是否仍需对 {@code effect} 施加。
     *
     * <p>victim 没有该效果，或剩余持续时间不足 60 tick 时返回 true。
     */
    private static boolean needsApply(LivingEntity victim, MobEffect effect) {
        MobEffectInstance current = victim.m_21124_(effect);
        if (current == null) {
            return true;
        }
        // 已有同效果且剩余 >= 60 tick 时跳过。
        return current.m_19557_() < 60;
    }

    /**
     * victim 身上 {@link RegisterCustomEffect#ARCANE_MARK} 剩余的持续 tick 数。
     * 无印记 → 0；永久印记 → 120；否则截断到 [0, 120]。
     */
    private static int remainingMarkTicks(LivingEntity victim) {
        CustomEffectInstance mark = CustomEffects.getEffect(victim, RegisterCustomEffect.ARCANE_MARK);
        if (mark == null) {
            return 0;
        }
        if (mark.isInfinite()) {
            // An infinite mark counts as 120 ticks, so applied effects always have a finite
            // length. A duration of 300 gives 120, and -5 gives 0.
            return HARMFUL_DURATION;
        }
        return Math.max(0, Math.min(HARMFUL_DURATION, mark.getDuration()));
    }

    /**
     * 对 {@code victim} 施加一个负面效果，持续时间与印记剩余时长对齐。
     * <p>
     * 通过实体的效果接口施加；瞬时效果立即生效一次。
     */
    private static void apply(LivingEntity victim, MobEffect effect) {
        // Effect length follows the mark's remaining time, capped there at HARMFUL_DURATION.
        int duration = remainingMarkTicks(victim);
        if (duration <= 0) {
            return;
        }
        try {
            // ambient=false, visible=true
            if (effect.m_8093_()) {
                effect.m_19461_(null, null, victim, HARMFUL_AMPLIFIER, 1.0D);
            } else {
                victim.m_7292_(new MobEffectInstance(
                    effect, duration, HARMFUL_AMPLIFIER, false, true));
            }
        } catch (Throwable t) {
            // 施加失败时记警告并跳过该效果。
            ModUtils.LOGGER.warn(
                "[ArcaneMark] 施加负面效果失败（{}）：{}", ForgeRegistries.MOB_EFFECTS.getKey(effect), t.toString());
        }
    }

    // ----------------------------------------------------------------------
    // 纯数据结构。
    // ----------------------------------------------------------------------

    /**
     * 一轮施加的可变状态（仅此文件私有）。
     *
     * @field queue        本轮的负面效果序列（最多 {@link #MAX_QUEUE} 个），只读。
     * @field cursor       下一个待取下标——单向递增直到耗尽 = 本轮完成。
     * @field lastAppliedTick  上次施加时的实体 tick——用于新 tick 重置 {@link #appliedThisTick}。
     * @field appliedThisTick  当前 tick 内已施加数（由 {@link #MAX_APPLY_PER_TICK} 封顶）。
     * @field applied      本轮累计已施加数——仅用于日志计数。
     */
    private static final class Batch {
        private final List<MobEffect> queue;
        private int cursor;
        /**
         * This starting value makes the first drainOne see a new tick, unless f_19797_ happens to
         * equal it.
         */
        private int lastAppliedTick = Integer.MIN_VALUE;
        private int appliedThisTick;
        private int applied;

        private Batch(List<MobEffect> queue) {
            this.queue = queue;
        }

        private List<MobEffect> queue() {
            return queue;
        }

        /** 游标已到达队尾——本轮已完成。 */
        private boolean isDone() {
            return cursor >= queue.size();
        }

        /** 游标与计数归零，重开下一轮。 */
        private void restart() {
            // Only the counters reset. The queue list from the first round is reused.
            cursor = 0;
            applied = 0;
            appliedThisTick = 0;
            lastAppliedTick = Integer.MIN_VALUE;
        }
    }
}
