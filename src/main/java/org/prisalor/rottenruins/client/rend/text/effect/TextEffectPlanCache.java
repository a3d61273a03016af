package org.prisalor.rottenruins.client.rend.text.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Memoises {@link EffectPlan} parses so the parse cost is paid once per
 * distinct {@code (string, start)}. Capped LRU.
 */
@OnlyIn(Dist.CLIENT)
public final class TextEffectPlanCache {

    private TextEffectPlanCache() {}

    private record Key(String text, int start) {}

    private static final int MAX_ENTRIES = 256;

    /**
     * The third argument, true, makes the map follow access order, so get() refreshes an entry and
     * the eldest is the least recently used.
     */
    private static final Map<Key, EffectPlan> CACHE = new LinkedHashMap<Key, EffectPlan>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Key, EffectPlan> eldest) {
            // Checked after each put, so the map never holds more than 256 plans.
            return size() > MAX_ENTRIES;
        }
    };

    /**
     * @param text  the source string (section colour codes intact)
     * @param start offset to start parsing at
     * @return the cached or freshly parsed plan; never {@code null}
     */
    public static EffectPlan get(String text, int start) {
        Key key = new Key(text, start);
        synchronized (CACHE) {
            EffectPlan hit = CACHE.get(key);
            if (hit != null) {
                TextEffectStats.CACHE_HITS.incrementAndGet();
                return hit;
            }
        }
        // The lock is not held while parsing. Two threads may parse the same key at once; the
        // later put replaces an equivalent plan, since parse depends only on its arguments.
        TextEffectStats.PARSE_CALLS.incrementAndGet();
        EffectPlan plan = TextEffectParser.parse(text, start);
        synchronized (CACHE) {
            CACHE.put(key, plan);
        }
        return plan;
    }

    /** Drop every cached plan. */
    public static void clear() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }
}
