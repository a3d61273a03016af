// Stand-in for Minecraft's Font: text widths from the default font's glyph advances, word wrapping; drawing draws nothing (batched text is kept for the host).
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import org.joml.Matrix4f;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;
    private final java.util.List<String> drawn = new java.util.ArrayList<>();
    private Integer lastColor;
    private final StringSplitter splitter = new StringSplitter((cp, style) -> advance(cp) + (style.m_131154_() ? 1 : 0));

    /**
     * The advance of one code point in vanilla's default font: the ascii.png glyph width plus 1 px (6 for most
     * characters, narrower for space, i ! . , : ; | ' ` l I t [ ] " f k ( ) { } * < >, 7 for @ ~); 9 for wide
     * East-Asian glyphs (unifont); 6 for other characters. Bold adds 1 (in the splitter).
     */
    static float advance(int cp) {
        if (cp >= 0x2E80 && cp <= 0xFFDC && !(cp >= 0xD800 && cp <= 0xF8FF)) return 9;
        return switch (cp) {
            case ' ' -> 4;
            case 'i', '!', '.', ',', ':', ';', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case 'I', 't', '[', ']', '"' -> 4;
            case 'f', 'k', '(', ')', '{', '}', '*', '<', '>' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    /** width(String), with § formatting codes applied */
    public int m_92895_(String text) { return (int) Math.ceil(splitter.m_92353_(text)); }

    /** width(FormattedText) */
    public int m_92852_(FormattedText text) { return (int) Math.ceil(splitter.m_92384_(text)); }

    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) { return (int) Math.ceil(splitter.m_92336_(text)); }

    /** plainSubstrByWidth: the longest start of the text that fits the width */
    public String m_92834_(String text, int maxWidth) { return splitter.m_92410_(text, maxWidth, Style.f_131099_); }

    /** plainSubstrByWidth(text, width, tail): the longest start (or end, when tail) of the text that fits */
    public String m_92837_(String text, int maxWidth, boolean tail) {
        if (!tail) return m_92834_(text, maxWidth);
        String reversed = new StringBuilder(text).reverse().toString();
        return new StringBuilder(m_92834_(reversed, maxWidth)).reverse().toString();
    }

    /** split: word-wrapped lines in visual order */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        return Language.m_128107_().m_128112_(splitter.m_92414_(text, maxWidth, Style.f_131099_));
    }

    /** getSplitter */
    public StringSplitter m_92865_() { return splitter; }

    /** host-facing: the text drawn in batches (world-space text) since the last call; consecutive draws in one colour join up */
    public List<String> takeDrawn() {
        List<String> taken = List.copyOf(drawn);
        drawn.clear();
        lastColor = null;
        return taken;
    }

    /** drawInBatch(FormattedCharSequence, ...): draws nothing but keeps the text (see takeDrawn); returns the x after the text, like vanilla */
    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        StringRenderOutput out = new StringRenderOutput(x, y);
        text.m_13731_(out);
        StringBuilder chars = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> { chars.appendCodePoint(codePoint); return true; });
        if (lastColor != null && lastColor == color) drawn.set(drawn.size() - 1, drawn.get(drawn.size() - 1) + chars);
        else drawn.add(chars.toString());
        lastColor = color;
        return (int) out.m_92961_(background, x) + (shadow ? 1 : 0);
    }

    public enum DisplayMode { SEE_THROUGH }

    /** Font$StringRenderOutput: the pen that glyphs are fed to (a mixin target); it only moves the pen. */
    class StringRenderOutput implements FormattedCharSink {
        /** x, y */
        float f_92948_, f_92949_;

        StringRenderOutput(float x, float y) {
            this.f_92948_ = x;
            this.f_92949_ = y;
        }

        @Override
        public boolean m_6411_(int index, Style style, int codePoint) {
            f_92948_ += advance(codePoint) + (style.m_131154_() ? 1 : 0);
            return true;
        }

        /** finish: the pen's x */
        float m_92961_(int background, float x) { return f_92948_; }
    }
}
