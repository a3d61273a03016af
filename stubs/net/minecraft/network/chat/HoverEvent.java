// Stand-in for Minecraft's HoverEvent: an action and its value (show_text holds a Component; others keep their JSON).
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import javax.annotation.Nullable;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }

    public JsonObject serialize() {
        JsonObject o = new JsonObject();
        o.addProperty("action", action.name);
        o.add("contents", value instanceof Component c ? Component.Serializer.m_130716_(c) : (JsonElement) value);
        return o;
    }

    @Nullable public static HoverEvent deserialize(JsonObject o) {
        String n = o.has("action") ? o.get("action").getAsString() : null;
        // When only the legacy value key is present, this stub uses it as the contents as it
        // stands, while Minecraft first reads it as a component and converts that to the action's
        // type.
        JsonElement c = o.has("contents") ? o.get("contents") : o.get("value");
        if (c == null) return null;
        if (Action.SHOW_TEXT.name.equals(n)) return new HoverEvent(Action.SHOW_TEXT, Component.Serializer.m_130691_(c));
        if (Action.SHOW_ITEM.name.equals(n)) return new HoverEvent(Action.SHOW_ITEM, c);
        if (Action.SHOW_ENTITY.name.equals(n)) return new HoverEvent(Action.SHOW_ENTITY, c);
        return null;
    }

    @Override public boolean equals(Object o) { return o instanceof HoverEvent h && h.action == action && java.util.Objects.equals(h.value, value); }
    @Override public int hashCode() { return java.util.Objects.hash(action, value); }

    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        public static final Action<JsonElement> SHOW_ITEM = new Action<>("show_item");
        public static final Action<JsonElement> SHOW_ENTITY = new Action<>("show_entity");
        private final String name;
        Action(String name) { this.name = name; }
    }
}
