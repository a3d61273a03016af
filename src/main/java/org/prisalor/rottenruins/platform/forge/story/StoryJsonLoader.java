/*
 * Validates story and story-rule JSON and turns it into StoryDefinition and StoryRule objects,
 * returning null when enabled is false. Every object first passes fields, so unknown keys fail.
 * Each value is read through the typed helpers, which supply a fallback for an absent key and
 * throw IllegalArgumentException with a field-prefixed message on a wrong type or out-of-range
 * value. Page errors also carry the page index.
 */
package org.prisalor.rottenruins.platform.forge.story;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.core.story.StoryRule;
import org.prisalor.rottenruins.gameplay.story.StoryDefinition;
import org.prisalor.rottenruins.gameplay.story.StoryFonts;

public final class StoryJsonLoader {

    private StoryJsonLoader() {}

    public static StoryDefinition story(ResourceLocation id, JsonObject root) {
        fields(root, "enabled", "font", "timing", "pause_when_unseen", "conflict",
                "priority", "placement", "shadow", "entry_speed", "exit_speed",
                "hold_ticks", "duration_ticks", "recapture_anchor", "pages");
        if (!bool(root, "enabled", true)) return null;
        // pause_when_unseen only chooses the default: true gives readable, false gives autoplay,
        // and an explicit timing always wins.
        String timingText = string(root, "timing", bool(root, "pause_when_unseen", true) ? "readable" : "autoplay");
        StoryDefinition.Timing timing = enumeration(StoryDefinition.Timing.class, timingText, "timing");
        StoryDefinition.Conflict conflict = enumeration(StoryDefinition.Conflict.class, string(root, "conflict", "replace"), "conflict");
        int priority = integer(root, "priority", 0, -1_000_000, 1_000_000);
        JsonArray pages = array(root, "pages");
        // An empty array, or one with 33 or more pages, is rejected before any page is parsed.
        require(!pages.isEmpty() && pages.size() <= 32, "pages: expected 1..32 pages");
        List<StoryDefinition.Page> parsed = new ArrayList<>();
        int index = 0;
        for (JsonElement element : pages) {
            // Any RuntimeException here, Gson cast errors included, is rewrapped with the current
            // index; index advances only after a page succeeds, so a failure on the third page
            // reports pages[2].
            try {
                JsonObject page = object(element, "page");
                fields(page, "text", "font", "placement", "shadow", "entry_speed", "exit_speed",
                        "hold_ticks", "duration_ticks", "recapture_anchor");
                require(page.has("text"), "text: required Component");
                Component text = Component.Serializer.m_130691_(page.get("text"));
                // Text that parses but renders as blank is rejected.
                require(text != null && !text.getString().isBlank(), "text: expected nonempty Component");
                String textJson = Component.Serializer.m_130703_(text);
                // The limit is measured on the re-serialized component, not on the raw input.
                require(textJson.length() <= 4096, "text: exceeds 4096 characters of Component JSON");
                // 页面设置覆盖根设置；位置按字段合并，字段级验证保留省略的值。
                JsonObject effective = root.deepCopy();
                // This overlay is shallow: a page key replaces the root key wholesale, which is
                // why placement is merged separately below.
                page.entrySet().forEach(entry -> effective.add(entry.getKey(), entry.getValue()));
                ResourceLocation font = effective.has("font") ? font(string(effective, "font", "")) : null;
                if (font != null) {
                    // The length check is repeated with the font applied to a copy of the text,
                    // since adding the font lengthens the serialized component.
                    String styledJson = Component.Serializer.m_130703_(text.m_6881_().m_130938_(style -> style.m_131150_(font)));
                    require(styledJson.length() <= 4096, "text: Component with font exceeds 4096 characters");
                }
                // Placement merges per key: root {angle 30, distance 2} with page {height 1}
                // yields angle 30, distance 2, height 1; any key still missing falls back to 0,
                // 1.6 or 0.
                JsonObject mergedPlacement = root.has("placement")
                        ? object(root.get("placement"), "placement").deepCopy() : new JsonObject();
                if (page.has("placement"))
                    object(page.get("placement"), "placement").entrySet()
                            .forEach(entry -> mergedPlacement.add(entry.getKey(), entry.getValue()));
                fields(mergedPlacement, "angle", "distance", "height");
                StoryDefinition.Placement placement = new StoryDefinition.Placement(
                        (float) number(mergedPlacement, "angle", 0, -180, 180),
                        number(mergedPlacement, "distance", 1.6, 1, 8),
                        number(mergedPlacement, "height", 0, -2, 2));
                // These three stay null when neither page nor root sets them, so the Page receives
                // null rather than a number.
                Boolean shadow = effective.has("shadow") ? bool(effective, "shadow", true) : null;
                Float entry = effective.has("entry_speed") ? (float) number(effective, "entry_speed", 10, 0.1, 100) : null;
                Float exit = effective.has("exit_speed") ? (float) number(effective, "exit_speed", 16.666667, 0.1, 100) : null;
                int duration = integer(effective, "duration_ticks", 0, 0, 12_000);
                // Clocked pages need a duration of 20 to 12000, while other timings must keep the
                // default 0; duration_ticks 10 therefore fails in both cases.
                if (timing == StoryDefinition.Timing.CLOCKED) {
                    require(duration >= 20, "duration_ticks: clocked pages require 20..12000 ticks");
                } else {
                    require(duration == 0, "duration_ticks: only valid for clocked stories; use hold_ticks");
                }
                parsed.add(new StoryDefinition.Page(textJson, font,
                        integer(effective, "hold_ticks", 120, 20, 12_000), duration,
                        placement, shadow, entry, exit,
                        bool(effective, "recapture_anchor", index == 0)));
                index++;
            } catch (RuntimeException error) {
                throw new IllegalArgumentException("pages[" + index + "]: " + error.getMessage(), error);
            }
        }
        require(timing != StoryDefinition.Timing.CLOCKED || conflict != StoryDefinition.Conflict.QUEUE,
                "conflict: clocked stories cannot queue behind unrelated text");
        return new StoryDefinition(id, timing, conflict, priority, parsed);
    }

