/*
 * Picks one element with chance proportional to its integer weight, using nextInt(bound) to draw a
 * roll in [0, total).
 */
package org.prisalor.rottenruins.core.infection.rules;

import java.util.List;
import java.util.function.IntUnaryOperator;
import java.util.function.ToIntFunction;

public final class WeightedSelection {
    private WeightedSelection() {
    }

    public static <T> T pick(List<T> values, ToIntFunction<T> weight,
            IntUnaryOperator nextInt) {
        // A long total lets the sum of int weights be checked against the int range before
        // casting.
        long total = 0L;
        for (T value : values) {
            int current = weight.applyAsInt(value);
            if (current < 0) {
                throw new IllegalArgumentException("Negative selection weight");
            }
            total += current;
        }
        // An empty list or all-zero weights gives null and draws no roll.
        if (total == 0L) {
            return null;
        }
        if (total > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Selection weight total overflows");
        }
        int roll = nextInt.applyAsInt((int) total);
        if (roll < 0 || roll >= total) {
            throw new IllegalArgumentException("Random result outside selection range");
        }
        // Example: weights 2, 0, 3 give total 5; rolls 0–1 pick the first and 2–4 the third, while
        // weight 0 is never picked.
        int cumulative = 0;
        for (T value : values) {
            cumulative += weight.applyAsInt(value);
            if (roll < cumulative) {
                return value;
            }
        }
        return values.get(values.size() - 1);
    }
}
