// Stand-in for Minecraft's GsonHelper: typed reads from JSON objects with Minecraft's error messages.
package net.minecraft.util;

import com.google.gson.*;

public class GsonHelper {
    private static JsonElement need(JsonObject o, String k, String type) {
        if (o.has(k)) return o.get(k);
        throw new JsonSyntaxException("Missing " + k + ", expected to find a " + type);
    }
    /**
     * Puts the element's own JSON text after "was", where Minecraft names the element's kind
     * instead, such as "an array".
     */
    private static JsonSyntaxException wrong(String k, String type, JsonElement e) { return new JsonSyntaxException("Expected " + k + " to be a " + type + ", was " + e); }
    /** getAsString */
    public static String m_13906_(JsonObject o, String k) {
        JsonElement e = need(o, k, "string");
        if (e.isJsonPrimitive()) return e.getAsString();
        throw wrong(k, "string", e);
    }
    /** getAsInt */
    public static int m_13927_(JsonObject o, String k) {
        JsonElement e = need(o, k, "Int");
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsInt();
        throw wrong(k, "Int", e);
    }
    /** getAsInt(default) */ public static int m_13824_(JsonObject o, String k, int d) { return o.has(k) ? m_13927_(o, k) : d; }
    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject o, String k) {
        JsonElement e = need(o, k, "JsonArray");
        if (e.isJsonArray()) return e.getAsJsonArray();
        throw wrong(k, "JsonArray", e);
    }
}
