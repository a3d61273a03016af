/*
 * Defines the closed set of story messages passed to Services.send: single captions, timed page
 * sequences, clears, and whole story definitions with a start time and session.
 */
package org.prisalor.rottenruins.gameplay.story;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public sealed interface StoryMessage permits
        StoryMessage.Caption,
        StoryMessage.TimedSequence,
        StoryMessage.Clear,
        StoryMessage.Definition {
    record Caption(Component text, int readingTicks, float yawOffset, double distance, double height, boolean append, boolean autoplay) implements StoryMessage {
        public Caption { text = text.m_6881_(); }
    }

    record TimedSequence(List<Component> pages, int pageTicks, long startTime, UUID session) implements StoryMessage {
        public TimedSequence { pages = pages.stream().<Component>map(Component::m_6881_).toList(); }
    }

    /**
     * StoryText.clear sends a null session, while clearSequence always passes one.
     */
    record Clear(UUID session) implements StoryMessage {}

    record Definition(StoryDefinition story, long startTime, UUID session) implements StoryMessage {}
}
