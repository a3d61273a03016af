/*
 * Holds one block-spread rule read from JSON: a type, a source, a dropResources flag and weighted
 * targets. The compact constructor only copies results. Strings and weights are stored unchecked.
 */
package org.prisalor.rottenruins.core.infection.blockspread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A source block of one spread type and its weighted targets. JSON names are the component names.
 */
public record BlockSpreadEntry(String type, String source, boolean dropResources,
        List<BlockSpreadTarget> results) {
    public BlockSpreadEntry {
        // Unmodifiable copy, so a published snapshot cannot be changed through results(). A null
        // list stays null here and is reported by the reload listener.
        results = results == null ? null : Collections.unmodifiableList(new ArrayList<>(results));
    }
}
