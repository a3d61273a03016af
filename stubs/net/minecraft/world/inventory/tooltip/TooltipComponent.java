// Stand-in for Minecraft's TooltipComponent: marker for extra data shown in an item tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
