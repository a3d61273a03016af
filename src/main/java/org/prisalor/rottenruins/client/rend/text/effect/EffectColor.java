/*
 * Computes one RGB colour per glyph from an EffectSpan and its EffectSpec. colorFor finds the
 * glyph's offset k inside the span and the span length n, then builds a gradient, solid, rainbow
 * or pulse colour. Animation is timed by timeSec times the spec speed and the global multiplier.
 * Negative entries in the colour array count as unset and are skipped by the helpers; when none
 * remain, -1 is returned.
 */
package org.prisalor.rottenruins.client.rend.text.effect;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Per-glyph colours for the colour effects ({@code grad / solid / rainbow /
 * pulse}). Motion effects have no colour and return {@code -1}, which the
 * callers read as "keep the style's colour".
 */
@OnlyIn(Dist.CLIENT)
public final class EffectColor {

    private EffectColor() {}

    /**
     * @param span      the colour span containing {@code ordinal}
     * @param ordinal   visible ordinal of the glyph
     * @param timeSec   animation clock in seconds
     * @param speedMult global animation-speed multiplier
     * @return {@code 0xRRGGBB}, or a negative value to keep the style colour
     */
    public static int colorFor(EffectSpan span, int ordinal, float timeSec, float speedMult) {
        if (span == null) {
            return -1;
        }
        EffectSpec spec = span.spec;
        // k is the glyph's offset inside the span and n its length floored at 1, so an empty span
        // cannot divide by zero.
        int k = ordinal - span.visibleStart;
        int n = Math.max(1, span.length());
        switch (spec.kind) {
            case GRAD: {
                // speed 0 = a fixed gradient; above 0 the gradient flows along the span.
                float t = (float) k / n;
                if (spec.speed > 0f) {
                    // At speed 1 and multiplier 1 the gradient shifts by half its length per
                    // second; the floor keeps t in 0..1 before the mirror.
                    t = t - timeSec * spec.speed * speedMult * 0.5f;
                    t = t - (float) Math.floor(t);
                    // A flowing gradient runs there and back, so the ends meet without a seam.
                    t = t < 0.5f ? t * 2f : 2f - t * 2f;
                }
                return gradient(spec.colors, t);
            }
            case SOLID:
                return first(spec.colors);
            case RAINBOW: {
                // Hue spreads over 80% of the wheel across the span and turns a quarter wheel per
                // second at speed 1. For example k 5 of n 10 at time 0 gives hue 0.4, and the
                // floor wraps larger values back into 0..1.
                float hue = (float) k / n * 0.8f + timeSec * spec.speed * speedMult * 0.25f;
                return hsv(hue - (float) Math.floor(hue), spec.sat, spec.val);
            }
            case PULSE: {
                int c = first(spec.colors);
                if (c < 0) {
                    return -1;
                }
                // Brightness swings between (1 - amp) and 1, with a small per-glyph phase.
                double wave = 0.5 + 0.5 * Math.sin(timeSec * spec.speed * speedMult * Math.PI * 2.0 - k * 0.35);
                // At amp 0.4 the wave peak gives f 0.6, so every channel drops to 60%; at the
                // trough f is 1.
                float f = 1f - spec.amp * (float) wave;
                return scale(c, f);
            }
            default:
                return -1;
        }
    }

    /** Interpolates the valid (non-negative) stops at {@code t} in [0,1]. */
    private static int gradient(int[] colors, float t) {
        // Valid stops are compacted to the front of stops, and count says how many of them are
        // valid.
        int count = 0;
        int[] stops = new int[colors.length];
        for (int c : colors) {
            if (c >= 0) {
                stops[count++] = c;
            }
        }
        if (count == 0) {
            return -1;
        }
        if (count == 1) {
            return stops[0];
        }
        // t is clamped and then placed among count-1 segments. With three stops and t 0.75, pos is
        // 1.5 and i is 1, giving halfway between stops 1 and 2. The min keeps t of 1 on the last
        // segment at fraction 1 instead of indexing past the end.
        float pos = Math.max(0f, Math.min(1f, t)) * (count - 1);
        int i = Math.min(count - 2, (int) pos);
        return lerp(stops[i], stops[i + 1], pos - i);
    }

    private static int first(int[] colors) {
        for (int c : colors) {
            if (c >= 0) {
                return c;
            }
        }
        return -1;
    }

    private static int lerp(int a, int b, float f) {
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * f);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * f);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * f);
        return (r << 16) | (g << 8) | bl;
    }

    private static int scale(int c, float f) {
        // f is clamped to 0..1, so scale can only darken.
        f = Math.max(0f, Math.min(1f, f));
        int r = (int) (((c >> 16) & 0xFF) * f);
        int g = (int) (((c >> 8) & 0xFF) * f);
        int b = (int) ((c & 0xFF) * f);
        return (r << 16) | (g << 8) | b;
    }

    private static int hsv(float h, float s, float v) {
        // i picks one of six hue sectors and f is the position inside it; the modulo folds h of
        // exactly 1 back to sector 0, the same red as h 0.
        int i = (int) (h * 6f) % 6;
        float f = h * 6f - (int) (h * 6f);
        float p = v * (1f - s);
        float q = v * (1f - f * s);
        float t = v * (1f - (1f - f) * s);
        float r, g, b;
        switch (i) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            default: r = v; g = p; b = q; break;
        }
        // Channels are scaled to 0..255 and truncated before packing.
        return ((int) (r * 255f) << 16) | ((int) (g * 255f) << 8) | (int) (b * 255f);
    }
}
