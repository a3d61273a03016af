// Stand-in for Minecraft's StructureManager: a level's structure lookups (no structures are tracked here).
package net.minecraft.world.level;

public class StructureManager {
}
