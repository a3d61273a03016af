// Stand-in for Minecraft's FormattedCharSequence: a sequence of styled code points fed to a sink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence f_13691_ = sink -> true; // EMPTY

    /** accept */ boolean m_13731_(FormattedCharSink sink);

    /** codepoint */ static FormattedCharSequence m_13693_(int cp, Style style) { return sink -> sink.m_6411_(0, style, cp); }
}
