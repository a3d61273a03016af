/*
 * Data record for a custom tooltip component holding a multiplier, two string keys and four
 * integer colour-like values.
 */
package org.prisalor.rottenruins.overworld.registry.items;

import net.minecraft.world.inventory.tooltip.TooltipComponent;

public record BlockBarTooltip(float blockMultiplier, String labelKey, String valueKey,
                              int accentFrom, int accentTo, int highlight, int shadow) implements TooltipComponent {
}
