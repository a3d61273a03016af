// Stand-in for Minecraft's StatePropertiesPredicate: block state property values to match (exact values; {"min","max"} ranges compare by name).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StatePropertiesPredicate {
    /** ANY */
    public static final StatePropertiesPredicate f_67658_ = new StatePropertiesPredicate(List.of());
    private final List<Matcher> properties;

    private record Matcher(String name, @Nullable String min, @Nullable String max) {}

    private StatePropertiesPredicate(List<Matcher> properties) { this.properties = List.copyOf(properties); }

    /** matches */
    public boolean m_67667_(BlockState state) {
        for (Matcher m : properties) {
            Property<?> property = state.m_60734_().m_49965_().m_61081_(m.name);
            if (property == null) return false;
            String value = valueName(state, property);
            if (m.min != null && m.min.equals(m.max) ? !value.equals(m.min) : !inRange(value, m)) return false;
        }
        return true;
    }

    private static boolean inRange(String value, Matcher m) {
        try {
            int v = Integer.parseInt(value);
            return (m.min == null || v >= Integer.parseInt(m.min)) && (m.max == null || v <= Integer.parseInt(m.max));
        } catch (NumberFormatException e) {
            // A bound that does not parse as a number falls back to text order here, so an integer
            // property can still pass a bound such as "x". Minecraft parses each bound with the
            // property and fails the match when the bound names no value. It also orders enum
            // values by declaration, not by name.
            return (m.min == null || value.compareTo(m.min) >= 0) && (m.max == null || value.compareTo(m.max) <= 0);
        }
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) { return property.m_6940_(state.m_61143_(property)); }

    /** serializeToJson */
    public JsonElement m_67666_() {
        if (this == f_67658_) return JsonNull.INSTANCE;
        JsonObject o = new JsonObject();
        for (Matcher m : properties) {
            if (m.min != null && m.min.equals(m.max)) o.addProperty(m.name, m.min);
            else { JsonObject r = new JsonObject(); if (m.min != null) r.addProperty("min", m.min); if (m.max != null) r.addProperty("max", m.max); o.add(m.name, r); }
        }
        return o;
    }

    /** fromJson */
    public static StatePropertiesPredicate m_67679_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) return f_67658_;
        List<Matcher> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) list.add(new Matcher(e.getKey(), v.getAsString(), v.getAsString()));
            else {
                JsonObject r = v.getAsJsonObject();
                list.add(new Matcher(e.getKey(), r.has("min") ? r.get("min").getAsString() : null, r.has("max") ? r.get("max").getAsString() : null));
            }
        }
        return new StatePropertiesPredicate(list);
    }

    public static class Builder {
        private final List<Matcher> matchers = new ArrayList<>();

        /** properties */
        public static Builder m_67693_() { return new Builder(); }
        /** hasProperty(property, value) */
        public Builder m_67700_(Property<?> property, String value) { matchers.add(new Matcher(property.m_61708_(), value, value)); return this; }
        /** build */
        public StatePropertiesPredicate m_67706_() { return new StatePropertiesPredicate(matchers); }
    }
}
