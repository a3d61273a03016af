// Stand-in for Minecraft's ChunkMap: which players see a chunk (every player of the level: there is no view-distance tracking here).
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** getPlayers */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) {
        // Both arguments are ignored; Minecraft returns only the players tracking that chunk.
        return level.m_6907_();
    }
}
