// Stand-in for Minecraft's TooltipFlag: whether tooltips show advanced (F3+H) and creative details.
package net.minecraft.world.item;

public interface TooltipFlag {
}
