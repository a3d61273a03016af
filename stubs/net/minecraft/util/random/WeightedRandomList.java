// Stand-in for Minecraft's WeightedRandomList: entries picked at random in proportion to their weights.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final int totalWeight;
    private final List<E> items;

    WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        this.totalWeight = this.items.stream().mapToInt(e -> e.m_142631_().m_146281_()).sum();
    }

    /** create */ public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<E> items) { return new WeightedRandomList<>(items); }
    /** isEmpty */ public boolean m_146337_() { return items.isEmpty(); }
    /** unwrap */ public List<E> m_146338_() { return items; }
    /** getRandom */
    public Optional<E> m_216829_(RandomSource random) {
        if (totalWeight == 0) return Optional.empty();
        int pick = random.m_188503_(totalWeight);
        for (E e : items) { pick -= e.m_142631_().m_146281_(); if (pick < 0) return Optional.of(e); }
        return Optional.empty();
    }
}
