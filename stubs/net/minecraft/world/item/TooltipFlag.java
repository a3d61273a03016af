// Stand-in for Minecraft's TooltipFlag: whether tooltips show advanced (F3+H) and creative details.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL: the tooltip a hovered slot shows without F3+H */
    TooltipFlag f_256752_ = new TooltipFlag() { };
}
