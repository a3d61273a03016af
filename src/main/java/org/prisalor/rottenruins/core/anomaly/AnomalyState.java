/*
 * Tracks bounded progress for each value of the enum K, with a slow decay, plus a cooldown per
 * type and UUID pair. Zero progress is stored as absence, so a type with no entry has neither
 * progress nor an idle count. Callers check and record hits through canHit and recordHit, and
 * raise progress through add. They call tick with the game time to purge expired cooldowns and
 * decay idle progress.
 */
package org.prisalor.rottenruins.core.anomaly;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

/** Independent progress per type plus per-attacker hit windows. */
public final class AnomalyState<K extends Enum<K>> {
    public static final int DECAY_DELAY = 60;
    public static final int DECAY_INTERVAL = 20;

    private final K[] types;
    private final ToIntFunction<K> maximum;
    private final Map<K, Integer> progress;
    private final Map<K, Integer> idle;
    private final Map<HitKey<K>, Long> nextHits = new HashMap<>();

    public AnomalyState(Class<K> type, ToIntFunction<K> maximum) {
        types = type.getEnumConstants();
        this.maximum = maximum;
        progress = new EnumMap<>(type);
        idle = new EnumMap<>(type);
    }

    public int get(K type) { return progress.getOrDefault(type, 0); }
    public int idleTicks(K type) { return idle.getOrDefault(type, 0); }
    public boolean hasAny() { return !progress.isEmpty(); }
    public void set(K type, int value) { restore(type, value, 0); }

    public void restore(K type, int value, int idleTicks) {
        // Clamps the value into 0 to the type's maximum. The idle count is held below 80, so
        // restored state never skips a decay step.
        int clamped = Math.max(0, Math.min(maximum.applyAsInt(type), value));
        if (clamped == 0) { progress.remove(type); idle.remove(type); }
        else { progress.put(type, clamped); idle.put(type, Math.max(0, Math.min(DECAY_DELAY + DECAY_INTERVAL - 1, idleTicks))); }
    }

    /** Adds progress, never exceeding the configured maximum, and reports whether it is reached. */
    public boolean add(K type, int amount) {
        if (amount <= 0) return false;
        set(type, (int) Math.min((long) maximum.applyAsInt(type), (long) get(type) + amount));
        return get(type) >= maximum.applyAsInt(type);
    }

    public boolean canHit(K type, UUID attacker, long gameTime) {
        // A pair with no recorded hit compares against Long.MIN_VALUE, so it can always hit.
        return gameTime >= nextHits.getOrDefault(new HitKey<>(type, attacker), Long.MIN_VALUE);
    }

    public void recordHit(K type, UUID attacker, long gameTime, int interval) {
        // Intervals below 1 are raised to 1.
        nextHits.put(new HitKey<>(type, attacker), gameTime + Math.max(1, interval));
    }

    public void tick(long gameTime) {
        nextHits.values().removeIf(readyAt -> readyAt <= gameTime);
        for (K type : types) {
            if (get(type) == 0) continue;
            int resting = idleTicks(type) + 1;
            // For example, after set, idle ticks 1 to 59 only count up. Tick 60 removes one point
            // and restores idle to 60, so the next loss comes when resting reaches 80, then every
            // 20 ticks after that. Progress of 3 reaches zero on the 100th idle tick.
            if (resting < DECAY_DELAY || (resting - DECAY_DELAY) % DECAY_INTERVAL != 0) {
                idle.put(type, resting);
                continue;
            }
            int next = get(type) - 1;
            restore(type, next, DECAY_DELAY);
        }
    }

    public void clear() { progress.clear(); idle.clear(); nextHits.clear(); }
    private record HitKey<K>(K type, UUID attacker) {}
}
