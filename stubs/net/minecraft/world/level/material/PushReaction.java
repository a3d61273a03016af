// Stand-in for Minecraft's PushReaction: how a block reacts to pistons.
package net.minecraft.world.level.material;

public enum PushReaction {
    /**
     * Minecraft also has BLOCK, IGNORE and PUSH_ONLY.
     */
    NORMAL, DESTROY
}
