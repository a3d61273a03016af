package org.prisalor.rottenruins.client.rend.text;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSink;
import net.minecraft.util.StringDecomposer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.rend.text.effect.EffectColor;
import org.prisalor.rottenruins.client.rend.text.effect.EffectMotion;
import org.prisalor.rottenruins.client.rend.text.effect.EffectPlan;
import org.prisalor.rottenruins.client.rend.text.effect.EffectSpan;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectSink;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectState;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectClock;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectPlanCache;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectSettings;

/**
 * Bridges {@code StringDecomposer} into the effect pipeline. The raw string is
 * split at marker spans, every marker-free gap is forwarded through
 * {@code StringDecomposer}, and only the per-glyph {@link Style} handed to the
 * sink is rewritten. Null or empty text returns {@code null} so the caller
 * falls through to vanilla.
 */
@OnlyIn(Dist.CLIENT)
public final class TextEffectDecomposer {

    private TextEffectDecomposer() {}

    /**
     * @return {@code TRUE}  — handled, continue the walk
     *         {@code FALSE} — a visit asked to stop (propagate it)
     *         {@code null}  — decline (null or empty text): caller runs vanilla
     */
    public static Boolean tryIterate(String value, int baseIndex, Style baseStyle,
                                     Style auxStyle, FormattedCharSink sink) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        // A plan without parts emits nothing but still reports TRUE, so the caller does not run
        // vanilla either.
        EffectPlan plan = TextEffectPlanCache.get(value, baseIndex);
        if (plan.parts.isEmpty()) {
            return Boolean.TRUE;
        }

        // Clock and settings are read once per call, so every glyph of this string shares one
        // time, speed and intensity.
        float time = TextEffectClock.seconds();
        float speed = TextEffectSettings.speed();
        float intensity = TextEffectSettings.intensity();
        boolean active = TextEffectSettings.enabled();

        Style current = baseStyle;
        for (EffectPlan.Part part : plan.parts) {
            // Marker text is never passed to the sink.
            if (part.marker) {
                continue;
            }
            if (part.rawEnd <= part.rawStart) {
                continue;
            }
            // Each gap is decomposed on its own, starting at index 0. GapSink adds rawStart back,
            // so the sink sees indices into value.
            String gap = value.substring(part.rawStart, part.rawEnd);
            GapSink gapSink = new GapSink(sink, plan, part.rawStart, part.ordinalStart,
                    time, speed, intensity, active);
            // A FALSE from the sink stops the walk at once, and later gaps are not visited.
            if (!StringDecomposer.m_14311_(gap, 0, current, auxStyle, gapSink)) {
                return Boolean.FALSE;
            }
            // The next gap starts from current, so formatting codes inside this gap must carry
            // over to it. Codes inside markers are never applied.
            current = deriveStyle(gap, current, auxStyle);
        }
        return Boolean.TRUE;
    }

    /** Advance the style across a gap using the same code rules as vanilla. */
    static Style deriveStyle(String value, Style current, Style root) {
        Style style = current;
        int length = value.length();
        // Stops one character short of the end, so a trailing section sign with no code character
        // after it is ignored.
        for (int i = 0; i + 1 < length; i++) {
            if (value.charAt(i) == '\u00a7') {
                ChatFormatting code = ChatFormatting.m_126645_(value.charAt(i + 1));
                if (code != null) {
                    style = code == ChatFormatting.RESET ? root : style.m_131164_(code);
                }
                // The character after the sign is skipped even when it is not a known code.
                i++;
            }
        }
        return style;
    }

    /**
     * Forwards glyphs into the original sink. The colour effect rides the
     * per-glyph {@link Style}; the motion offset is published through
     * {@link GlyphEffectSink} for the duration of each glyph. Effects are
     * sampled by the glyph's ordinal within the plan.
     */
    private static final class GapSink implements FormattedCharSink {
        private final FormattedCharSink real;
        private final EffectPlan plan;
        private final int rawOffset;
        private final int ordinalBase;
        private final float time;
        private final float speed;
        private final float intensity;
        private final boolean active;
        private int count;

        private GapSink(FormattedCharSink real, EffectPlan plan, int rawOffset, int ordinalBase,
                        float time, float speed, float intensity, boolean active) {
            this.real = real;
            this.plan = plan;
            this.rawOffset = rawOffset;
            this.ordinalBase = ordinalBase;
            this.time = time;
            this.speed = speed;
            this.intensity = intensity;
            this.active = active;
        }

        @Override
        public boolean m_6411_(int rawStringIndex, Style style, int codepoint) {
            // count restarts for each gap, so ordinalStart must equal the number of glyphs before
            // this gap in the plan.
            int ordinal = ordinalBase + count;
            count++;
            Style use = applyColor(style, ordinal);

            GlyphEffectState state = motionState(ordinal);
            // The offset is published only for this one call and cleared in finally, so a throw
            // cannot leak it onto the next glyph. state may be null.
            GlyphEffectSink.setIfPossible(real, state);
            try {
                return real.m_6411_(rawOffset + rawStringIndex, use, codepoint);
            } finally {
                GlyphEffectSink.clearIfPossible(real);
            }
        }

        private Style applyColor(Style style, int ordinal) {
            if (!active) {
                return style;
            }
            EffectSpan span = plan.colorSpanAt(ordinal);
            if (span == null) {
                return style;
            }
            int rgb = EffectColor.colorFor(span, ordinal, time, speed);
            // A negative colour means no colour, and the incoming style is kept.
            return rgb < 0 ? style : style.m_131148_(TextColor.m_131266_(rgb));
        }

        private GlyphEffectState motionState(int ordinal) {
            if (!active) {
                return null;
            }
            EffectSpan span = plan.motionSpanAt(ordinal);
            if (span == null) {
                return null;
            }
            EffectMotion.Offset off = EffectMotion.offsetFor(span, ordinal, time, speed);
            if (off == null) {
                return null;
            }
            // Offsets scale linearly: dx 2 at intensity 0.5 becomes 1.
            return new GlyphEffectState(off.dx * intensity, off.dy * intensity);
        }
    }
}
