// Stand-in for Minecraft's StringSplitter: measures and word-wraps text with a per-glyph width.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.StringDecomposer;

public class StringSplitter {
    private final WidthProvider widths;

    public StringSplitter(WidthProvider widths) { this.widths = widths; }

    /** stringWidth(String), § codes applied */
    public float m_92353_(String text) {
        float[] w = {0};
        StringDecomposer.m_14346_(text == null ? "" : text, Style.f_131099_, (i, style, cp) -> { w[0] += widths.m_92515_(cp, style); return true; });
        return w[0];
    }

    /** stringWidth(FormattedText) */
    public float m_92384_(FormattedText text) {
        float[] w = {0};
        StringDecomposer.m_14328_(text, Style.f_131099_, (i, style, cp) -> { w[0] += widths.m_92515_(cp, style); return true; });
        return w[0];
    }

    /** stringWidth(FormattedCharSequence) */
    public float m_92336_(FormattedCharSequence text) {
        float[] w = {0};
        text.m_13731_((i, style, cp) -> { w[0] += widths.m_92515_(cp, style); return true; });
        return w[0];
    }

    /** plainHeadByWidth: the longest start of the text within the width */
    public String m_92410_(String text, int maxWidth, Style style) {
        float w = 0;
        int i = 0;
        while (i < text.length()) {
            // Walks raw code points, so § formatting codes are measured as glyphs here, unlike
            // vanilla, which applies them through StringDecomposer and measures only the text that
            // shows.
            int cp = text.codePointAt(i);
            w += widths.m_92515_(cp, style);
            if (w > maxWidth) break;
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    /** splitLines: greedy word wrap; breaks after the last space that fits (the space is dropped), or mid-word, and at '\n' */
    public List<FormattedText> m_92414_(FormattedText text, int maxWidth, Style style) {
        List<int[]> cps = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        StringDecomposer.m_14328_(text, style, (i, s, cp) -> { cps.add(new int[]{cp}); styles.add(s); return true; });
        List<FormattedText> lines = new ArrayList<>();
        int start = 0, lastSpace = -1;
        float w = 0;
        for (int i = 0; i < cps.size(); i++) {
            int cp = cps.get(i)[0];
            if (cp == '\n') {
                lines.add(line(cps, styles, start, i));
                start = i + 1; lastSpace = -1; w = 0;
                continue;
            }
            w += widths.m_92515_(cp, styles.get(i));
            if (w > maxWidth && i > start) {
                int end = lastSpace > start ? lastSpace : i;
                lines.add(line(cps, styles, start, end));
                start = lastSpace > start ? lastSpace + 1 : i;
                lastSpace = -1;
                w = 0;
                for (int j = start; j <= i; j++) w += widths.m_92515_(cps.get(j)[0], styles.get(j));
            }
            if (cp == ' ') lastSpace = i;
        }
        lines.add(line(cps, styles, start, cps.size()));
        return lines;
    }

    private static FormattedText line(List<int[]> cps, List<Style> styles, int from, int to) {
        List<FormattedText> parts = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        Style runStyle = null;
        for (int i = from; i < to; i++) {
            if (runStyle != null && !styles.get(i).equals(runStyle)) {
                parts.add(FormattedText.m_130762_(run.toString(), runStyle));
                run.setLength(0);
            }
            runStyle = styles.get(i);
            run.appendCodePoint(cps.get(i)[0]);
        }
        if (runStyle != null) parts.add(FormattedText.m_130762_(run.toString(), runStyle));
        return FormattedText.m_130768_(parts);
    }

    @FunctionalInterface
    public interface WidthProvider {
        /** getWidth */
        float m_92515_(int codePoint, Style style);
    }
}
