// Stand-in for Minecraft's BlockAndTintGetter: a block getter that client colouring reads (no tinting or light here).
package net.minecraft.world.level;

/**
 * Empty here, unlike Minecraft's, which declares shade, light and block-tint queries.
 */
public interface BlockAndTintGetter extends BlockGetter {
}