    public static StoryRule rule(ResourceLocation id, JsonObject root) {
        fields(root, "enabled", "event", "priority", "delay_ticks", "cooldown_ticks",
                "once_key", "repeat_group", "avoid_repeat", "conditions", "choices");
        if (!bool(root, "enabled", true)) return null;
        String event = string(root, "event", "");
        // string returns an empty fallback when event is absent, so a missing event fails here.
        require(!event.isBlank() && event.length() <= 128, "event: required nonempty name, at most 128 characters");
        JsonObject jsonConditions = root.has("conditions") ? object(root.get("conditions"), "conditions") : new JsonObject();
        fields(jsonConditions, "min_deaths", "max_deaths", "min_streak", "max_streak",
                "max_death_interval_ticks", "cause", "dimension", "required_flags", "forbidden_flags");
        int minDeaths = integer(jsonConditions, "min_deaths", 0, 0, Integer.MAX_VALUE);
        // max_deaths takes min_deaths as its lower bound, so min_deaths 5 with max_deaths 3 is
        // rejected; max_streak works the same way.
        int maxDeaths = integer(jsonConditions, "max_deaths", Integer.MAX_VALUE, minDeaths, Integer.MAX_VALUE);
        int minStreak = integer(jsonConditions, "min_streak", 0, 0, Integer.MAX_VALUE);
        int maxStreak = integer(jsonConditions, "max_streak", Integer.MAX_VALUE, minStreak, Integer.MAX_VALUE);
        String dimension = string(jsonConditions, "dimension", "");
        // The dimension is normalized through id, so overworld is stored as minecraft:overworld.
        if (!dimension.isEmpty()) dimension = id(dimension).toString();
        StoryRule.Conditions conditions = new StoryRule.Conditions(minDeaths, maxDeaths, minStreak, maxStreak,
                integer(jsonConditions, "max_death_interval_ticks", Integer.MAX_VALUE, 0, Integer.MAX_VALUE),
                string(jsonConditions, "cause", ""), dimension,
                strings(jsonConditions, "required_flags"), strings(jsonConditions, "forbidden_flags"));
        List<StoryRule.Choice> choices = new ArrayList<>();
        // Weights are summed in a long so they cannot overflow before the range check; two weights
        // of Integer.MAX_VALUE exceed the limit and are rejected, as is an empty list whose sum is
        // 0.
        long totalWeight = 0;
        for (JsonElement value : array(root, "choices")) {
            JsonObject choice = object(value, "choices[]");
            fields(choice, "story", "weight");
            String story = id(string(choice, "story", "")).toString();
            int weight = integer(choice, "weight", 1, 0, Integer.MAX_VALUE);
            totalWeight += weight;
            choices.add(new StoryRule.Choice(story, weight));
        }
        require(choices.size() <= 256 && totalWeight > 0 && totalWeight <= Integer.MAX_VALUE,
                "choices: require 1..256 entries and positive weight sum within integer range");
        String onceKey = string(root, "once_key", "");
        // once_key is only checked for validity and keeps its original spelling, unlike story and
        // dimension, which are stored normalized.
        if (!onceKey.isEmpty()) id(onceKey);
        // Without repeat_group the rule forms its own group, keyed by its ID.
        String group = string(root, "repeat_group", id.toString());
        id(group);
        return new StoryRule(id.toString(), event,
                integer(root, "priority", 0, -1_000_000, 1_000_000),
                integer(root, "delay_ticks", 0, 0, 12_000),
                integer(root, "cooldown_ticks", 0, 0, Integer.MAX_VALUE),
                onceKey, group, bool(root, "avoid_repeat", true), conditions, choices);
    }

