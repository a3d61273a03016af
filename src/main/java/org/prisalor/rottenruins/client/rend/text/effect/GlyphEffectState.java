/*
 * Immutable per-glyph pen offset: the decomposer builds one with fixed dx and dy, and the string
 * render output reads both fields. isZero reports whether neither axis moves the glyph.
 */
package org.prisalor.rottenruins.client.rend.text.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The pen offset for one glyph, handed from the decomposer to the string
 * render output (which adds {@link #dx}/{@link #dy} to its x/y for that glyph).
 */
@OnlyIn(Dist.CLIENT)
public final class GlyphEffectState {

    public final float dx;
    public final float dy;

    public GlyphEffectState(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** @return {@code true} when the glyph is not moved at all. */
    public boolean isZero() {
        // The float comparison is exact, so only a true zero on both axes counts; an offset such
        // as 0.0001f on either axis still returns false.
        return dx == 0f && dy == 0f;
    }
}
