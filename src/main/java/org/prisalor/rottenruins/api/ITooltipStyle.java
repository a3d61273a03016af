package org.prisalor.rottenruins.api;

/**
 * Tooltip presentation authored by a content item.
 *
 * <p>Every attachment point is optional and defaults to a ROTTENRUINS-styled tooltip with no
 * surface shader.</p>
 *
 * <p>Use this interface for appearance only.</p>
 */
public interface ITooltipStyle {

    /**
     * Whether ROTTENRUINS should replace this item's vanilla tooltip frame.
     */
    default boolean tooltipStyleEnabled() {
        return true;
    }

    /**
     * ARGB color at the top of the custom background fill.
     */
    default int tooltipBackgroundTop() {
        // Top and bottom default to the same colour, so the default fill shows no visible
        // gradient.
        return 0xF0100010;
    }

    /**
     * ARGB color at the bottom of the custom background fill.
     */
    default int tooltipBackgroundBottom() {
        return 0xF0100010;
    }

    /**
     * ARGB color used at the top-facing corners of the border.
     */
    default int tooltipBorderTop() {
        return 0x505000FF;
    }

    /**
     * ARGB color used at the bottom-facing corners of the border.
     */
    default int tooltipBorderBottom() {
        return 0x5028007F;
    }

    /**
     * Surface shader selected by this item; {@code null} by default.
     */
    default TooltipShaderSpec tooltipShader() {
        // Null selects no surface shader; return a spec such as TooltipShaderSpec.thermal(...) to
        // pick one.
        return null;
    }
}
