/*
 * Adds effects to text that is already laid out in display order. wrap runs a chain of cheap
 * rejections, then flattens the component tree to a plain string and fetches a cached EffectPlan
 * for it. The returned lambda holds only the original sequence and that plan. Each time the lambda
 * is accepted, acceptWithEffects replays the original and counts the glyphs it emits, using that
 * count as the ordinal for looking up colour and motion spans.
 */
package org.prisalor.rottenruins.client.rend.text;

import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.rend.text.effect.EffectColor;
import org.prisalor.rottenruins.client.rend.text.effect.EffectMotion;
import org.prisalor.rottenruins.client.rend.text.effect.EffectPlan;
import org.prisalor.rottenruins.client.rend.text.effect.EffectSpan;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectSink;
import org.prisalor.rottenruins.client.rend.text.effect.GlyphEffectState;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectClock;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectDetector;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectParser;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectPlanCache;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectSettings;
import org.prisalor.rottenruins.client.rend.text.effect.TextEffectStats;

/**
 * Visual-order wrapper for text carrying effect markers. The wrapper re-emits
 * the <b>original</b> {@link FormattedCharSequence} and intercepts only its
 * {@code accept} calls, re-styling each glyph by its emission ordinal. Plans
 * containing right-to-left text are left unwrapped.
 */
@OnlyIn(Dist.CLIENT)
public final class TextEffectVisualOrder {

    private TextEffectVisualOrder() {}

    /**
     * @return a re-styling wrapper around {@code original}, or {@code null} to emit
     *         the sequence unchanged
     */
    public static FormattedCharSequence wrap(FormattedText root, FormattedCharSequence original) {
        // A null result from any early return tells the caller to emit original unchanged.
        if (root == null || original == null || original == FormattedCharSequence.f_13691_) {
            return null;
        }
        if (!TextEffectSettings.enabled()) {
            return null;
        }
        if (!TextEffectDetector.hasMarkers(root)) {
            return null;
        }
        // The plain content of every component, joined in visit order and with styles dropped, is
        // the string the plan and its ordinals are built from.
        String flat = flatten(root);
        if (!TextEffectParser.hasMarkers(flat, 0)) {
            return null;
        }
        EffectPlan plan = TextEffectPlanCache.get(flat, 0);
        // When visibleCount is 0, no glyph has an ordinal that could be restyled.
        if (plan.isEmpty() || plan.hasRtl || plan.visibleCount == 0) {
            return null;
        }
        TextEffectStats.WRAPPED_TEXTS.incrementAndGet();
        return sink -> acceptWithEffects(original, plan, sink);
    }

    private static boolean acceptWithEffects(FormattedCharSequence original, EffectPlan plan,
                                             FormattedCharSink sink) {
        // These values are read once per accept, so every glyph in one pass animates from the same
        // clock and settings.
        float time = TextEffectClock.seconds();
        float speed = TextEffectSettings.speed();
        float intensity = TextEffectSettings.intensity();
        // The counter lives in a one-element array so the lambda can increment it; each accept
        // call starts it again at 0.
        int[] accepted = {0};
        return original.m_13731_((index, style, codepoint) -> {
            int ordinal = accepted[0]++;
            // Glyphs past the plan's visible count are passed through untouched; for example, with
            // visibleCount 5, the sixth glyph onward keeps its style and gets no motion.
            if (ordinal >= plan.visibleCount) {
                return sink.m_6411_(index, style, codepoint);
            }
            Style use = style;
            EffectSpan colorSpan = plan.colorSpanAt(ordinal);
            if (colorSpan != null) {
                int rgb = EffectColor.colorFor(colorSpan, ordinal, time, speed);
                // A negative colour means the span gives no colour for this glyph, so the glyph
                // keeps its incoming style.
                if (rgb >= 0) {
                    use = style.m_131148_(TextColor.m_131266_(rgb));
                }
            }
            GlyphEffectState state = null;
            EffectSpan motionSpan = plan.motionSpanAt(ordinal);
            if (motionSpan != null) {
                EffectMotion.Offset off = EffectMotion.offsetFor(motionSpan, ordinal, time, speed);
                if (off != null) {
                    state = new GlyphEffectState(off.dx * intensity, off.dy * intensity);
                }
            }
            // The motion state is published only while this one glyph is forwarded; the finally
            // clears it even if the sink throws, so it cannot carry over to the next glyph.
            GlyphEffectSink.setIfPossible(sink, state);
            try {
                return sink.m_6411_(index, use, codepoint);
            } finally {
                GlyphEffectSink.clearIfPossible(sink);
            }
        });
    }

    private static String flatten(FormattedText root) {
        StringBuilder out = new StringBuilder();
        root.m_7451_((style, content) -> {
            if (content != null) {
                out.append(content);
            }
            // Returning an empty Optional lets the visit continue through every part rather than
            // stopping early.
            return Optional.empty();
        }, Style.f_131099_);
        return out.toString();
    }
}
