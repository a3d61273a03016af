// Stand-in for Minecraft's DeadBushBlock: a dead bush (a bush; survives on the plain bush ground here).
package net.minecraft.world.level.block;

/**
 * Minecraft's dead bush also takes sand and terracotta.
 */
public class DeadBushBlock extends BushBlock {
    public DeadBushBlock(Properties properties) { super(properties); }
}
