/*
 * Two-level read-only lookup from type, then source, to one entry, keeping insertion order.
 * `build` copies the builder's maps, so later puts on that builder leave built indexes unchanged.
 * `toBuilder` copies the entries back into a fresh builder for editing.
 */
package org.prisalor.rottenruins.core.infection.rules;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RuleIndex<E> {
    private final Map<String, Map<String, E>> byType;

    private RuleIndex(Map<String, Map<String, E>> entries) {
        Map<String, Map<String, E>> copy = new LinkedHashMap<>();
        entries.forEach((type, sources) -> copy.put(type,
                Collections.unmodifiableMap(new LinkedHashMap<>(sources))));
        byType = Collections.unmodifiableMap(copy);
    }

    public E get(String type, String source) {
        // An unknown type or source yields null.
        return byType.getOrDefault(type, Map.of()).get(source);
    }

    public boolean containsSource(String source) {
        // Searches every type, so it is true if any type has the source.
        return byType.values().stream().anyMatch(entries -> entries.containsKey(source));
    }

    public int size() {
        // Counts entries across all types; one source listed under two types counts twice.
        return byType.values().stream().mapToInt(Map::size).sum();
    }

    public Builder<E> toBuilder() {
        Builder<E> builder = new Builder<>();
        byType.forEach((type, entries) -> entries.forEach((source, entry) ->
                builder.put(type, source, entry)));
        return builder;
    }

    public static final class Builder<E> {
        private final Map<String, Map<String, E>> entries = new LinkedHashMap<>();

        public void put(String type, String source, E entry) {
            // Putting an existing type and source replaces the entry but keeps its original
            // position.
            entries.computeIfAbsent(type, key -> new LinkedHashMap<>()).put(source, entry);
        }

        public RuleIndex<E> build() {
            return new RuleIndex<>(entries);
        }
    }
}
