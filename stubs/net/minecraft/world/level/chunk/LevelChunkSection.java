// Stand-in for Minecraft's LevelChunkSection: a 16-block-tall slice of a chunk; holds its biome cells (blocks live in the level).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public class LevelChunkSection {
    private final PalettedContainer<Holder<Biome>> biomes;

    public LevelChunkSection(Holder<Biome> biome) { this.biomes = new PalettedContainer<>(4, biome); }

    /** getBiomes */
    public PalettedContainerRO<Holder<Biome>> m_187996_() { return biomes; }

    /** getNoiseBiome */
    public Holder<Biome> m_204433_(int x, int y, int z) { return biomes.m_63087_(x, y, z); }
}
