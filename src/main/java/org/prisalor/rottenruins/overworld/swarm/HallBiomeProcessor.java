/*
 * Turns spread requests into biome rewrites and block snapshots in two steps. enqueueForward only
 * appends a Pending to its dimension's queue, and the END-phase level tick drains that queue in
 * batches. Each drained request rewrites one quart column through BiomeSpreadHelper and collects
 * the replaced block's registry id by chunk. The batch is then merged into the dimension's
 * HallDiskStorage, and each chunk whose biome really changed is synced once. Snapshots are kept
 * only after initStorage has run for that dimension, and both maps are emptied when the server
 * stops.
 */
package org.prisalor.rottenruins.overworld.swarm;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.gameplay.infection.biome.BiomeSpreadHelper;

/**
 * 蔓延后的群系改写队列：方块被转化后，把该位置所在的 quart 柱刷成新群系，
 * 并把转化前的方块记入 {@link HallDiskStorage}（同一位置只记最早的原方块）。
 *
 * <p>入队只记录请求，改写在该世界的刻末统一处理，每刻最多 {@link #MAX_PER_TICK} 条。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HallBiomeProcessor {
    /** 每个世界每刻最多处理的请求数。 */
    private static final int MAX_PER_TICK = 64;

    /**
     * One HallDiskStorage per dimension, filled by initStorage; a dimension missing here still
     * gets its biomes rewritten but records no snapshots.
     */
    private static final Map<ResourceKey<Level>, HallDiskStorage> STORAGE = new ConcurrentHashMap<>();
    /**
     * Pending requests per dimension, with each queue created on its first enqueue; requests not
     * handled in one tick wait here for the next.
     */
    private static final Map<ResourceKey<Level>, Queue<Pending>> QUEUES = new ConcurrentHashMap<>();

    /**
     * biome is the target of the column rewrite; oldState is the block before conversion and is
     * the source of the snapshot id.
     */
    private record Pending(BlockPos pos, Holder<Biome> biome, BlockState oldState) {
    }

    private HallBiomeProcessor() {
    }

    /**
     * 为该世界建立快照存储：{@code <世界目录>/rotten_ruins/hall_spread/<维度命名空间>/<维度路径>}。
     */
    public static void initStorage(ServerLevel level) {
        ResourceLocation dimension = level.m_46472_().m_135782_();
        // put replaces any earlier storage for the same dimension, so only the newest instance is
        // used.
        STORAGE.put(level.m_46472_(), new HallDiskStorage(level.m_7654_().m_129843_(LevelResource.f_78182_)
                .resolve("rotten_ruins").resolve("hall_spread")
                .resolve(dimension.m_135827_()).resolve(dimension.m_135815_())));
    }

    public static void enqueueForward(ServerLevel level, BlockPos pos, Holder<Biome> biome, BlockState oldState) {
        // Only appends: the world does not change until this level's next END tick.
        QUEUES.computeIfAbsent(level.m_46472_(), key -> new ConcurrentLinkedQueue<>())
                .add(new Pending(pos.m_7949_(), biome, oldState));
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The START phase and client levels are skipped, so each server level drains its queue
        // once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        Queue<Pending> queue = QUEUES.get(level.m_46472_());
        if (queue == null || queue.isEmpty()) return;

        // Ids are grouped by chunk so that each chunk file is read and written once per tick;
        // changed holds a chunk once, however many of its columns were rewritten.
        Map<ChunkPos, Map<BlockPos, String>> snapshots = new HashMap<>();
        Set<ChunkPos> changed = new HashSet<>();
        // Example: with 150 requests queued, three ticks handle 64, 64 and 22.
        for (int i = 0; i < MAX_PER_TICK; i++) {
            Pending pending = queue.poll();
            if (pending == null) break;
            ChunkPos chunk = new ChunkPos(pending.pos());
            if (BiomeSpreadHelper.setColumnQuartBiome(level, pending.pos(), pending.biome())) {
                changed.add(chunk);
            }
            // A snapshot is taken even when the biome rewrite reports no change. Old states for
            // which m_60795_ is true are never recorded, and neither are blocks that have no
            // registry key.
            if (!pending.oldState().m_60795_()) {
                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(pending.oldState().m_60734_());
                if (id != null) {
                    // putIfAbsent keeps the first request's block for a position within the batch,
                    // so a later conversion of the same spot cannot replace the earlier original.
                    snapshots.computeIfAbsent(chunk, key -> new HashMap<>()).putIfAbsent(pending.pos(), id.toString());
                }
            }
        }
        // Snapshots are written before the chunks are synced.
        writeSnapshots(level, snapshots);
        // Only chunks for which setColumnQuartBiome returned true are sent.
        changed.forEach(chunk -> BiomeSpreadHelper.syncChunk(level, chunk));
    }

    private static void writeSnapshots(ServerLevel level, Map<ChunkPos, Map<BlockPos, String>> snapshots) {
        HallDiskStorage storage = STORAGE.get(level.m_46472_());
        // 未初始化存储（HallSpreadSaveData 尚未取用）的世界只改群系，不记快照。
        if (storage == null) return;
        snapshots.forEach((chunk, blocks) -> {
            try {
                // The merge reads the chunk's whole file and writes it back; putIfAbsent lets
                // entries already on disk win over this batch, which keeps the earliest original
                // block per position.
                Map<BlockPos, String> merged = storage.readChunk(chunk);
                blocks.forEach(merged::putIfAbsent);
                storage.writeChunk(chunk, merged);
            } catch (IOException e) {
                // A failed chunk loses this batch's entries, because the snapshots map lives only
                // for the tick; the other chunks are still written.
                HallMod.LOGGER.error("[HallBiome] 写入区块 {} 的方块快照失败", chunk, e);
            }
        });
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // 下一次开服（同一进程内打开另一个世界）不沿用上个世界的队列与存储。
        QUEUES.clear();
        STORAGE.clear();
    }
}
