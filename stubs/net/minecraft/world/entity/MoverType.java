// Stand-in for Minecraft's MoverType: what caused an entity's move.
package net.minecraft.world.entity;

public enum MoverType {
    /**
     * Only SELF of Minecraft's move causes.
     */
    SELF
}
