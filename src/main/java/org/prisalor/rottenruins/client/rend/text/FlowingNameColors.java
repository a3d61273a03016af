/*
 * Rebuilds a component as one child per code point, each child coloured from a two-colour gradient
 * whose offset shifts over time. Each child keeps the original style apart from its colour. The
 * clock is in ticks from the level, or from the wall clock when no level is given.
 */
package org.prisalor.rottenruins.client.rend.text;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Colours each glyph of a line on a two-colour gradient that sweeps with the
 * level's game time (wall time when there is no level), the same idea as
 * {@link org.prisalor.rottenruins.api.IFlowingName}.
 */
@OnlyIn(Dist.CLIENT)
public final class FlowingNameColors {

    /** Ticks for one full sweep of the gradient. */
    private static final float PERIOD_TICKS = 60f;

    private FlowingNameColors() {}

    public static MutableComponent line(Component text, int startColor, int endColor, Level level) {
        String s = text.getString();
        Style base = text.m_7383_();
        // Without a level, milliseconds divided by 50 give a count on the same scale, so the sweep
        // speed does not change.
        float ticks = level != null ? level.m_46467_() : System.currentTimeMillis() / 50f;
        // phase is the fraction of one 60-tick period; at 90 ticks it is 0.5.
        float phase = (ticks % PERIOD_TICKS) / PERIOD_TICKS;
        // Working on code points keeps surrogate pairs together in one child.
        int[] cps = s.codePoints().toArray();
        MutableComponent out = Component.m_237119_();
        for (int i = 0; i < cps.length; i++) {
            // Each glyph's base position i/length is shifted back by phase and then wrapped into
            // 0..1 by subtracting its floor; the max keeps the divisor at least 1.
            float t = (float) i / Math.max(1, cps.length) - phase;
            t = t - (float) Math.floor(t);
            // There and back, so the sweep has no seam.
            t = t < 0.5f ? t * 2f : 2f - t * 2f;
            int rgb = lerp(startColor, endColor, t);
            out.m_7220_(Component.m_237113_(new String(Character.toChars(cps[i]))).m_6270_(base.m_178520_(rgb)));
        }
        return out;
    }

    private static int lerp(int a, int b, float f) {
        // Each channel is interpolated separately and truncated; the packed result has no alpha
        // byte.
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * f);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * f);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * f);
        return (r << 16) | (g << 8) | bl;
    }
}
