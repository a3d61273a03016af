// Stand-in for Minecraft's ItemTransforms: an item model's display transforms (none are held).
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    /** NO_TRANSFORMS */
    public static final ItemTransforms f_111786_ = new ItemTransforms();
}
