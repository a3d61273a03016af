// Stand-in for Minecraft's LevelRenderer: the level renderer (draws nothing).
package net.minecraft.client.renderer;

public class LevelRenderer {
}
