// Stand-in for Minecraft's QuartPos: block coordinates to biome (quarter) coordinates and back.
package net.minecraft.core;

public final class QuartPos {
    /** fromBlock */ public static int m_175400_(int block) { return block >> 2; }
}
