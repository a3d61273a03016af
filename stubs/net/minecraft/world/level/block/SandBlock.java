// Stand-in for Minecraft's SandBlock: a sand block (its falling-dust colour only tints particles, which are not drawn).
package net.minecraft.world.level.block;

public class SandBlock extends FallingBlock {
    public SandBlock(int dustColor, Properties properties) { super(properties); }
}
