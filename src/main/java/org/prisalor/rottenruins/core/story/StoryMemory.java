/*
 * Holds mutable story progress: boolean flags, the story last chosen per group, the last tick each
 * rule played, consumed once-keys and a set of recorded once-keys. The constructor copies each
 * input into its own map or set, and every accessor returns an immutable copy. commit is the only
 * method that updates the group, tick and once-key records, and it writes them together.
 */
package org.prisalor.rottenruins.core.story;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class StoryMemory {
    private final Map<String, Boolean> flags;
    private final Map<String, String> previous;
    private final Map<String, Long> cooldowns;
    private final Map<String, Boolean> once;
    private final Set<String> recordedOnceKeys;

    public StoryMemory(
            Map<String, Boolean> flags,
            Map<String, String> previous,
            Map<String, Long> cooldowns,
            Map<String, Boolean> once,
            Set<String> recordedOnceKeys
    ) {
        this.flags = new HashMap<>(flags);
        this.previous = new HashMap<>(previous);
        this.cooldowns = new HashMap<>(cooldowns);
        this.once = new HashMap<>(once);
        this.recordedOnceKeys = new HashSet<>(recordedOnceKeys);
    }

    public Map<String, Boolean> flags() {
        return Map.copyOf(flags);
    }

    public Map<String, String> previous() {
        return Map.copyOf(previous);
    }

    public Map<String, Long> cooldowns() {
        return Map.copyOf(cooldowns);
    }

    public Map<String, Boolean> once() {
        return Map.copyOf(once);
    }

    public Set<String> recordedOnceKeys() {
        return Set.copyOf(recordedOnceKeys);
    }

    /**
     * Keys never committed, or loaded with false, count as not consumed.
     */
    public boolean consumed(String key) {
        return once.getOrDefault(key, false);
    }

    /**
     * Returns the empty string for a group with no committed story.
     */
    public String previous(String group) {
        return previous.getOrDefault(group, "");
    }

    /**
     * Returns null when the rule has never been committed.
     */
    public Long lastPlayed(String rule) {
        return cooldowns.get(rule);
    }

    public void flag(String key, boolean enabled) {
        flags.put(key, enabled);
    }

    public void commit(String rule, String group, String story, String onceKey, long tick) {
        previous.put(group, story);
        cooldowns.put(rule, tick);
        // An empty once key records the group and tick but marks nothing consumed.
        if (!onceKey.isEmpty()) {
            once.put(onceKey, true);
            recordedOnceKeys.add(onceKey);
        }
    }
}
