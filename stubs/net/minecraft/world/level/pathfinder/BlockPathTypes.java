// Stand-in for Minecraft's BlockPathTypes: the path node kinds (no path finding here).
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    /**
     * Minecraft has many more kinds, such as OPEN and WALKABLE.
     */
    WATER
}
