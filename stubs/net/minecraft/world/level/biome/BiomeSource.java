// Stand-in for Minecraft's BiomeSource: the type that chooses biomes for a generator (choosing by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

public abstract class BiomeSource {}
