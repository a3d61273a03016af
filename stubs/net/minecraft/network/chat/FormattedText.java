// Stand-in for Minecraft's FormattedText: text that can be visited piece by piece, with styles.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Unit;
import java.util.List;
import java.util.Optional;

public interface FormattedText {
    Optional<Unit> f_130759_ = Optional.of(Unit.INSTANCE); // STOP_ITERATION

    /** visit */ <T> Optional<T> m_5651_(ContentConsumer<T> consumer);
    /** visit (styled) */ <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style style);

    /** of */
    static FormattedText m_130775_(String text) {
        return new FormattedText() {
            public <T> Optional<T> m_5651_(ContentConsumer<T> c) { return c.m_130809_(text); }
            public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style s) { return c.m_7164_(s, text); }
        };
    }
    /** of */
    static FormattedText m_130762_(String text, Style style) {
        return new FormattedText() {
            public <T> Optional<T> m_5651_(ContentConsumer<T> c) { return c.m_130809_(text); }
            public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style s) { return c.m_7164_(style.m_131146_(s), text); }
        };
    }
    /** composite */
    static FormattedText m_130768_(List<? extends FormattedText> parts) {
        return new FormattedText() {
            public <T> Optional<T> m_5651_(ContentConsumer<T> c) {
                for (FormattedText p : parts) { Optional<T> r = p.m_5651_(c); if (r.isPresent()) return r; }
                return Optional.empty();
            }
            public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style s) {
                for (FormattedText p : parts) { Optional<T> r = p.m_7451_(c, s); if (r.isPresent()) return r; }
                return Optional.empty();
            }
        };
    }

    /** The plain text, every piece in order. */
    default String getString() {
        StringBuilder b = new StringBuilder();
        m_5651_(s -> { b.append(s); return Optional.empty(); });
        return b.toString();
    }

    interface ContentConsumer<T> { /** accept */ Optional<T> m_130809_(String text); }
    interface StyledContentConsumer<T> { /** accept */ Optional<T> m_7164_(Style style, String text); }
}
