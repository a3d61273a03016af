/*
 * Holds one evolution rule read from JSON: a type, a source, two keep flags and weighted targets.
 * The compact constructor only copies results. Strings and weights are stored unchecked.
 */
package org.prisalor.rottenruins.core.infection.evolution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A source entity of one rule type and its weighted targets. JSON names are the component names.
 */
public record EvolutionEntry(String type, String source, boolean keepEquipment, boolean keepNbt,
        List<EvolutionTarget> results) {
    public EvolutionEntry {
        // Unmodifiable copy, so a published snapshot cannot be changed through results(). A null
        // list stays null here and is reported by the reload listener.
        results = results == null ? null : Collections.unmodifiableList(new ArrayList<>(results));
    }
}
