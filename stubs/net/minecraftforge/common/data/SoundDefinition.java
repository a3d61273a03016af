// Stand-in for Forge's SoundDefinition: one sound event's entry in sounds.json (its sounds, subtitle, replace flag).
package net.minecraftforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class SoundDefinition {
    final List<Sound> sounds = new ArrayList<>();
    private String subtitle;
    /**
     * No setter here, so replace stays false and is never written; Forge offers replace(boolean).
     */
    private boolean replace;

    private SoundDefinition() {}

    public static SoundDefinition definition() {
        return new SoundDefinition();
    }

    public SoundDefinition subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SoundDefinition with(Sound... sounds) {
        this.sounds.addAll(List.of(sounds));
        return this;
    }

    JsonObject serialize() {
        JsonObject json = new JsonObject();
        if (replace) json.addProperty("replace", true);
        if (subtitle != null) json.addProperty("subtitle", subtitle);
        JsonArray list = new JsonArray();
        sounds.forEach(s -> list.add(s.serialize()));
        json.add("sounds", list);
        return json;
    }

    public enum SoundType { SOUND, EVENT }

    public static final class Sound {
        final ResourceLocation name;
        final SoundType type;
        private boolean stream;

        private Sound(ResourceLocation name, SoundType type) {
            this.name = name;
            this.type = type;
        }

        public static Sound sound(ResourceLocation name, SoundType type) {
            return new Sound(name, type);
        }

        public Sound stream() {
            return stream(true);
        }

        public Sound stream(boolean stream) {
            this.stream = stream;
            return this;
        }

        /** A plain file sound is written as its name alone, as Forge does. */
        JsonElement serialize() {
            // Only stream and type force the object form, since this stub lacks Forge's volume,
            // pitch, weight and preload options.
            if (!stream && type == SoundType.SOUND) return new JsonPrimitive(name.toString());
            JsonObject json = new JsonObject();
            json.addProperty("name", name.toString());
            if (stream) json.addProperty("stream", true);
            if (type == SoundType.EVENT) json.addProperty("type", "event");
            return json;
        }
    }
}
