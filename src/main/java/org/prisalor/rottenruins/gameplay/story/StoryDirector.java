/*
 * Picks a story for a player event from the published rules, queues it per player, and on delivery
 * sends it and records progress in the player's memory. select reads memory and the pending queue
 * but writes nothing; trigger adds a job; tick counts delays down, drops stale jobs, then plays
 * and commits due ones. Commit writes cooldown time, repeat group and once key, which later select
 * calls read back. PENDING is shared static state keyed by player UUID.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.core.story.StoryMemory;
import org.prisalor.rottenruins.core.story.StoryRule;

/** Server authority for choosing and delivering one story and committing one-time progression. */
public final class StoryDirector {
    /**
     * One job list per player UUID; the entry is removed once its list empties, and trigger caps
     * each list at 32 jobs.
     */
    private static final Map<UUID, List<Job>> PENDING = new HashMap<>();
    public record Selection(StoryRule rule, StoryDefinition story) {}
    private static final class Job {
        /**
         * dimension is captured at queue time for comparison in tick; remaining starts at the
         * rule's delay.
         */
        final Selection selection; final String dimension; int remaining;
        Job(Selection selection, ServerPlayer player) {
            this.selection = selection; this.dimension = player.m_9236_().m_46472_().m_135782_().toString();
            this.remaining = selection.rule().delayTicks();
        }
    }
    private StoryDirector() {}
    private static StoryMemory memory(Player player) { return StoryRuntime.services().loadMemory(player); }
    public static StoryRule.Context context(ServerPlayer player) { return context(player, 0, 0, Integer.MAX_VALUE, ""); }
    public static StoryRule.Context context(ServerPlayer player, int total, int streak, int singleLife, String cause) {
        Set<String> flags = new HashSet<>();
        // Only flags stored as true reach the context, so a false flag counts the same as one
        // never set.
        memory(player).flags().forEach((key, value) -> { if (value) flags.add(key); });
        return new StoryRule.Context(total, streak, singleLife, cause, player.m_9236_().m_46472_().m_135782_().toString(), flags);
    }
    public static void flag(ServerPlayer player, String key, boolean value) {
        StoryMemory state = memory(player); state.flag(key, value); StoryRuntime.services().saveMemory(player, state);
    }

    /** Selects using only state committed so far and does not consume records. */
    public static Selection select(ServerPlayer player, String event, StoryRule.Context context) {
        StoryCatalog.Snapshot snapshot = StoryCatalog.snapshot();
        StoryMemory state = memory(player);
        long now = player.f_8924_.m_129783_().m_46467_();
        for (StoryRule rule : snapshot.rules()) {
            // Skips rules for another event, rules whose conditions fail, and rules whose once key
            // is already consumed; an empty once key means the rule may repeat.
            if (!rule.event().equals(event) || !rule.conditions().matches(context) || (!rule.onceKey().isEmpty() && state.consumed(rule.onceKey()))) continue;
            Long last = state.lastPlayed(rule.id());
            // A negative elapsed value does not block the rule; e.g. last 100, now 150, cooldown
            // 60 gives 50, so the rule is skipped.
            if (last != null) { long elapsed = now - last; if (elapsed >= 0 && elapsed < rule.cooldownTicks()) continue; }
            // A rule already queued, or sharing a once key with a queued job, is passed over, so a
            // second trigger during the delay cannot queue it twice.
            if (PENDING.getOrDefault(player.m_20148_(), List.of()).stream().anyMatch(job ->
                    job.selection.rule().id().equals(rule.id())
                            || (!rule.onceKey().isEmpty() && job.selection.rule().onceKey().equals(rule.onceKey())))) continue;
            // A null choice moves on to the next rule, so the first rule in priority order that
            // yields a story wins.
            String story = rule.choose(state.previous(rule.repeatGroup()), player.m_217043_()::m_188503_);
            if (story != null) return new Selection(rule, snapshot.stories().get(ResourceLocation.parse(story)));
        }
        return null;
    }

    /** Queues the selected story and delivers it at once when the rule has no delay. */
    public static boolean trigger(ServerPlayer player, String event, StoryRule.Context context) {
        Selection selection = select(player, event, context);
        if (selection == null) return false;
        List<Job> jobs = PENDING.computeIfAbsent(player.m_20148_(), ignored -> new ArrayList<>());
        // A full queue rejects the trigger after selection, returning false without queueing.
        if (jobs.size() >= 32) return false;
        jobs.add(new Job(selection, player));
        // Delivers through tick without advancing, so other queued jobs keep their counts.
        if (selection.rule().delayTicks() == 0) tick(player, false);
        return true;
    }

    /** Records cooldown, repetition and once key for the selection. */
    public static void commit(ServerPlayer player, Selection selection) {
        StoryRule rule = selection.rule(); StoryMemory state = memory(player);
        state.commit(rule.id(), rule.repeatGroup(), selection.story().id().toString(), rule.onceKey(), player.f_8924_.m_129783_().m_46467_());
        StoryRuntime.services().saveMemory(player, state);
    }

    /** Advances pending jobs by one tick and delivers those that are due. */
    public static void tick(ServerPlayer player) { tick(player, true); }
    private static void tick(ServerPlayer player, boolean advance) {
        List<Job> jobs = PENDING.get(player.m_20148_());
        if (jobs == null) return;
        if (!player.m_6084_()) { cancel(player); return; }
        Iterator<Job> iterator = jobs.iterator();
        while (iterator.hasNext()) {
            Job job = iterator.next();
            // Jobs queued under a different dimension string are dropped undelivered.
            if (!job.dimension.equals(player.m_9236_().m_46472_().m_135782_().toString())) { iterator.remove(); continue; }
            // A delay of 3 counts 2, 1, 0 and is delivered on the third advancing tick.
            if (advance) job.remaining--;
            if (job.remaining > 0) continue;
            iterator.remove();
            // Rechecked at delivery because another job with the same once key may have committed
            // since this one was queued.
            if (!job.selection.rule().onceKey().isEmpty() && memory(player).consumed(job.selection.rule().onceKey())) continue;
            // Play comes before commit, so the recorded time is the delivery tick, not the trigger
            // tick.
            play(player, job.selection.story()); commit(player, job.selection);
        }
        if (jobs.isEmpty()) PENDING.remove(player.m_20148_());
    }

    public static void play(ServerPlayer player, StoryDefinition story) {
        // Each play gets a fresh random session UUID.
        StoryText.play(player, story, player.m_9236_().m_46467_(), UUID.randomUUID());
    }
    public static void cancel(ServerPlayer player) { PENDING.remove(player.m_20148_()); }
    public static void clearAll() { PENDING.clear(); }
    public static int pendingCount(ServerPlayer player) { return PENDING.getOrDefault(player.m_20148_(), List.of()).size(); }

    public static String previous(ServerPlayer player, String group) { return memory(player).previous(group); }

    public static void copyMemory(Player original, Player replacement) {
        Set<String> onceKeys = new HashSet<>();
        // Gathers every non-empty once key in the current catalog for the service copy.
        for (StoryRule rule : StoryCatalog.snapshot().rules()) if (!rule.onceKey().isEmpty()) onceKeys.add(rule.onceKey());
        StoryRuntime.services().copyMemory(original, replacement, onceKeys);
    }
}