    private static ResourceLocation font(String value) {
        // A preset name resolves to the preset's resource; anything else must be a valid resource
        // ID.
        StoryFonts.Preset preset = StoryFonts.find(value);
        return preset == null ? id(value) : preset.resource();
    }

    /**
     * Rejects blank text and any value the parse returns as null; callers use the ID's string form
     * as the canonical spelling.
     */
    static ResourceLocation id(String value) {
        ResourceLocation id = ResourceLocation.m_135820_(value);
        require(!value.isBlank() && id != null, "invalid resource ID: " + value);
        return id;
    }

    private static Set<String> strings(JsonObject object, String field) {
        if (!object.has(field)) return Set.of();
        Set<String> values = new HashSet<>();
        // Each element is normalized, so duplicates collapse, and the result is an immutable copy.
        for (JsonElement value : array(object, field)) values.add(id(value.getAsString()).toString());
        return Set.copyOf(values);
    }

    private static <T extends Enum<T>> T enumeration(Class<T> type, String value, String field) {
        try {
            // Matching upper-cases with the root locale, so clocked matches CLOCKED whatever the
            // platform's default locale is.
            return Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException error) {
            throw new IllegalArgumentException(field + ": unknown value " + value);
        }
    }

    static JsonObject object(JsonElement element, String field) {
        require(element != null && element.isJsonObject(), field + ": expected object");
        return element.getAsJsonObject();
    }

    private static JsonArray array(JsonObject object, String field) {
        require(object.has(field) && object.get(field).isJsonArray(), field + ": expected array");
        return object.getAsJsonArray(field);
    }

    private static void fields(JsonObject object, String... allowed) {
        Set<String> names = Set.of(allowed);
        for (String field : object.keySet()) require(names.contains(field), "unknown field: " + field);
    }

    private static String string(JsonObject object, String field, String fallback) {
        if (!object.has(field)) return fallback;
        require(object.get(field).isJsonPrimitive() && object.getAsJsonPrimitive(field).isString(), field + ": expected string");
        return object.get(field).getAsString();
    }

    private static boolean bool(JsonObject object, String field, boolean fallback) {
        if (!object.has(field)) return fallback;
        require(object.get(field).isJsonPrimitive() && object.getAsJsonPrimitive(field).isBoolean(), field + ": expected boolean");
        return object.get(field).getAsBoolean();
    }

    private static int integer(JsonObject object, String field, int fallback, int minimum, int maximum) {
        double value = number(object, field, fallback, minimum, maximum);
        // number has already range-checked the value; this step rejects fractions, so 20.5 fails
        // while 1e3 is read as 1000.
        require(value == Math.rint(value), field + ": expected integer");
        return (int) value;
    }

    private static double number(JsonObject object, String field, double fallback, double minimum, double maximum) {
        // An absent key returns the fallback without any range check.
        if (!object.has(field)) return fallback;
        require(object.get(field).isJsonPrimitive() && object.getAsJsonPrimitive(field).isNumber(), field + ": expected number");
        double value = object.get(field).getAsDouble();
        require(Double.isFinite(value) && value >= minimum && value <= maximum,
                field + ": expected " + minimum + ".." + maximum);
        return value;
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
