// Stand-in for Minecraft's TallGrassBlock: short grass / fern (a bush).
package net.minecraft.world.level.block;

/**
 * Unlike Minecraft's TallGrassBlock, this stub cannot be bone-mealed.
 */
public class TallGrassBlock extends BushBlock {
    public TallGrassBlock(Properties properties) { super(properties); }
}
