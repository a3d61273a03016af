// Stand-in for Minecraft's Style: colour, format flags, events, insertion and font; unset fields inherit.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null, null, null); // EMPTY
    public static final ResourceLocation f_131100_ = new ResourceLocation("minecraft", "default"); // DEFAULT_FONT
    @Nullable final TextColor color;
    @Nullable final Boolean bold, italic, underlined, strikethrough, obfuscated;
    @Nullable final ClickEvent clickEvent;
    @Nullable final HoverEvent hoverEvent;
    @Nullable final String insertion;
    @Nullable final ResourceLocation font;

    Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined, @Nullable Boolean strikethrough,
          @Nullable Boolean obfuscated, @Nullable ClickEvent click, @Nullable HoverEvent hover, @Nullable String insertion, @Nullable ResourceLocation font) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined; this.strikethrough = strikethrough;
        this.obfuscated = obfuscated; this.clickEvent = click; this.hoverEvent = hover; this.insertion = insertion; this.font = font;
    }

    /** isBold */ public boolean m_131154_() { return bold == Boolean.TRUE; }
    /** isEmpty */ public boolean m_131179_() { return this == f_131099_ || equals(f_131099_); }
    /** getFont */ public ResourceLocation m_131192_() { return font != null ? font : f_131100_; }

    /** withColor */ public Style m_131148_(@Nullable TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font); }
    /** withColor */ public Style m_131140_(@Nullable ChatFormatting f) { return m_131148_(f != null ? TextColor.m_131270_(f) : null); }
    /** withColor */ public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }
    /** withBold */ public Style m_131136_(@Nullable Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font); }
    /** withItalic */ public Style m_131155_(@Nullable Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font); }
    /** withUnderlined */ public Style m_131162_(@Nullable Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font); }
    /** withStrikethrough */ public Style m_178522_(@Nullable Boolean v) { return new Style(color, bold, italic, underlined, v, obfuscated, clickEvent, hoverEvent, insertion, font); }
    /** withObfuscated */ public Style m_178524_(@Nullable Boolean v) { return new Style(color, bold, italic, underlined, strikethrough, v, clickEvent, hoverEvent, insertion, font); }
    /** withFont */ public Style m_131150_(@Nullable ResourceLocation f) { return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, f); }

    /** applyFormat: a colour replaces the colour, a format sets its flag, RESET clears all */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> m_178524_(true);
            case BOLD -> m_131136_(true);
            case STRIKETHROUGH -> m_178522_(true);
            case UNDERLINE -> m_131162_(true);
            case ITALIC -> m_131155_(true);
            case RESET -> f_131099_;
            default -> m_131140_(f);
        };
    }
    /** applyLegacyFormat: like applyFormat, but a colour also clears the format flags (§ code semantics) */
    public Style m_131164_(ChatFormatting f) {
        if (f.m_126664_()) return new Style(TextColor.m_131270_(f), false, false, false, false, false, clickEvent, hoverEvent, insertion, font);
        return m_131157_(f);
    }
    /** applyTo: this style over a parent; unset fields come from the parent */
    public Style m_131146_(Style p) {
        if (this == f_131099_) return p;
        if (p == f_131099_) return this;
        return new Style(color != null ? color : p.color, bold != null ? bold : p.bold, italic != null ? italic : p.italic,
                underlined != null ? underlined : p.underlined, strikethrough != null ? strikethrough : p.strikethrough,
                obfuscated != null ? obfuscated : p.obfuscated, clickEvent != null ? clickEvent : p.clickEvent,
                hoverEvent != null ? hoverEvent : p.hoverEvent, insertion != null ? insertion : p.insertion, font != null ? font : p.font);
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic)
                && Objects.equals(underlined, s.underlined) && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(clickEvent, s.clickEvent) && Objects.equals(hoverEvent, s.hoverEvent) && Objects.equals(insertion, s.insertion) && Objects.equals(font, s.font);
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent, insertion, font); }
    /**
     * Unlike Minecraft's Style, whose text form also lists the click event, hover event and
     * insertion, this one shows only the colour, the flags and the font.
     */
    @Override public String toString() { return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + ", font=" + font + "}"; }

    /** Stand-in for Style.Serializer: the style fields of a component's JSON. */
    public static class Serializer {
        public static Style read(JsonObject o) {
            Boolean b = bool(o, "bold"), i = bool(o, "italic"), u = bool(o, "underlined"), st = bool(o, "strikethrough"), ob = bool(o, "obfuscated");
            TextColor color = null;
            if (o.has("color")) {
                color = TextColor.m_131268_(o.get("color").getAsString());
                if (color == null) throw new JsonParseException("Invalid color: " + o.get("color"));
            }
            String insertion = o.has("insertion") ? o.get("insertion").getAsString() : null;
            ClickEvent click = null;
            if (o.has("clickEvent") && o.get("clickEvent").isJsonObject()) {
                JsonObject c = o.getAsJsonObject("clickEvent");
                ClickEvent.Action a = c.has("action") ? ClickEvent.Action.m_130645_(c.get("action").getAsString()) : null;
                // Minecraft also drops a click event whose action is not allowed from the server;
                // this stub keeps any action it can name, so such events survive reading here.
                if (a != null && c.has("value")) click = new ClickEvent(a, c.get("value").getAsString());
            }
            HoverEvent hover = o.has("hoverEvent") && o.get("hoverEvent").isJsonObject() ? HoverEvent.deserialize(o.getAsJsonObject("hoverEvent")) : null;
            ResourceLocation font = null;
            if (o.has("font")) {
                font = ResourceLocation.m_135820_(o.get("font").getAsString());
                if (font == null) throw new JsonParseException("Invalid font: " + o.get("font"));
            }
            return new Style(color, b, i, u, st, ob, click, hover, insertion, font);
        }
        private static Boolean bool(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsBoolean() : null; }

        public static void write(Style s, JsonObject o) {
            if (s.bold != null) o.addProperty("bold", s.bold);
            if (s.italic != null) o.addProperty("italic", s.italic);
            if (s.underlined != null) o.addProperty("underlined", s.underlined);
            if (s.strikethrough != null) o.addProperty("strikethrough", s.strikethrough);
            if (s.obfuscated != null) o.addProperty("obfuscated", s.obfuscated);
            if (s.color != null) o.addProperty("color", s.color.m_131274_());
            if (s.insertion != null) o.add("insertion", new com.google.gson.JsonPrimitive(s.insertion));
            if (s.clickEvent != null) {
                JsonObject c = new JsonObject();
                c.addProperty("action", s.clickEvent.m_130622_().m_130649_()); c.addProperty("value", s.clickEvent.m_130623_());
                o.add("clickEvent", c);
            }
            if (s.hoverEvent != null) o.add("hoverEvent", (JsonElement) s.hoverEvent.serialize());
            if (s.font != null) o.addProperty("font", s.font.toString());
        }
    }
}
