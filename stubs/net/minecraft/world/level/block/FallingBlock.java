// Stand-in for Minecraft's FallingBlock: a gravity block (it does not fall here: no physics).
package net.minecraft.world.level.block;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) { super(properties); }
}
