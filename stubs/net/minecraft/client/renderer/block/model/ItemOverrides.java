// Stand-in for Minecraft's ItemOverrides: an item model's overrides (none are held).
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    /** EMPTY */
    public static final ItemOverrides f_111734_ = new ItemOverrides();
}
