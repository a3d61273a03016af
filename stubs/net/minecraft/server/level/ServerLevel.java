// Stand-in for Minecraft's ServerLevel: a server-side Level that ticks its entities, block entities and block ticks.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final LongSet forcedChunks = new LongOpenHashSet();
    private final PriorityQueue<ScheduledTick> blockTicks = new PriorityQueue<>();
    private final Set<ScheduledTick> pendingTicks = new HashSet<>();
    private long tickSeq;
    private BlockPos spawnPos = BlockPos.f_121853_;
    private float spawnAngle;

    /**
     * Plain constructor for the server (H7) / host: the dimension, its build range (minY, height),
     * the world seed and the GameRules all levels of the server share.
     */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, long seed, GameRules rules) {
        super(dimension, server.m_206579_(), false, minY, height);
        this.server = server;
        this.seed = seed;
        this.gameRules = rules;
        this.chunkSource = new ServerChunkCache(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() { return spawnPos; }

    /** getSharedSpawnAngle */
    public float m_220361_() { return spawnAngle; }

    @Override public long m_7328_() { return seed; }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    /** getEntity(uuid) */
    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (!e.m_213877_() && id.equals(e.m_20148_())) return e;
        return null;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return liveEntities(); }

    /** addNewPlayer */
    public void m_8834_(ServerPlayer player) { m_7967_(player); }

    /** setChunkForced */
    public boolean m_8602_(int x, int z, boolean forced) {
        long key = ChunkPos.m_45589_(x, z);
        // Only the set changes; Minecraft also adds or removes a forced-chunk ticket and records
        // it in the level's saved data.
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** sendParticles: nothing is drawn; answers how many players (within 32 blocks) would have been sent it */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int n = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20183_().m_203195_(new Vec3(x, y, z), 32.0)) n++;
        return n;
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        ScheduledTick t = new ScheduledTick(pos.m_7949_(), block, gameTime + delay, tickSeq++);
        if (pendingTicks.add(t)) blockTicks.add(t);
    }

    /**
     * tick: posts LevelTickEvent START, advances time, runs due block ticks, random ticks, entity ticks and
     * block entity tickers, then posts LevelTickEvent END.
     */
    public void m_8793_(BooleanSupplier haveTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
        // Of the scheduled work only block ticks run: fluid ticks, weather, sleeping, raids, mob
        // spawning and block events from Minecraft's tick do not happen here.
        while (!blockTicks.isEmpty() && blockTicks.peek().time <= gameTime) {
            ScheduledTick t = blockTicks.poll();
            pendingTicks.remove(t);
            BlockState state = m_8055_(t.pos);
            if (state.m_60713_(t.block)) state.m_222972_(this, t.pos, f_46441_);
        }
        tickRandomBlocks(this);
        for (Entity e : new ArrayList<>(entities)) {
            // Every live entity ticks, passengers included, while Minecraft ticks only entities
            // without a vehicle and ticks passengers through their vehicle's rideTick.
            if (!e.m_213877_()) e.m_8119_();
        }
        dropRemoved();
        m_46463_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
    }

    private record ScheduledTick(BlockPos pos, Block block, long time, long seq) implements Comparable<ScheduledTick> {
        @Override public int compareTo(ScheduledTick o) { return time != o.time ? Long.compare(time, o.time) : Long.compare(seq, o.seq); }
        @Override public boolean equals(Object o) { return o instanceof ScheduledTick t && t.pos.equals(pos) && t.block == block; }
        @Override public int hashCode() { return pos.hashCode() * 31 + System.identityHashCode(block); }
    }
}
