/*
 * Re-solves one wire network after a change. Starting at a wire, it flood-fills horizontally
 * through matched wire links and machine ports into a directed conductor graph. It records each
 * grounding stake touching the network as a high or low contact. It then has PotentialCircuit
 * compute power, writes POWER into every visited block, and sets the filter result of each
 * collector machine. A per-level cache holds the positions already solved since the level's
 * m_46467_ value last changed, so refreshes from other members of the same network return early;
 * invalidate discards that cache.
 */
package org.prisalor.rottenruins.overworld.energy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.GroundingStakeBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceWireBlock;
import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

public final class SourceWireNetwork {
    /**
     * The WeakHashMap keys let an unloaded level be collected together with its cache.
     */
    private static final Map<ServerLevel, TickCache> CACHE = new WeakHashMap<>();

    private static final class TickCache {
        long tick = Long.MIN_VALUE;
        final Set<Long> processed = new HashSet<>();
    }

    private SourceWireNetwork() {
    }

    public static void invalidate(ServerLevel level) {
        CACHE.remove(level);
    }

    private static boolean machine(BlockState state) {
        return state.m_60734_() instanceof SourceMachineBlock;
    }

    /**
     * Non-machine blocks accept current from every side; a machine accepts it on one side only.
     */
    private static boolean input(BlockState state, Direction side) {
        return !machine(state) || side == state.m_61143_(SourceMachineBlock.FACING).m_122424_();
    }

    private static boolean output(BlockState state, Direction side) {
        return !machine(state) || side == state.m_61143_(SourceMachineBlock.FACING);
    }

    public static void refresh(ServerLevel level, BlockPos origin, SourceWireBlock wire) {
        TickCache cache = CACHE.computeIfAbsent(level, ignored -> new TickCache());
        long tick = level.m_46467_();
        if (cache.tick != tick) {
            cache.tick = tick;
            cache.processed.clear();
        }
        // The origin already belongs to a network solved during this tick value.
        if (cache.processed.contains(origin.m_121878_())) return;

        Map<Long, List<Long>> adjacency = new HashMap<>();
        Set<Long> seen = new HashSet<>();
        Set<Long> highContacts = new HashSet<>(), lowContacts = new HashSet<>();
        Map<Long, Boolean> contactPolarity = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(origin.m_7949_());
        seen.add(origin.m_121878_());
        while (!queue.isEmpty()) {
            BlockPos p = queue.remove();
            BlockState ps = level.m_8055_(p);
            List<Long> conductorEdges = new ArrayList<>();
            for (Direction d : Direction.Plane.HORIZONTAL) {
                // A machine reaches out only through its ports.
                if (machine(ps) && !SourceMachineBlock.hasPort(ps, d)) continue;
                BlockPos n = p.m_121945_(d);
                if (!level.m_46805_(n)) continue;
                BlockState nb = level.m_8055_(n);
                boolean connected = false;
                // A machine side links to a wire of this type or to another machine's facing port.
                if (machine(ps)) {
                    connected = nb.m_60713_(wire) || SourceMachineBlock.hasPort(nb, d.m_122424_());
                } else if (SourceMachineBlock.hasPort(nb, d.m_122424_())) {
                    connected = true;
                } else {
                    // A wire links only when wireNeighbor on each end points back at the other, so
                    // one-sided links are dropped.
                    BlockPos joint = wire.wireNeighbor(level, p, d);
                    if (joint != null) {
                        n = joint;
                        nb = level.m_8055_(n);
                        connected = p.equals(wire.wireNeighbor(level, n, d.m_122424_()));
                    }
                }
                if (!connected || n == null) continue;
                // Edges between wires run both ways; a machine only passes current
                // in through the side opposite its facing and out through its facing.
                if (output(ps, d) && input(nb, d.m_122424_())) conductorEdges.add(n.m_121878_());
                // Neighbours are explored even when no conductor edge is added, so machines
                // reached against their direction still join the network and get written.
                if (seen.add(n.m_121878_())) queue.add(n);
            }
            // Every visited position gets an entry, even an empty one, because PotentialCircuit
            // only powers keys of adjacency.
            adjacency.put(p.m_121878_(), conductorEdges);
            // Stakes are searched in all six directions, unlike the horizontal wiring.
            for (Direction d : Direction.values()) {
                if (machine(ps) && !SourceMachineBlock.hasPort(ps, d)) continue;
                BlockPos gp = p.m_121945_(d);
                if (!level.m_46805_(gp)) continue;
                BlockState grounding = level.m_8055_(gp);
                if (!(grounding.m_60734_() instanceof GroundingStakeBlock)) continue;
                BlockPos end = gp.m_121945_(grounding.m_61143_(GroundingStakeBlock.f_52588_).m_122424_());
                if (level.m_46805_(end) && grounding.m_60710_(level, gp)) {
                    // The polarity is cached per stake, so a stake touching several nodes is
                    // checked once.
                    boolean high = contactPolarity.computeIfAbsent(gp.m_121878_(),
                            ignored -> HighPotentialChunks.isHighPotentialChunk(level, gp));
                    // Stakes in high-potential chunks drive the circuit; other stakes ground it.
                    if (high && input(ps, d)) highContacts.add(p.m_121878_());
                    else if (!high && output(ps, d)) lowContacts.add(p.m_121878_());
                }
            }
        }

        // Nodes that are not both fed from a high contact and grounded get power 0 below.
        Map<Long, Integer> powers = PotentialCircuit.solve(adjacency, highContacts, lowContacts);
        for (long node : adjacency.keySet()) {
            BlockPos p = BlockPos.m_122022_(node);
            BlockState old = level.m_8055_(p);
            // Wires also refresh their connections; other blocks only get their POWER value set.
            BlockState updated = (old.m_60713_(wire) ? wire.connections(level, p, old) : old)
                    .m_61124_(SourceWireBlock.POWER, powers.getOrDefault(node, 0));
            // The block is written only when its state actually changes.
            if (updated != old) level.m_7731_(p, updated, 2);
        }

        // Each powered collector takes its element from the nearest upstream
        // filters; filters that disagree mark a conflict.
        Map<Long, List<Long>> reverse = new HashMap<>();
        adjacency.forEach((from, to) -> to.forEach(next -> reverse.computeIfAbsent(next,
                ignored -> new ArrayList<>()).add(from)));
        // Only block entities flagged as collectors are resolved; filters are found from them.
        for (long node : adjacency.keySet()) {
            if (!(level.m_7702_(BlockPos.m_122022_(node)) instanceof SourceMachineBlockEntity collector)
                    || !collector.collector) continue;
            resolveCollector(level, node, collector, reverse, powers);
        }
        // Marking every node ensures that later refreshes in this tick from any member are
        // skipped.
        cache.processed.addAll(adjacency.keySet());
    }

