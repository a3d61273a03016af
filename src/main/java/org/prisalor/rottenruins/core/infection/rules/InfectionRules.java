/*
 * Holds the active rule set as one snapshot pairing an evolution index with a spread index.
 * Readers get a whole snapshot through the volatile field rather than a half-updated pair. A
 * reload callback is installed separately; `reload` fails until one is set, and `clear` removes it
 * along with the rules.
 */
package org.prisalor.rottenruins.core.infection.rules;

import java.util.Objects;

import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadEntry;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;

public final class InfectionRules {
    public record Snapshot(RuleIndex<EvolutionEntry> evolution,
            RuleIndex<BlockSpreadEntry> spread) {
    }

    private static volatile Snapshot current = empty();
    private static Runnable reloadAction;

    private InfectionRules() {
    }

    public static Snapshot current() {
        return current;
    }

    public static void publish(Snapshot snapshot) {
        current = Objects.requireNonNull(snapshot);
    }

    public static void replaceEvolution(RuleIndex<EvolutionEntry> evolution) {
        // Keeps the current spread index and swaps only evolution; the read and the write are
        // separate steps.
        current = new Snapshot(evolution, current.spread());
    }

    public static void clear() {
        current = empty();
        reloadAction = null;
    }

    public static void setReloadAction(Runnable action) {
        reloadAction = action;
    }

    public static void reload() {
        if (reloadAction == null) {
            throw new IllegalStateException("No active server resources");
        }
        reloadAction.run();
    }

    private static Snapshot empty() {
        // Both indexes come from empty builders, so every lookup returns null and size is 0.
        return new Snapshot(new RuleIndex.Builder<EvolutionEntry>().build(),
                new RuleIndex.Builder<BlockSpreadEntry>().build());
    }
}
