// Stand-in for Minecraft's ComponentContents: what a component shows (literal text, a translation, ...).
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() { // EMPTY
        @Override public String toString() { return "empty"; }
    };

    /** visit */ default <T> Optional<T> m_5655_(FormattedText.ContentConsumer<T> c) { return Optional.empty(); }
    /** visit (styled) */ default <T> Optional<T> m_7452_(FormattedText.StyledContentConsumer<T> c, Style s) { return Optional.empty(); }
}
