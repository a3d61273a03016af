/*
 * Turns one JSON object into a pair of validated trail-anchor settings, one for first-person and
 * one for third-person view. parse builds each view through view, which reads the anchor points
 * and sampling numbers and throws IllegalArgumentException at the first rule broken. A profile is
 * therefore either fully valid or not built at all.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

public record AnchorProfile(View firstPerson, View thirdPerson) {
    /**
     * Per-view settings: points hold 2 to 16 anchors with each coordinate within ±256, start is
     * below end, and both lie inside [0, 1].
     */
    public record View(boolean enabled, List<Vector3f> points, float start, float end,
                       float lifetimeTicks, float maxDistance, int maxSamples, int subdivisions) {
    }

    public static AnchorProfile parse(JsonObject root) {
        return new AnchorProfile(
                view(root, "firstPerson"),
                view(root, "thirdPerson")
        );
    }

    // A view without its own "points" falls back to the shared root-level list.
    private static View view(JsonObject root, String name) {
        // A missing view object is treated as empty, so every number takes its default and the
        // points come from the root list.
        JsonObject obj = root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
        JsonArray array = obj.has("points") ? obj.getAsJsonArray("points") : root.getAsJsonArray("points");
        if (array == null || array.size() < 2 || array.size() > 16) throw new IllegalArgumentException("Need 2..16 anchors");
        List<Vector3f> points = new ArrayList<>();
        for (JsonElement element : array) {
            JsonArray coords = element.getAsJsonArray();
            if (coords.size() != 3) throw new IllegalArgumentException("Anchor must be [x,y,z]");
            Vector3f point = new Vector3f(coords.get(0).getAsFloat(), coords.get(1).getAsFloat(), coords.get(2).getAsFloat());
            // Summing the three coordinates catches NaN or infinity in any of them, since either
            // one turns the sum non-finite.
            if (!Float.isFinite(point.x + point.y + point.z) || Math.max(Math.max(Math.abs(point.x), Math.abs(point.y)), Math.abs(point.z)) > 256f) {
                throw new IllegalArgumentException("Invalid anchor coordinates");
            }
            points.add(point);
        }
        float start = number(obj, "start", 0.32f);
        float end = number(obj, "end", 0.62f);
        float life = number(obj, "lifetimeTicks", 7.0f);
        float distance = number(obj, "maxDistance", 4.0f);
        // Counts are read as floats and truncated, so 128.9 becomes 128 before the range checks
        // below.
        int samples = (int) number(obj, "maxSamples", 128f);
        int sub = (int) number(obj, "subdivisions", 4f);
        if (start < 0f || end > 1f || start >= end || life < 0.1 || life > 200
                || distance <= 0 || distance > 64 || samples < 2 || samples > 1024 || sub < 1 || sub > 32) {
            throw new IllegalArgumentException("Invalid sampling settings");
        }
        // enabled defaults to true when the key is absent, and List.copyOf makes the stored list
        // unmodifiable.
        return new View(!obj.has("enabled") || obj.get("enabled").getAsBoolean(), List.copyOf(points),
                start, end, life, distance, samples, sub);
    }

    /**
     * Reads an optional float and rejects NaN and infinity; range checks are left to the caller.
     */
    private static float number(JsonObject object, String key, float fallback) {
        float value = object.has(key) ? object.get(key).getAsFloat() : fallback;
        if (!Float.isFinite(value)) throw new IllegalArgumentException("Non-finite setting");
        return value;
    }
}
