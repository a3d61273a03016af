// Stand-in for Minecraft's LevelLightEngine: no light is computed here.
package net.minecraft.world.level.lighting;

/**
 * Empty; Minecraft's engine tracks block and sky light.
 */
public class LevelLightEngine {
}
