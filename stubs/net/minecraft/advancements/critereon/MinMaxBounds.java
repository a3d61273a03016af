// Stand-in for Minecraft's MinMaxBounds: an optional lower/upper bound (JSON: a number, or {"min", "max"}).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import javax.annotation.Nullable;

public abstract class MinMaxBounds<T extends Number> {
    @Nullable protected final T min;
    @Nullable protected final T max;

    protected MinMaxBounds(@Nullable T min, @Nullable T max) { this.min = min; this.max = max; }

    /** isAny */
    public boolean m_55327_() { return min == null && max == null; }

    /** serializeToJson */
    public JsonElement m_55328_() {
        if (m_55327_()) return JsonNull.INSTANCE;
        if (min != null && min.equals(max)) return new JsonPrimitive(min);
        JsonObject o = new JsonObject();
        if (min != null) o.addProperty("min", min);
        if (max != null) o.addProperty("max", max);
        return o;
    }

    public static class Ints extends MinMaxBounds<Integer> {
        /** ANY */
        public static final Ints f_55364_ = new Ints(null, null);

        private Ints(@Nullable Integer min, @Nullable Integer max) { super(min, max); }

        /** exactly */
        public static Ints m_55371_(int value) { return new Ints(value, value); }
        /** atLeast */
        public static Ints m_55386_(int min) { return new Ints(min, null); }

        /** matches */
        public boolean m_55390_(int value) {
            return (min == null || min <= value) && (max == null || max >= value);
        }

        /** fromJson */
        public static Ints m_55373_(@Nullable JsonElement json) {
            if (json == null || json.isJsonNull()) return f_55364_;
            // Any primitive is read with getAsInt, so a numeric string such as "5" gives exactly 5
            // here. Minecraft takes only a number as a single value and otherwise expects an
            // object.
            if (json.isJsonPrimitive()) return m_55371_(json.getAsInt());
            JsonObject o = json.getAsJsonObject();
            return new Ints(o.has("min") ? o.get("min").getAsInt() : null, o.has("max") ? o.get("max").getAsInt() : null);
        }
    }
}
