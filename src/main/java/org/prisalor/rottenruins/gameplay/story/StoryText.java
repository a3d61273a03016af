/*
 * Builds story messages for a player and forwards each to the installed Services.send, so every
 * method throws IllegalStateException when no services are installed.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Thin server publishing facade. */
public final class StoryText {
    public static final String ACTION = "story_text";
    public static final int MAX_TEXT_LENGTH = 4096;
    public static final double DEFAULT_DISTANCE = 1.6D;
    private StoryText() {}

    public static void show(ServerPlayer player, Component text, int ticks) {
        // Plain caption with no yaw offset, the default distance, zero height and append off.
        send(player, text, ticks, 0F, DEFAULT_DISTANCE, 0D, false);
    }
    /** Sends a caption flagged as autoplay. */
    public static void showAutoplay(ServerPlayer player, Component text, int ticks) {
        // Same placement as show but with the autoplay flag set, which send cannot set.
        StoryRuntime.services().send(player, new StoryMessage.Caption(text, ticks, 0F, DEFAULT_DISTANCE, 0D, false, true));
    }
    public static void enqueue(ServerPlayer player, Component text, int ticks) {
        // Same as show except append is true.
        send(player, text, ticks, 0F, DEFAULT_DISTANCE, 0D, true);
    }

    /**
     * General caption entry point; autoplay is always false here.
     */
    public static void send(ServerPlayer player, Component text, int ticks, float yawOffset, double distance, double height, boolean append) {
        StoryRuntime.services().send(player, new StoryMessage.Caption(text, ticks, yawOffset, distance, height, append, false));
    }

    public static void clear(ServerPlayer player) {
        // A null session, unlike clearSequence, which requires one.
        StoryRuntime.services().send(player, new StoryMessage.Clear(null));
    }

    public static void clearSequence(ServerPlayer player, UUID session) {
        StoryRuntime.services().send(player, new StoryMessage.Clear(Objects.requireNonNull(session, "session")));
    }

    public static void timedSequence(ServerPlayer player, List<Component> pages, int pageTicks, long startTime, UUID session) {
        StoryRuntime.services().send(player, new StoryMessage.TimedSequence(pages, pageTicks, startTime, session));
    }

    /**
     * Sends the whole definition instead of rendered pages; StoryDirector.play supplies a random
     * session.
     */
    public static void play(ServerPlayer player, StoryDefinition story, long startTime, UUID session) {
        StoryRuntime.services().send(player, new StoryMessage.Definition(story, startTime, session));
    }
}
