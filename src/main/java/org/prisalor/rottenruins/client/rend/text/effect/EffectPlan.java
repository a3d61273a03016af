package org.prisalor.rottenruins.client.rend.text.effect;

import java.util.Arrays;
import java.util.List;

/**
 * A parsed, immutable view of one rich-text string: the visible-glyph count, the
 * ordered text parts, the resolved effect spans, and — precomputed for O(1)
 * per-glyph lookup during rendering — a visible-ordinal → covering-span map for
 * colour effects and for motion effects.
 */
public final class EffectPlan {

    /** A contiguous run of the source string: either plain text or one marker. */
    public static final class Part {
        /** Source slice is an effect marker. */
        public final boolean marker;
        public final int rawStart;
        public final int rawEnd;
        /** For a text part: visible ordinal of its first glyph. Unused for markers. */
        public final int ordinalStart;

        private Part(boolean marker, int rawStart, int rawEnd, int ordinalStart) {
            this.marker = marker;
            this.rawStart = rawStart;
            this.rawEnd = rawEnd;
            this.ordinalStart = ordinalStart;
        }

        static Part text(int rawStart, int rawEnd, int ordinalStart) {
            return new Part(false, rawStart, rawEnd, ordinalStart);
        }

        static Part marker(int rawStart, int rawEnd) {
            // -1 marks "no ordinal"; callers must check marker before reading ordinalStart.
            return new Part(true, rawStart, rawEnd, -1);
        }
    }

    public final List<Part> parts;
    public final List<EffectSpan> spans;
    /** Number of visible glyphs (chars or astral code points) in the text. */
    public final int visibleCount;
    /** Whether any visible glyph is RTL. */
    public final boolean hasRtl;
    /** Number of invalid effect markers encountered. */
    public final int invalidMarkers;

    /** visible ordinal → color span index, or -1. */
    private final int[] colorSpanOf;
    /** visible ordinal → motion span index, or -1. */
    private final int[] motionSpanOf;

    EffectPlan(List<Part> parts, List<EffectSpan> spans, int visibleCount,
               boolean hasRtl, int invalidMarkers) {
        this.parts = parts;
        this.spans = spans;
        this.visibleCount = visibleCount;
        this.hasRtl = hasRtl;
        this.invalidMarkers = invalidMarkers;
        // Both maps have exactly visibleCount entries. For a plan with no visible glyphs they are
        // empty and every lookup returns null.
        this.colorSpanOf = new int[visibleCount];
        this.motionSpanOf = new int[visibleCount];
        Arrays.fill(colorSpanOf, -1);
        Arrays.fill(motionSpanOf, -1);
        // Spans are in opening order, so on overlap a later-opened span overwrites an earlier one.
        // An inner nested span therefore wins over its enclosing one for the glyphs it covers.
        for (int i = 0; i < spans.size(); i++) {
            EffectSpan s = spans.get(i);
            // Clamping to [0, visibleCount) stops a span with out-of-range ordinals from indexing
            // past the arrays.
            int from = Math.max(0, s.visibleStart);
            int to = Math.min(visibleCount, s.visibleEnd);
            if (to <= from) {
                continue; // closed on the same ordinal (empty) → covers nothing
            }
            // Colour and motion are tracked in separate maps, so one glyph can carry one span of
            // each.
            int[] target = (s.isColor() ? colorSpanOf : motionSpanOf);
            for (int o = from; o < to; o++) {
                target[o] = i;
            }
        }
    }

    /** The color span covering {@code ordinal}, or {@code null}. */
    public EffectSpan colorSpanAt(int ordinal) {
        if (ordinal < 0 || ordinal >= colorSpanOf.length) {
            return null;
        }
        int idx = colorSpanOf[ordinal];
        return idx < 0 ? null : spans.get(idx);
    }

    /** The motion span covering {@code ordinal}, or {@code null}. */
    public EffectSpan motionSpanAt(int ordinal) {
        if (ordinal < 0 || ordinal >= motionSpanOf.length) {
            return null;
        }
        int idx = motionSpanOf[ordinal];
        return idx < 0 ? null : spans.get(idx);
    }

    /** @return {@code true} if this plan contains no effect spans at all. */
    public boolean isEmpty() {
        return spans.isEmpty();
    }
}
