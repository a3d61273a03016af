// Stand-in for Minecraft's WeightedRandomList: entries picked at random in proportion to their weights.
package net.minecraft.util.random;

import java.util.List;

public class WeightedRandomList<E extends WeightedEntry> {
    private final int totalWeight;
    private final List<E> items;

    WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        // Sums as int, so a total above Integer.MAX_VALUE wraps here, where Minecraft throws.
        this.totalWeight = this.items.stream().mapToInt(e -> e.m_142631_().m_146281_()).sum();
    }

    /** create */ public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<E> items) { return new WeightedRandomList<>(items); }
    /** unwrap */ public List<E> m_146338_() { return items; }
}
