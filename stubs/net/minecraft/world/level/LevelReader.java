// Stand-in for Minecraft's LevelReader: read access to a level's blocks, chunks, biomes, heights and light.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * hasChunkAt here checks only the height; Minecraft's asks whether the chunk for that column is
 * loaded.
 */
public interface LevelReader extends BlockAndTintGetter, CollisionGetter, SignalGetter {
    /** getChunk(x, z) */
    @Nullable ChunkAccess m_6325_(int x, int z);

    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getHeight(type, x, z) */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** registryAccess */
    RegistryAccess m_9598_();

    /** isClientSide */
    boolean m_5776_();

    /** hasChunkAt(pos): every chunk is there */
    default boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

}
