/*
 * Draws the wand HUD dial centered on the origin through a small Canvas of arcs, discs and lines,
 * taking its animation state from WandHudMotion. draw() lays down the backdrop and skill-colored
 * rims, calls ring() for the player and wand mana rings on radii from WandHudGeometry, then
 * overlays the ready, spell-switch and resize pulses. Angles are in radians, and fills start at
 * TOP.
 */
package org.prisalor.rottenruins.client.gui;

public final class WandHudVisuals {
    private static final float TAU = (float) (Math.PI * 2.0D);
    private static final float TOP = (float) (-Math.PI / 2.0D);

    public interface Canvas {
        void arc(float from, float to, float start, float sweep, int color);

        void disc(float x, float y, float radius, int color);

        void line(float x1, float y1, float x2, float y2, float width, int color);
    }

    private WandHudVisuals() {}

    /**
     * Replaces the top byte with alpha, clamped to 0..255 and rounded; alpha(0xA3CBE2, 100) gives
     * 0x64A3CBE2.
     */
    public static int alpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Math.max(0.0F, Math.min(255.0F, alpha))) << 24);
    }

    public static void draw(Canvas c, WandHudMotion m, int skill, int player, int wand,
                            float seconds, float pointerAngle, boolean dragging) {
        float breath = 0.5F + 0.5F * (float) Math.sin(seconds * 1.8D);
        float icon = Math.max(0.0F, m.iconHover.value);

        c.disc(0.0F, 0.0F, 20.0F, 0x60070E19);
        c.disc(0.0F, 0.0F, 17.5F, 0xCF080F1D);
        c.arc(18.5F, 19.0F, 0.0F, TAU, alpha(skill, 62.0F + icon * 90.0F));
        c.arc(17.4F, 17.8F, TOP, TAU, 0x303F6078);
        // A short arc creeps around the outer rim, and its brightness breathes over time.
        c.arc(19.4F, 20.2F, seconds * 0.12F, 0.550F, alpha(skill, 35.0F + breath * 25.0F + icon * 90.0F));

        ring(c, WandHudGeometry.playerRing(m.playerHover.value), m.player, m.playerTrail,
                m.playerHover.value, m.playerFlash, player, seconds, pointerAngle);
        // The wand ring's time is offset by 2 s so its glint does not run in step with the player
        // ring's.
        ring(c, WandHudGeometry.wandRing(m.playerHover.value, m.wandHover.value), m.wand, m.wandTrail,
                m.wandHover.value, m.wandFlash, wand, seconds + 2.0F, pointerAngle);

        if (m.ready > 0.0F) {
            // As ready fades from 1 to 0, the burst ring grows from radius 19 to 42 and dims with
            // the square of ready, carrying six dots.
            float radius = 19.0F + (1.0F - m.ready) * 23.0F;
            c.arc(radius, radius + 0.75F, 0.0F, TAU, alpha(skill, m.ready * m.ready * 160.0F));
            c.disc(0.0F, 0.0F, 18.0F, alpha(skill, m.ready * 40.0F));
            for (int i = 0; i < 6; i++) {
                float a = TAU * i / 6.0F + 0.30F;
                c.disc((float) Math.cos(a) * radius, (float) Math.sin(a) * radius,
                        0.65F * m.ready, alpha(skill, 190.0F * m.ready));
            }
        }

        if (m.switched > 0.0F) {
            // The switch arc unwinds from a full circle as switched decays.
            c.arc(18.0F, 19.0F + m.switched * 2.0F, TOP, TAU * m.switched, alpha(skill, 155.0F * m.switched));
        }

        if (m.resize > 0.0F || dragging) {
            // The outline is drawn at a fixed alpha while dragging, or fades out with the resize
            // pulse.
            c.arc(41.0F, 41.6F, 0.0F, TAU, alpha(0xA3CBE2, dragging ? 65.0F : 100.0F * m.resize));
        }
    }

    private static void ring(Canvas c, WandHudGeometry.Ring ring, float fraction, float trail,
                             float hover, float flash, int color, float time, float pointer) {
        hover = Math.max(0.0F, hover);
        float inner = ring.inner();
        float outer = ring.outer();
        float mid = (inner + outer) / 2.0F;
        c.arc(inner - 0.55F, outer + 0.55F, 0.0F, TAU, 0x94060D17);
        c.arc(inner, outer, 0.0F, TAU, 0x453B5065);
        // The trail arc covers the span between the live fraction and the lagging trail, which is
        // the mana just lost.
        if (trail - fraction > 0.002F) {
            c.arc(inner, outer, TOP + fraction * TAU, (trail - fraction) * TAU, alpha(0xE8C99C, 150.0F));
        }
        if (fraction > 0.001F) {
            c.arc(inner - 1.0F, outer + 1.0F, TOP, fraction * TAU, alpha(color, 15.0F + hover * 18.0F));
            c.arc(inner, outer, TOP, fraction * TAU, alpha(color, 205.0F + hover * 40.0F));
            c.arc(outer - 0.55F, outer, TOP, fraction * TAU, alpha(0xEAF9FF, 90.0F + hover * 70.0F));
            // The head marker sits at the end of the fill, on the ring's mid radius.
            float a = TOP + fraction * TAU;
            float x = (float) Math.cos(a) * mid;
            float y = (float) Math.sin(a) * mid;
            c.disc(x, y, 2.30F + hover, alpha(color, 28.0F + hover * 25.0F));
            c.disc(x, y, 0.85F + hover * 0.25F, alpha(0xF2FCFF, 220.0F));
            // The glint start loops about every 15.4 s along the filled part, and the glint is at
            // most 0.12 rad long; at time 10 and fraction 0.8 it starts at 0.52 of the circle.
            float sweep = (time * 0.065F) % 1.0F * fraction;
            c.arc(inner, outer, TOP + sweep * TAU, Math.min(0.120F, (fraction - sweep) * TAU), alpha(0xFFFFFF, 20.0F + hover * 35.0F));
        }

        for (int i = 0; i < WandHudGeometry.TICKS; i++) {
            float a = TOP + TAU * i / WandHudGeometry.TICKS;
            // Every fifth tick is longer and brighter, and ticks up to the fill take the ring's
            // color.
            boolean major = i % 5 == 0;
            float innerMarker = outer + 1.0F;
            float outerMarker = innerMarker + (major ? 1.8F : 0.7F);
            int tint = (float) i / WandHudGeometry.TICKS <= fraction ? color : 0x597084;
            c.line((float) Math.cos(a) * innerMarker, (float) Math.sin(a) * innerMarker,
                    (float) Math.cos(a) * outerMarker, (float) Math.sin(a) * outerMarker,
                    major ? 0.330F : 0.240F, alpha(tint, (major ? 140 : 55) + hover * 65.0F));
        }

        // Hovered rings get arcs centered on the pointer angle.
        if (hover > 0.01F) {
            c.arc(outer + 3.30F, outer + 3.80F, pointer - 0.240F, 0.480F, alpha(color, hover * 175.0F));
            c.arc(inner, outer, pointer - 0.140F, 0.280F, alpha(0xE5F6FF, hover * 38.0F));
        }
        // A flash tints the whole ring.
        if (flash > 0.01F) {
            c.arc(inner, outer, TOP, TAU, alpha(color, flash * 60.0F));
        }
    }
}
