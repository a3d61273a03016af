/*
 * Sorts three integer readings (fc, b, g) plus a polarity flag into one of seven element bands,
 * each an inclusive box of ranges with its own RGB colour. match tests the bands in declaration
 * order and returns the first that fits, or null, while preset gives the midpoint values that land
 * inside a band.
 */
package org.prisalor.rottenruins.overworld.energy;

import java.util.Locale;

public enum ElementBand {
    LIGHT(90, 100, 10, 20, 20, 30, false, 0xFFF4AC),
    FIRE(70, 80, 20, 30, 70, 80, false, 0xFF7843),
    WATER(50, 60, 40, 50, 40, 50, false, 0x53BEFF),
    NATURE(30, 40, 30, 40, 40, 50, false, 0x78D98A),
    DEATH(20, 30, 70, 80, 40, 60, false, 0xBE8BDA),
    VOID(0, 10, 60, 70, 10, 30, true, 0x8B85FF),
    MYSTERIOUS(0, 10, 80, 100, 0, 10, false, 0xE7A7EF);

    public final int minFc, maxFc, minB, maxB, minG, maxG;
    public final boolean negative;
    public final int color;

    ElementBand(int minFc, int maxFc, int minB, int maxB, int minG, int maxG, boolean negative, int color) {
        this.minFc = minFc; this.maxFc = maxFc; this.minB = minB; this.maxB = maxB; this.minG = minG;
        this.maxG = maxG; this.negative = negative; this.color = color;
    }

    public String key() {
        return "gui.rotten_ruins.source.element." + name().toLowerCase(Locale.ROOT);
    }

    public int[] preset() {
        // Uses integer midpoints of each range, so FIRE gives {75, 25, 75, 0} and MYSTERIOUS gives
        // {5, 90, 5, 0}.
        return new int[] {(minFc + maxFc) / 2, (minB + maxB) / 2, (minG + maxG) / 2, negative ? 1 : 0};
    }

    /**
     * All bounds are inclusive and the first band in declaration order wins. Only VOID has
     * negative set, so a negative reading outside VOID's ranges, or any reading outside every box,
     * returns null.
     */
    public static ElementBand match(int fc, int b, int g, boolean negative) {
        for (ElementBand element : values()) {
            if (element.negative == negative && fc >= element.minFc && fc <= element.maxFc
                    && b >= element.minB && b <= element.maxB && g >= element.minG && g <= element.maxG) {
                return element;
            }
        }
        return null;
    }
}
