/*
 * Describes how a slash trail looks and validates that description from JSON. parse fills each
 * missing field from DEFAULT, checks the three strings against fixed formats and every number
 * against its own range, and throws IllegalArgumentException at the first bad field. tint turns
 * the color string into an ARGB integer.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import com.google.gson.JsonObject;

public record SlashEffect(String renderer, String texture, String color,
                          float opacity, float brightness, float width, float curvature,
                          float lifetimeTicks, float coreWidth, float fill, float glow,
                          float noise, float flowSpeed, float tailPower, float particles,
                          float stability, float refraction, float dispersion) {
    /**
     * Fallback for items without a valid effect; every value here lies inside the range that parse
     * enforces.
     */
    public static final SlashEffect DEFAULT = new SlashEffect(
            "inherit", "rotten_ruins:textures/effect/slash_crescent.png", "inherit",
            0.96f, 1.4f, 1.65f, 0.035f, 8f, 0.045f, 0.55f, 0.48f,
            0.3f, 1.2f, 1.3f, 1.0f, 0.85f, 6.0f, 0.15f);

    public static SlashEffect parse(JsonObject json) {
        String renderer = text(json, "renderer", DEFAULT.renderer);
        String texture = text(json, "texture", DEFAULT.texture);
        String color = text(json, "color", DEFAULT.color);
        // Only these three renderer names are accepted, and the match is exact and case-sensitive.
        if (!renderer.equals("inherit") && !renderer.equals("texture") && !renderer.equals("shader")) {
            throw new IllegalArgumentException("Unknown effect renderer");
        }
        // The texture must be a lowercase namespace:path ID such as
        // rotten_ruins:textures/effect/x.png. Any ".." is rejected, even though the pattern itself
        // would allow the dots.
        if (!texture.matches("[a-z0-9_.-]+:[a-z0-9_./-]+") || texture.contains("..")) {
            throw new IllegalArgumentException("Invalid texture ID");
        }
        // Accepts inherit or exactly six hex digits after #, in either letter case.
        if (!color.equals("inherit") && !color.matches("#[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException("Color must be #RRGGBB");
        }
        return new SlashEffect(renderer, texture, color,
                number(json, "opacity", DEFAULT.opacity, 0f, 1f),
                number(json, "brightness", DEFAULT.brightness, 0.1f, 3f),
                number(json, "width", DEFAULT.width, 0.25f, 4f),
                number(json, "curvature", DEFAULT.curvature, 0f, 0.5f),
                number(json, "lifetimeTicks", DEFAULT.lifetimeTicks, 1f, 40f),
                number(json, "coreWidth", DEFAULT.coreWidth, 0.01f, 0.25f),
                number(json, "fill", DEFAULT.fill, 0f, 1f),
                number(json, "glow", DEFAULT.glow, 0f, 1f),
                number(json, "noise", DEFAULT.noise, 0f, 1f),
                number(json, "flowSpeed", DEFAULT.flowSpeed, 0f, 4f),
                number(json, "tailPower", DEFAULT.tailPower, 0.3f, 4f),
                number(json, "particles", DEFAULT.particles, 0f, 3f),
                number(json, "stability", DEFAULT.stability, 0f, 1f),
                number(json, "refraction", DEFAULT.refraction, 0f, 12f),
                number(json, "dispersion", DEFAULT.dispersion, 0f, 1f));
    }

    private static String text(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }

    private static float number(JsonObject json, String key, float fallback, float min, float max) {
        float value = json.has(key) ? json.get(key).getAsFloat() : fallback;
        // Ranges are inclusive, and defaults go through the same check as values read from JSON.
        if (!Float.isFinite(value) || value < min || value > max) {
            throw new IllegalArgumentException("Invalid effect field: " + key);
        }
        return value;
    }

    public int tint(int fallback) {
        // Forces full alpha, so #FF8800 becomes 0xFFFF8800; inherit returns the caller's fallback
        // unchanged.
        return color.equals("inherit") ? fallback : 0xFF000000 | Integer.parseInt(color.substring(1), 16);
    }
}
