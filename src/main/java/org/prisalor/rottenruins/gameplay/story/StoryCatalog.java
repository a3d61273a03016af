/*
 * Holds the story catalog as one volatile snapshot that is fetched whole and replaced whole, so a
 * caller that reads it once sees stories and rules from the same publish.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.core.story.StoryRule;

/** Atomically published immutable snapshot, with rules sorted for deterministic evaluation. */
public final class StoryCatalog {
    public record Snapshot(Map<ResourceLocation, StoryDefinition> stories, List<StoryRule> rules) {
        public Snapshot {
            stories = Map.copyOf(stories);
            // Highest priority first, ties broken by id; e.g. priorities 5, 10, 5 come out as the
            // 10 rule, then the two 5 rules in id order.
            rules = rules.stream().sorted(Comparator.comparingInt(StoryRule::priority).reversed().thenComparing(StoryRule::id)).toList();
        }
    }
    private static volatile Snapshot snapshot = new Snapshot(Map.of(), List.of());
    private StoryCatalog() {}
    public static Snapshot snapshot() { return snapshot; }
    public static void publish(Snapshot next) { snapshot = next; }
    public static void clear() { snapshot = new Snapshot(Map.of(), List.of()); }
}
