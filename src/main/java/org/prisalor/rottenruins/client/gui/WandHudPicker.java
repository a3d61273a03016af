/*
 * Lays out the radial spell picker around its center: position() places slots, hit() maps a
 * pointer offset to a slot, and safeCenter() keeps the open wheel on screen.
 */
package org.prisalor.rottenruins.client.gui;

public final class WandHudPicker {
    public static final float RADIUS = 58.0F;
    public static final float NODE_RADIUS = 11.0F;
    public static final float MARGIN = 74.0F;

    public record Point(float x, float y) {}

    private WandHudPicker() {}

    /**
     * Slots sit 45° apart starting at -90°, and their radius grows from 40 at expansion 0 to 58 at
     * 1.
     */
    public static Point position(int index, float expansion) {
        double angle = -Math.PI / 2.0D + index * Math.PI / 4.0D;
        float radius = 40.0F + 18.0F * Math.max(0.0F, expansion);
        return new Point((float) Math.cos(angle) * radius, (float) Math.sin(angle) * radius);
    }

    /**
     * Returns the first listed index within 13 units, or -1 when there is none or the wheel is
     * less than 60% open.
     */
    public static int hit(double x, double y, int[] indices, float expansion) {
        if (expansion < 0.60F) return -1;
        for (int index : indices) {
            Point p = position(index, expansion);
            if (Math.hypot(x - p.x(), y - p.y()) <= NODE_RADIUS + 2.0D) return index;
        }
        return -1;
    }

    /**
     * Keeps the center at least 74×scale (capped at half the extent) in from each edge, blended by
     * expansion: extent 320, scale 1, center 300 and expansion 0.5 give 273.
     */
    public static float safeCenter(float center, float extent, float scale, float expansion) {
        float margin = Math.min(extent / 2.0F, MARGIN * scale);
        float safe = Math.max(margin, Math.min(extent - margin, center));
        return center + (safe - center) * Math.max(0.0F, Math.min(1.0F, expansion));
    }
}
