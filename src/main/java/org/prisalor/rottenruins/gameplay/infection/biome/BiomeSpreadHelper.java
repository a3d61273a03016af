/*
 * Rewrites the biome of one vertical quart column through every section of a chunk, and resends a
 * chunk to the players returned for its position. Changes made by setColumnQuartBiome reach
 * clients only through syncChunk, so its boolean result tells the caller whether a resend is
 * needed.
 */
package org.prisalor.rottenruins.gameplay.infection.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;
import net.minecraft.world.level.chunk.PalettedContainerRO;

public final class BiomeSpreadHelper {

    private BiomeSpreadHelper() {}

    @SuppressWarnings("unchecked")
    public static boolean setColumnQuartBiome(ServerLevel level, BlockPos pos, Holder<Biome> biomeHolder) {
        LevelChunk chunk = level.m_46745_(pos);
        // Masking with 15 gives the block's offset inside its 16-wide chunk, negatives included: x
        // = 37 gives 5 and x = -3 gives 13.
        int qX = QuartPos.m_175400_(pos.m_123341_() & 15);
        int qZ = QuartPos.m_175400_(pos.m_123343_() & 15);
        boolean changed = false;
        for (LevelChunkSection section : chunk.m_7103_()) {
            PalettedContainerRO<?> ro = section.m_187996_();
            // Sections whose biome container is only the read-only view are skipped and left as
            // they were.
            if (ro instanceof PalettedContainer<?> dc) {
                PalettedContainer<Holder<Biome>> biomes = (PalettedContainer<Holder<Biome>>) (Object) dc;
                // Four quart rows per section are visited, and only cells that differ are written,
                // so changed stays false when the column already holds biomeHolder everywhere.
                for (int qY = 0; qY < 4; qY++) {
                    Holder<Biome> current = biomes.m_63087_(qX, qY, qZ);
                    if (!current.equals(biomeHolder)) {
                        biomes.m_156470_(qX, qY, qZ, biomeHolder);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            chunk.m_8092_(true);
        }
        return changed;
    }

    public static void syncChunk(ServerLevel level, ChunkPos cp) {
        LevelChunk chunk = level.m_6325_(cp.f_45578_, cp.f_45579_);
        // Returns without sending anything when no chunk comes back for this position.
        if (chunk == null) return;
        ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(
                chunk, level.m_5518_(), null, null);
        level.m_7726_().f_8325_
                .m_183262_(cp, false)
                .forEach(player -> player.f_8906_.m_9829_(packet));
    }
}
