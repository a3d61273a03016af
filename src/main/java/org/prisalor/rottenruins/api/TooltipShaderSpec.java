/*
 * Pairs a shader key with an intensity and three colours. The two factories fix the key and a
 * preset intensity, and isKnown reports whether a key matches either constant.
 */
package org.prisalor.rottenruins.api;

/** Authored surface-shader selection carried by an item tooltip style. */
public record TooltipShaderSpec(String key, float intensity, int baseColor, int flowColor, int hotColor) {

    public static final String THERMAL = "thermal";
    public static final String NETWORK = "network";

    public static TooltipShaderSpec thermal(int baseColor, int flowColor, int hotColor) {
        return new TooltipShaderSpec(THERMAL, 0.90F, baseColor, flowColor, hotColor);
    }

    public static TooltipShaderSpec network(int baseColor, int flowColor, int hotColor) {
        return new TooltipShaderSpec(NETWORK, 0.75F, baseColor, flowColor, hotColor);
    }

    public static boolean isKnown(String key) {
        // Calling equals on the constants makes a null key return false instead of throwing.
        return THERMAL.equals(key) || NETWORK.equals(key);
    }
}
