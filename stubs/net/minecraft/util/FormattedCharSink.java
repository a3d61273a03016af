// Stand-in for Minecraft's FormattedCharSink: receives one styled code point at a time.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept: return false to stop */
    boolean m_6411_(int index, Style style, int codePoint);
}
