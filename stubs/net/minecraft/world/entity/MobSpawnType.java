// Stand-in for Minecraft's MobSpawnType: why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Only two of Minecraft's spawn reasons.
     */
    NATURAL, TRIGGERED
}
