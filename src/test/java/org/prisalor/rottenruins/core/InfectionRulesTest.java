/*
 * Checks the weighted picker's cumulative-weight walk and its input checks, and RuleIndex's
 * builder: repeated keys replace, built indexes are copies, and toBuilder gives an independent
 * builder.
 */
package org.prisalor.rottenruins.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.prisalor.rottenruins.core.infection.rules.RuleIndex;
import org.prisalor.rottenruins.core.infection.rules.WeightedSelection;

class InfectionRulesTest {
    @Test
    void weightedPickFollowsCumulativeWeightsAndSkipsZero() {
        List<String> values = List.of("a", "zero", "c");
        // Total 5: rolls 0 and 1 fall in a's share, 2 to 4 in c's; the zero weight owns no roll.
        int[] weights = {2, 0, 3};
        for (int roll = 0; roll < 5; roll++) {
            int r = roll;
            String picked = WeightedSelection.pick(values, v -> weights[values.indexOf(v)], total -> {
                assertEquals(5, total);
                return r;
            });
            assertEquals(roll < 2 ? "a" : "c", picked);
        }
        // All-zero weights or an empty list yield null.
        assertNull(WeightedSelection.pick(List.of("x"), v -> 0, t -> 0));
        assertNull(WeightedSelection.pick(List.<String>of(), v -> 1, t -> 0));
    }

    @Test
    void weightedPickRejectsBadInput() {
        assertThrows(IllegalArgumentException.class, () -> WeightedSelection.pick(List.of("x"), v -> -1, t -> 0));
        // Two weights of Integer.MAX_VALUE sum past an int's range, and the pick throws.
        assertThrows(IllegalArgumentException.class,
                () -> WeightedSelection.pick(List.of("x", "y"), v -> Integer.MAX_VALUE, t -> 0));
        // A roll equal to the total of 1 is out of range.
        assertThrows(IllegalArgumentException.class, () -> WeightedSelection.pick(List.of("x"), v -> 1, t -> 1));
    }

    @Test
    void ruleIndexIsACopyAndRepeatedKeysReplace() {
        RuleIndex.Builder<String> builder = new RuleIndex.Builder<>();
        builder.put("spread", "minecraft:dirt", "first");
        builder.put("spread", "minecraft:dirt", "second");
        builder.put("corruption", "minecraft:stone", "rock");
        RuleIndex<String> index = builder.build();
        // A put after build does not reach the built index, which still lacks sand.
        builder.put("spread", "minecraft:sand", "late");

        assertEquals("second", index.get("spread", "minecraft:dirt"));
        assertNull(index.get("spread", "minecraft:sand"));
        assertNull(index.get("unknown", "minecraft:dirt"));
        // Two entries: the second dirt put replaced the first.
        assertEquals(2, index.size());
        assertTrue(index.containsSource("minecraft:stone"));

        RuleIndex.Builder<String> copy = index.toBuilder();
        copy.put("spread", "minecraft:gravel", "more");
        assertEquals(2, index.size());
        assertEquals(3, copy.build().size());
    }
}
