// Stand-in for Minecraft's Component: styled text (literal or translatable) with siblings, and its JSON form.
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;
import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    /** getStyle */ Style m_7383_();
    /** getContents */ ComponentContents m_214077_();
    /** getSiblings */ List<Component> m_7360_();

    /** The plain text of the whole component. */
    @Override default String getString() { return FormattedText.super.getString(); }
    /** copy */ default MutableComponent m_6881_() { return new MutableComponent(m_214077_(), new java.util.ArrayList<>(m_7360_()), m_7383_()); }

    @Override default <T> Optional<T> m_5651_(ContentConsumer<T> c) {
        Optional<T> r = m_214077_().m_5655_(c);
        if (r.isPresent()) return r;
        for (Component s : m_7360_()) { r = s.m_5651_(c); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override default <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style parent) {
        Style style = m_7383_().m_131146_(parent);
        Optional<T> r = m_214077_().m_7452_(c, style);
        if (r.isPresent()) return r;
        for (Component s : m_7360_()) { r = s.m_7451_(c, style); if (r.isPresent()) return r; }
        return Optional.empty();
    }

    /** literal */ static MutableComponent m_237113_(String s) { return MutableComponent.m_237204_(new LiteralContents(s)); }
    /** translatable */ static MutableComponent m_237115_(String key) { return MutableComponent.m_237204_(new TranslatableContents(key, null, TranslatableContents.f_237494_)); }
    /** translatable */ static MutableComponent m_237110_(String key, Object... args) { return MutableComponent.m_237204_(new TranslatableContents(key, null, args)); }
    /** translatableWithFallback */ static MutableComponent m_264568_(String key, @Nullable String fallback) { return MutableComponent.m_237204_(new TranslatableContents(key, fallback, TranslatableContents.f_237494_)); }
    /** translatableWithFallback */ static MutableComponent m_264642_(String key, @Nullable String fallback, Object... args) { return MutableComponent.m_237204_(new TranslatableContents(key, fallback, args)); }
    /** empty */ static MutableComponent m_237119_() { return MutableComponent.m_237204_(ComponentContents.f_237124_); }

    /** Stand-in for Component.Serializer: components to and from their JSON text. */
    class Serializer {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        /** fromJson */
        @Nullable public static MutableComponent m_130701_(String json) {
            // JsonParser.parseString reads leniently, so unquoted or single-quoted text is
            // accepted here, while Minecraft's fromJson parses strictly and leaves leniency to a
            // separate method.
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : m_130691_(e);
        }
        /** fromJson */
        @Nullable public static MutableComponent m_130691_(@Nullable JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement p : e.getAsJsonArray()) {
                    MutableComponent c = m_130691_(p);
                    if (first == null) first = c; else if (c != null) first.m_7220_(c);
                }
                if (first == null) throw new JsonParseException("Unexpected empty array of components");
                return first;
            }
            if (!e.isJsonObject()) throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) {
                String text = o.get("text").getAsString();
                c = text.isEmpty() ? m_237119_() : m_237113_(text);
            } else if (o.has("translate")) {
                String key = o.get("translate").getAsString();
                String fallback = o.has("fallback") ? o.get("fallback").getAsString() : null;
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    Object[] args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        MutableComponent a = m_130691_(with.get(i));
                        // Only a plain literal argument is unwrapped to its text here. Minecraft
                        // also turns a plain empty component into an empty string, so an argument
                        // written as {"text":""} stays a component in this stub.
                        args[i] = a != null && a.m_214077_() instanceof LiteralContents l && a.m_7383_().m_131179_() && a.m_7360_().isEmpty() ? l.text() : a;
                    }
                    c = m_264642_(key, fallback, args);
                } else c = m_264568_(key, fallback);
            } else throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            if (o.has("extra")) {
                JsonArray extra = o.getAsJsonArray("extra");
                if (extra.isEmpty()) throw new JsonParseException("Unexpected empty array of components");
                for (JsonElement x : extra) c.m_7220_(m_130691_(x));
            }
            c.m_6270_(Style.Serializer.read(o));
            return c;
        }

        /** toJsonTree */
        public static JsonElement m_130716_(Component c) {
            JsonObject o = new JsonObject();
            if (!c.m_7383_().m_131179_()) Style.Serializer.write(c.m_7383_(), o);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.m_7360_()) extra.add(m_130716_(s));
                o.add("extra", extra);
            }
            ComponentContents contents = c.m_214077_();
            if (contents == ComponentContents.f_237124_) o.addProperty("text", "");
            else if (contents instanceof LiteralContents l) o.addProperty("text", l.text());
            else if (contents instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                if (t.m_264577_() != null) o.addProperty("fallback", t.m_264577_());
                if (t.m_237523_().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.m_237523_()) with.add(a instanceof Component ac ? m_130716_(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", with);
                }
            } else throw new IllegalArgumentException("Don't know how to serialize " + contents + " as a Component");
            return o;
        }
        /** toJson */ public static String m_130703_(Component c) { return GSON.toJson(m_130716_(c)); }
    }
}
