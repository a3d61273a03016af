/*
 * Counts down per-id cooldowns in ticks, keeping entries in insertion order and removing each one
 * once it reaches zero. start never shortens a running cooldown, and load rebuilds the map through
 * start, so the same filtering of blank ids and non-positive ticks applies to saved data.
 */
package org.prisalor.rottenruins.core.magic.state;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SpellCooldowns {
    private final Map<String, Integer> remaining = new LinkedHashMap<>();

    public int remaining(String id) {
        return id == null ? 0 : remaining.getOrDefault(id, 0);
    }

    public void start(String id, int ticks) {
        if (id == null || id.isBlank() || ticks <= 0) {
            return;
        }
        remaining.merge(id, ticks, Math::max);
    }

    /**
     * Each entry is decremented once per call, so an entry started with 1 tick is removed on the
     * next call; the result reports whether any entry was removed.
     */
    public boolean tick() {
        boolean expired = false;
        Iterator<Map.Entry<String, Integer>> iterator = remaining.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            int ticks = entry.getValue() - 1;
            if (ticks <= 0) {
                iterator.remove();
                expired = true;
            } else {
                entry.setValue(ticks);
            }
        }
        return expired;
    }

    public Map<String, Integer> snapshot() {
        return Map.copyOf(remaining);
    }

    public void load(Map<String, Integer> snapshot) {
        remaining.clear();
        snapshot.forEach((id, ticks) -> {
            if (ticks != null) {
                start(id, ticks);
            }
        });
    }
}
