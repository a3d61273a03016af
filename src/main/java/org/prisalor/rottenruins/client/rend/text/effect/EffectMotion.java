package org.prisalor.rottenruins.client.rend.text.effect;

/**
 * Per-glyph motion offsets for the movement effects ({@code shake / wave /
 * glitch}). Each offset is derived from the glyph's position inside its span
 * and the animation clock.
 *
 * <p>{@code shake} composes a couple of overlapping trig waves with per-glyph
 * phase; {@code wave} is a phase-shifted sine of vertical offset;
 * {@code glitch} returns a small occasional horizontal jump.
 */
public final class EffectMotion {

    /** A pixel offset. {@code null} from {@link #offsetFor} means "no motion". */
    public static final class Offset {
        public final float dx;
        public final float dy;

        public Offset(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }
    }

    private EffectMotion() {}

    /**
     * @param span       the motion span containing {@code ordinal}; may be
     *                   {@code null} (then no motion)
     * @param ordinal    visible ordinal
     * @param time       animation clock in seconds ({@link TextEffectClock#seconds()})
     * @param speedMult  global animation-speed multiplier
     * @return the offset, or {@code null} when there is no motion for this glyph
     *         (e.g. a glitch that isn't jittering this frame)
     */
    public static Offset offsetFor(EffectSpan span, int ordinal, float time, float speedMult) {
        if (span == null) {
            return null;
        }
        EffectSpec spec = span.spec;
        // Position inside the span, so every span starts its pattern at phase 0 wherever it sits
        // in the string.
        int k = ordinal - span.visibleStart;
        switch (spec.kind) {
            case SHAKE: {
                // A shake is the sum of overlapping jitter waves at several
                // non-harmonic frequencies, giving an irregular tremor.
                // `freq` scales the overall buzz rate; each glyph carries its
                // own phase so the tremor ripples across the string instead of
                // the whole word moving as a single rigid block.
                double s = time * spec.speed * speedMult;
                // spec.speed holds the shake's freq parameter. Each axis peaks at (1.3 + 0.7) *
                // 0.6 = 1.2 times amp, so at most 1.2 px with the default amp of 1.
                double dx = 1.3 * Math.sin(s * 11.0 + k * 2.1) + 0.7 * Math.sin(s * 17.3 + k * 5.7);
                double dy = 1.3 * Math.sin(s * 13.7 + k * 1.3) + 0.7 * Math.cos(s * 19.1 + k * 3.9);
                return new Offset((float) (dx * 0.6 * spec.amp), (float) (dy * 0.6 * spec.amp));
            }
            case WAVE: {
                // Radians per glyph: with the default len of 12 this is 0.55, one full cycle about
                // every 11.4 glyphs. max() keeps the divisor at least 1 for any len below 1.
                double kfreq = 0.55 * (12.0 / Math.max(1.0, spec.len));
                // Subtracting time makes crests travel toward higher ordinals. Peak offset is 1.6
                // * amp, 1.92 px at the default amp of 1.2.
                double dy = 1.6 * spec.amp * Math.sin(k * kfreq - time * 4.0 * spec.speed * speedMult);
                return new Offset(0f, (float) dy);
            }
            case GLITCH: {
                // A quick occasional horizontal twitch: in each discrete time
                // bucket a glyph may jerk sideways. Low `prob` keeps glitches
                // rare so the word is almost always legible.
                int bucket = (int) Math.floor(time * spec.rate);
                float r = hash01(k, bucket, 1);
                if (r < spec.prob) {
                    int dir = (hash(k, bucket, 2) & 1) == 0 ? -1 : 1;
                    // Salts 1, 2 and 3 give independent draws for whether, which way and how far.
                    // Size runs from 3 to 7 px, scaled so the default amp of 2.5 gives exactly
                    // that range.
                    float mag = (3.0f + 4.0f * hash01(k, bucket, 3)) * (spec.amp / 2.5f);
                    return new Offset(dir * mag, 0f);
                }
                return null; // not glitching this bucket → no offset
            }
            default:
                return null;
        }
    }

    /** Stable pseudo-random float in [0,1) from {ordinal,bucket,salt}. */
    private static float hash01(int a, int b, int c) {
        // Clearing the sign bit keeps the numerator non-negative before scaling.
        return (hash(a, b, c) & 0x7fffffff) / (float) Integer.MAX_VALUE;
    }

    private static int hash(int a, int b, int c) {
        // Additions and multiplications wrap on overflow. The shift-xor and multiply rounds spread
        // every input bit, so adjacent ordinals and buckets get unrelated outputs.
        int h = a * -1640531535 + b * -2048144777 + c * -1028477379 - 1640531527;
        h ^= h >>> 15;
        h *= 625341585;
        h ^= h >>> 13;
        h *= 668265263;
        h ^= h >>> 16;
        return h;
    }
}