    /**
     * Searches backwards one depth at a time through powered nodes only. It stops at the first
     * depth that holds filters, and never passes through a filter.
     */
    private static void resolveCollector(ServerLevel level, long origin,
                                         SourceMachineBlockEntity collector,
                                         Map<Long, List<Long>> reverse,
                                         Map<Long, Integer> powers) {
        // An unpowered collector is reset to (null, 0, 0).
        if (!powers.containsKey(origin)) {
            collector.resolveFilter(null, 0, 0);
            return;
        }
        ArrayDeque<Long> queue = new ArrayDeque<>();
        Set<Long> seen = new HashSet<>();
        queue.add(origin);
        seen.add(origin);
        while (!queue.isEmpty()) {
            // Draining exactly the current queue size keeps each pass to nodes at the same depth.
            int size = queue.size();
            List<SourceMachineBlockEntity> filtersAtDepth = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                long node = queue.remove();
                // Other collectors are passed through, while any non-collector machine entity
                // counts as a filter.
                if (node != origin && level.m_7702_(BlockPos.m_122022_(node))
                        instanceof SourceMachineBlockEntity filter && !filter.collector) {
                    filtersAtDepth.add(filter);
                    continue;
                }
                for (long previous : reverse.getOrDefault(node, List.of())) {
                    if (powers.containsKey(previous) && seen.add(previous)) queue.add(previous);
                }
            }
            if (!filtersAtDepth.isEmpty()) {
                // If every filter agrees on element and on data.m_6413_(2), the status is 1, or 2
                // when that element is null; any disagreement gives null with 3. For example, two
                // FIRE filters with equal values give (FIRE, 1, value).
                ElementBand band = filtersAtDepth.get(0).element();
                boolean disabled = filtersAtDepth.stream().anyMatch(filter -> filter.element() != band
                        || filter.data.m_6413_(2) != filtersAtDepth.get(0).data.m_6413_(2));
                collector.resolveFilter(disabled ? null : band, disabled ? 3 : band == null ? 2 : 1,
                        filtersAtDepth.get(0).data.m_6413_(2));
                return;
            }
        }
        // When no filter lies upstream, the collector is reset to (null, 0, 0).
        collector.resolveFilter(null, 0, 0);
    }
}
