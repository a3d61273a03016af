// Stand-in for Minecraft's DisplayInfo: how an advancement shows (icon, title, description, frame, background, toast/chat/hidden flags).
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's DisplayInfo, this stub keeps no x/y position and has getters only for the
 * title, the frame and the chat announcement flag.
 */
public class DisplayInfo {
    private final Component title, description;
    private final ItemStack icon;
    @Nullable private final ResourceLocation background;
    private final FrameType frame;
    private final boolean showToast, announceChat, hidden;

    public DisplayInfo(ItemStack icon, Component title, Component description, @Nullable ResourceLocation background, FrameType frame,
                       boolean showToast, boolean announceChat, boolean hidden) {
        this.icon = icon; this.title = title; this.description = description; this.background = background; this.frame = frame;
        this.showToast = showToast; this.announceChat = announceChat; this.hidden = hidden;
    }

    /** getTitle */
    public Component m_14977_() { return title; }
    /** getFrame */
    public FrameType m_14992_() { return frame; }
    /** shouldAnnounceChat */
    public boolean m_14996_() { return announceChat; }

    /** fromJson */
    public static DisplayInfo m_14981_(JsonObject json) {
        Component title = Component.Serializer.m_130691_(json.get("title"));
        Component description = Component.Serializer.m_130691_(json.get("description"));
        if (title == null || description == null) throw new JsonSyntaxException("Both title and description must be set");
        JsonObject iconJson = json.getAsJsonObject("icon");
        if (iconJson == null || !iconJson.has("item")) throw new JsonSyntaxException("Unsupported icon type, currently only items are supported (item key)");
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(iconJson.get("item").getAsString()));
        if (item == null) throw new JsonSyntaxException("Unknown item " + iconJson.get("item").getAsString());
        ItemStack icon = new ItemStack(item);
        // Minecraft rejects an icon object that has a data key, but this stub ignores such a key.
        if (iconJson.has("nbt")) {
            try { icon.m_41751_(TagParser.m_129359_(iconJson.get("nbt").getAsString())); }
            catch (Exception e) { throw new JsonSyntaxException("Invalid nbt tag: " + e.getMessage()); }
        }
        ResourceLocation background = json.has("background") ? new ResourceLocation(json.get("background").getAsString()) : null;
        FrameType frame = json.has("frame") ? FrameType.m_15549_(json.get("frame").getAsString()) : FrameType.TASK;
        return new DisplayInfo(icon, title, description, background, frame, bool(json, "show_toast", true), bool(json, "announce_to_chat", true), bool(json, "hidden", false));
    }

    private static boolean bool(JsonObject json, String key, boolean fallback) { return json.has(key) ? json.get(key).getAsBoolean() : fallback; }

    /** serializeToJson */
    public JsonObject m_14979_() {
        JsonObject o = new JsonObject();
        JsonObject iconJson = new JsonObject();
        iconJson.addProperty("item", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(icon.m_41720_())));
        if (icon.m_41782_()) iconJson.addProperty("nbt", icon.m_41783_().toString());
        o.add("icon", iconJson);
        o.add("title", Component.Serializer.m_130716_(title));
        o.add("description", Component.Serializer.m_130716_(description));
        o.addProperty("frame", frame.m_15548_());
        o.addProperty("show_toast", showToast);
        o.addProperty("announce_to_chat", announceChat);
        o.addProperty("hidden", hidden);
        if (background != null) o.addProperty("background", background.toString());
        return o;
    }
}
