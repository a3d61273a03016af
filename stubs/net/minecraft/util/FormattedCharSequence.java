// Stand-in for Minecraft's FormattedCharSequence: a sequence of styled code points fed to a sink.
package net.minecraft.util;

import java.util.List;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true; // EMPTY

    /** accept */ boolean m_13731_(FormattedCharSink sink);

    /** codepoint */ static FormattedCharSequence m_13693_(int cp, Style style) { return sink -> sink.m_6411_(0, style, cp); }
    /** forward */ static FormattedCharSequence m_13714_(String text, Style style) { return text.isEmpty() ? f_13691_ : sink -> StringDecomposer.m_14316_(text, style, sink); }
    /** backward */ static FormattedCharSequence m_144726_(String text, Style style) { return text.isEmpty() ? f_13691_ : sink -> StringDecomposer.m_14337_(text, style, sink); }
    /** composite */ static FormattedCharSequence m_13696_(FormattedCharSequence a, FormattedCharSequence b) { return sink -> a.m_13731_(sink) && b.m_13731_(sink); }
    /** composite */
    static FormattedCharSequence m_13722_(List<FormattedCharSequence> parts) {
        return sink -> { for (FormattedCharSequence p : parts) if (!p.m_13731_(sink)) return false; return true; };
    }
}
