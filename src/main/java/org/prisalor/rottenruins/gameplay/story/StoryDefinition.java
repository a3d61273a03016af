/*
 * Describes one reusable story: its timing mode, conflict mode, priority and pages, each page
 * carrying text, font, tick counts, placement and optional style overrides.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Immutable reusable story; page text is kept as raw JSON. */
public record StoryDefinition(ResourceLocation id, Timing timing, Conflict conflict, int priority, List<Page> pages) {
    public enum Timing { READABLE, AUTOPLAY, CLOCKED }
    public enum Conflict { REPLACE, QUEUE, IGNORE }
    public record Placement(float angle, double distance, double height) {}
    public record Page(String textJson, ResourceLocation font, int holdTicks, int durationTicks, Placement placement,
            Boolean shadow, Float entrySpeed, Float exitSpeed, boolean recaptureAnchor) {}
    public StoryDefinition { pages = List.copyOf(pages); }
    /**
     * Only clocked stories report a length, the sum of page durations; e.g. pages of 40 and 60
     * ticks give 100, and other timings give 0.
     */
    public int durationTicks() { return timing == Timing.CLOCKED ? pages.stream().mapToInt(Page::durationTicks).sum() : 0; }
}
