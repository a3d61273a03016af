// Stand-in for Forge's ForgeChunkManager: forced-chunk tickets per level and owner, held in memory.
package net.minecraftforge.common.world;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class ForgeChunkManager {
    /**
     * Callbacks are only stored; nothing here calls validateTickets, whereas Forge calls each
     * mod's callback when a level loads. Tickets also live only in memory, while Forge saves them
     * with the level.
     */
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new HashMap<>();
    /** level -> mod id -> owner position -> (normal, ticking) chunk sets */
    private static final Map<ServerLevel, Map<String, Map<BlockPos, Pair<LongSet, LongSet>>>> TICKETS = new WeakHashMap<>();

    public static void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) { CALLBACKS.put(modId, callback); }

    /** Adds or removes a ticket of the owner block for chunk (x, z); true when something changed. */
    public static boolean forceChunk(ServerLevel level, String modId, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        Map<BlockPos, Pair<LongSet, LongSet>> byOwner = TICKETS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(modId, m -> new HashMap<>());
        Pair<LongSet, LongSet> sets = byOwner.computeIfAbsent(owner.m_7949_(), o -> Pair.of(new LongOpenHashSet(), new LongOpenHashSet()));
        LongSet set = ticking ? sets.getSecond() : sets.getFirst();
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        boolean changed = add ? set.add(key) : set.remove(key);
        if (sets.getFirst().isEmpty() && sets.getSecond().isEmpty()) byOwner.remove(owner);
        if (changed) level.m_8602_(chunkX, chunkZ, add || isForcedByAnyone(level, key));
        return changed;
    }

    private static boolean isForcedByAnyone(ServerLevel level, long key) {
        for (Map<BlockPos, Pair<LongSet, LongSet>> byOwner : TICKETS.getOrDefault(level, Map.of()).values()) {
            for (Pair<LongSet, LongSet> p : byOwner.values()) if (p.getFirst().contains(key) || p.getSecond().contains(key)) return true;
        }
        return false;
    }

    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    public static class TicketHelper {
        private final ServerLevel level;
        private final String modId;
        private final Map<BlockPos, Pair<LongSet, LongSet>> blockTickets;

        TicketHelper(ServerLevel level, String modId, Map<BlockPos, Pair<LongSet, LongSet>> blockTickets) {
            this.level = level;
            this.modId = modId;
            this.blockTickets = blockTickets;
        }

        public Map<BlockPos, Pair<LongSet, LongSet>> getBlockTickets() { return java.util.Collections.unmodifiableMap(new HashMap<>(blockTickets)); }

        public void removeAllTickets(BlockPos owner) {
            Pair<LongSet, LongSet> sets = blockTickets.get(owner);
            if (sets == null) return;
            for (long key : sets.getFirst().toLongArray()) forceChunk(level, modId, owner, (int) key, (int) (key >> 32), false, false);
            for (long key : sets.getSecond().toLongArray()) forceChunk(level, modId, owner, (int) key, (int) (key >> 32), false, true);
        }
    }
}
