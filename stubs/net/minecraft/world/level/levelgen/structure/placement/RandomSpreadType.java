// Stand-in for Minecraft's RandomSpreadType: how a random spread placement picks the offset in its cell.
package net.minecraft.world.level.levelgen.structure.placement;

public enum RandomSpreadType { LINEAR, TRIANGULAR }
