// Stand-in for Minecraft's ServerChunkCache: a server level's chunk source (generator, random state, chunk map); no tracking.
package net.minecraft.server.level;

import javax.annotation.Nullable;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    public final ServerLevel f_8329_;
    /** chunkMap */
    public final ChunkMap f_8325_;
    private ChunkGenerator generator = new ChunkGenerator(63);
    /**
     * Null until setGenerator gives one, while Minecraft's chunk cache always has a random state
     * from its chunk map.
     */
    @Nullable private RandomState randomState;

    public ServerChunkCache(ServerLevel level) {
        this.f_8329_ = level;
        this.f_8325_ = new ChunkMap(level);
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() { return generator; }

    /** randomState */
    @Nullable public RandomState m_214994_() { return randomState; }

    /** Host-facing: sets the level's generator and random state (from its level stem). */
    public void setGenerator(ChunkGenerator generator, @Nullable RandomState randomState) {
        this.generator = generator;
        this.randomState = randomState;
    }

}
