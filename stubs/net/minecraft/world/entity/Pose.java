// Stand-in for Minecraft's Pose: the body poses an entity can take.
package net.minecraft.world.entity;

public enum Pose {
    /**
     * Lacks SLEEPING and other poses Minecraft defines.
     */
    STANDING, FALL_FLYING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING
}
