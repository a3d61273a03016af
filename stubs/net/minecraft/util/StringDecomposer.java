// Stand-in for Minecraft's StringDecomposer: walks text code point by code point, applying § format codes.
package net.minecraft.util;

import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringDecomposer {
    private static final char REPLACEMENT = '\ufffd';

    private static boolean feed(Style style, FormattedCharSink sink, int index, char c) {
        return Character.isSurrogate(c) ? sink.m_6411_(index, style, REPLACEMENT) : sink.m_6411_(index, style, c);
    }

    /** iterateFormatted */
    public static boolean m_14346_(String s, Style style, FormattedCharSink sink) { return m_14311_(s, 0, style, style, sink); }

    /** iterateFormatted: § followed by a code changes the current style (reset goes back to resetStyle). */
    public static boolean m_14311_(String s, int offset, Style current, Style reset, FormattedCharSink sink) {
        int n = s.length();
        Style style = current;
        for (int i = offset; i < n; i++) {
            char c = s.charAt(i);
            if (c == '\u00a7') {
                if (i + 1 >= n) break;
                ChatFormatting f = ChatFormatting.m_126645_(s.charAt(i + 1));
                if (f != null) style = f == ChatFormatting.RESET ? reset : style.m_131164_(f);
                i++;
            } else if (Character.isHighSurrogate(c)) {
                if (i + 1 >= n) { if (!sink.m_6411_(i, style, REPLACEMENT)) return false; break; }
                char d = s.charAt(i + 1);
                if (Character.isLowSurrogate(d)) { if (!sink.m_6411_(i, style, Character.toCodePoint(c, d))) return false; i++; }
                else if (!sink.m_6411_(i, style, REPLACEMENT)) return false;
            } else if (!feed(style, sink, i, c)) return false;
        }
        return true;
    }

    /** iterateFormatted over a whole formatted text */
    public static boolean m_14328_(FormattedText text, Style style, FormattedCharSink sink) {
        return text.m_7451_((st, s) -> m_14311_(s, 0, st, st, sink) ? Optional.empty() : FormattedText.f_130759_, style).isEmpty();
    }
}
