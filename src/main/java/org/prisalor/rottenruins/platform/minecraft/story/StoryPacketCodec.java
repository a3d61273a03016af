/*
 * Converts server-side story messages into CompoundTag payloads for one player, choosing the
 * encoding by message variant. Captions and timed sequences are validated and bounded by their own
 * builders. A definition is expanded page by page through the public encode overload and then
 * given the player's dimension. A clear becomes a flag with an optional session, and any other
 * message type throws IllegalArgumentException.
 */
package org.prisalor.rottenruins.platform.minecraft.story;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.prisalor.rottenruins.gameplay.story.StoryDefinition;
import org.prisalor.rottenruins.gameplay.story.StoryMessage;

public final class StoryPacketCodec {
    private StoryPacketCodec() {}

    public static CompoundTag encode(ServerPlayer player, StoryMessage message) {
        if (message instanceof StoryMessage.Caption caption) {
            return caption(player, caption.text(), caption.readingTicks(), caption.yawOffset(), caption.distance(),
                    caption.height(), caption.append(), caption.autoplay());
        } else if (message instanceof StoryMessage.TimedSequence sequence) {
            return timedSequence(player, sequence.pages(), sequence.pageTicks(), sequence.startTime(), sequence.session());
        } else if (message instanceof StoryMessage.Definition definition) {
            // The definition overload takes no player, so the dimension is added here; calling
            // that overload directly yields a tag with no dimension.
            CompoundTag tag = encode(definition.story(), definition.startTime(), definition.session());
            tag.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
            return tag;
        } else if (message instanceof StoryMessage.Clear clear) {
            CompoundTag tag = new CompoundTag();
            tag.m_128379_("clear", true);
            if (clear.session() != null) {
                tag.m_128359_("session", clear.session().toString());
            }
            return tag;
        } else {
            throw new IllegalArgumentException("Unknown story message: " + message);
        }
    }

    private static CompoundTag caption(
            ServerPlayer player,
            Component text,
            int readingTicks,
            float yawOffset,
            double distance,
            double height,
            boolean append,
            boolean autoplay) {
        // The text is serialized to JSON first, so the 4096-character limit applies to the JSON
        // string. Non-finite placement values are rejected before clamping, because Math.min and
        // Math.max would pass NaN straight through.
        String json = Component.Serializer.m_130703_(text);
        if (json.length() > 4096 || !Float.isFinite(yawOffset) || !Double.isFinite(distance) || !Double.isFinite(height)) {
            throw new IllegalArgumentException("Invalid story text or placement");
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("text", json);
        // Reading time is clamped to 20..12000 ticks, so 5 becomes 20 and 20000 becomes 12000.
        // Distance is kept within 1..8 and height within -2..2, so a distance of 0.5 is sent as
        // 1.0.
        tag.m_128405_("ticks", Math.max(20, Math.min(12_000, readingTicks)));
        tag.m_128350_("angle", yawOffset);
        tag.m_128347_("distance", Math.max(1.0, Math.min(8.0, distance)));
        tag.m_128347_("height", Math.max(-2.0, Math.min(2.0, height)));
        tag.m_128379_("append", append);
        tag.m_128379_("autoplay", autoplay);
        tag.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
        return tag;
    }

    private static CompoundTag timedSequence(ServerPlayer player, List<Component> values, int pageTicks, long startTime, UUID session) {
        // Unlike captions, a sequence is rejected rather than clamped: it needs 1 to 32 pages and
        // 20..12000 ticks per page, and each page's JSON is limited to 4096 characters.
        if (values.isEmpty() || values.size() > 32 || pageTicks < 20 || pageTicks > 12_000) {
            throw new IllegalArgumentException("Invalid story sequence");
        }
        ListTag pages = new ListTag();
        for (Component value : values) {
            String json = Component.Serializer.m_130703_(value);
            if (json.length() > 4096) {
                throw new IllegalArgumentException("Story page too long");
            }
            pages.add(StringTag.m_129297_(json));
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("pages", pages);
        // A sequence is always marked clocked, with its placement fixed at distance 1.6 and no
        // angle or height. Its session must be non-null, or toString throws NullPointerException.
        tag.m_128379_("clocked", true);
        tag.m_128356_("startTime", startTime);
        tag.m_128405_("ticks", pageTicks);
        tag.m_128359_("session", session.toString());
        tag.m_128347_("distance", 1.6D);
        tag.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
        return tag;
    }

    public static CompoundTag encode(StoryDefinition story, long startTime, UUID session) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("story", story.id().toString());
        tag.m_128359_("conflict", story.conflict().name().toLowerCase(Locale.ROOT));
        tag.m_128405_("priority", story.priority());
        ListTag pages = new ListTag();
        // cursor starts at startTime and grows by each page's durationTicks in every timing mode,
        // so pages of 40 and 60 ticks starting at 100 start at 100 and 140.
        long cursor = startTime;
        for (StoryDefinition.Page page : story.pages()) {
            CompoundTag pageTag = new CompoundTag();
            // The page JSON is parsed, restyled with the page's font when one is set, and
            // serialized again.
            Component component = Component.Serializer.m_130701_(page.textJson());
            if (page.font() != null) {
                component = component.m_6881_().m_130938_(style -> style.m_131150_(page.font()));
            }
            pageTag.m_128359_("text", Component.Serializer.m_130703_(component));
            // Clocked stories send each page's duration and other timings send its hold time.
            // Autoplay is set for every timing except READABLE, so clocked pages autoplay too.
            pageTag.m_128405_("ticks", story.timing() == StoryDefinition.Timing.CLOCKED
                    ? page.durationTicks()
                    : page.holdTicks());
            pageTag.m_128379_("clocked", story.timing() == StoryDefinition.Timing.CLOCKED);
            pageTag.m_128379_("autoplay", story.timing() != StoryDefinition.Timing.READABLE);
            pageTag.m_128356_("startTime", cursor);
            pageTag.m_128379_("recapture_anchor", page.recaptureAnchor());
            pageTag.m_128350_("angle", page.placement().angle());
            pageTag.m_128347_("distance", page.placement().distance());
            pageTag.m_128347_("height", page.placement().height());
            // Shadow and the entry and exit speeds are written only when set, so a missing key
            // means the page left that value unset.
            if (page.shadow() != null) {
                pageTag.m_128379_("shadow", page.shadow());
            }
            if (page.entrySpeed() != null) {
                pageTag.m_128350_("entry_speed", page.entrySpeed());
            }
            if (page.exitSpeed() != null) {
                pageTag.m_128350_("exit_speed", page.exitSpeed());
            }
            pages.add(pageTag);
            cursor += page.durationTicks();
        }
        tag.m_128365_("entries", pages);
        if (session != null) {
            tag.m_128359_("session", session.toString());
        }
        return tag;
    }
}
