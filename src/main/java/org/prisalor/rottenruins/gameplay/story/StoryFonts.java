/*
 * Lists the selectable story font presets, each with a key, a display name and a font resource
 * under the rotten_ruins namespace, and finds one by key.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class StoryFonts {
    public record Preset(String key, String displayName, ResourceLocation resource) {}
    public static final List<Preset> PRESETS = List.of(
            preset("default", "\u539f\u7248\u5267\u60c5\u5b57\u4f53", "story"),
            preset("wenkai", "\u971e\u9e5c\u6587\u6977 Lite", "wenkai"),
            preset("xiaowei", "\u7ad9\u9177\u5c0f\u8587", "xiaowei"),
            preset("mashan", "\u9a6c\u5584\u653f\u6bdb\u7b14\u4f53", "mashan"));
    private StoryFonts() {}
    /**
     * Linear search on exact key; an unknown or null key returns null.
     */
    public static Preset find(String key) { return PRESETS.stream().filter(font -> font.key().equals(key)).findFirst().orElse(null); }
    private static Preset preset(String key, String name, String path) {
        return new Preset(key, name, ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }
}
