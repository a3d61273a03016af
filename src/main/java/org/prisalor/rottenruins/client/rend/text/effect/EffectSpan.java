package org.prisalor.rottenruins.client.rend.text.effect;

/**
 * One opened-and-(later)-closed effect region, expressed in <em>visible-glyph
 * ordinals</em> so the parser can describe it independently of the final x
 * positions. {@code visibleStart} is the ordinal of the first glyph inside the
 * region and {@code visibleEnd} is the ordinal one past the last glyph; the
 * region covers ordinals in {@code [visibleStart, visibleEnd)}. A region closed
 * on the same ordinal it opened covers nothing.
 */
public final class EffectSpan {

    public final EffectSpec spec;
    public final int visibleStart;
    /** Exclusive end ordinal; equals {@code visibleStart} for an empty region. */
    public int visibleEnd;

    public EffectSpan(EffectSpec spec, int visibleStart) {
        this.spec = spec;
        this.visibleStart = visibleStart;
        this.visibleEnd = visibleStart;
    }

    /** @return {@code true} if this span governs colour (as opposed to motion). */
    public boolean isColor() {
        return spec.isColor();
    }

    /** @return the number of visible ordinals this region covers. */
    public int length() {
        // max() keeps the result at 0 if visibleEnd is ever set below visibleStart.
        return Math.max(0, visibleEnd - visibleStart);
    }
}
