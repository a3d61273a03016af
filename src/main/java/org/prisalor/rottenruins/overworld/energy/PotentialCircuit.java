/*
 * Assigns power levels over a directed graph of packed positions. A node is powered only when a
 * high contact can reach it and it can also reach a low contact. The collection overload first
 * walks reversed edges back from the low contacts to find every grounded node. It then calls the
 * boolean overload for a breadth-first spread from the high contacts, and finally drops every node
 * that cannot reach ground.
 */
package org.prisalor.rottenruins.overworld.energy;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Closed-circuit model:
 * - High-potential contact acts as a source (excitation head).
 * - The circuit must include a ground return.
 * - Nodes are included only when they still have a grounded return path.
 */
public final class PotentialCircuit {
    /** Every four steps from a high contact lowers the power by one level from 15, down to at least 1. */
    public static final int BLOCKS_PER_POWER_LEVEL = 4;

    private PotentialCircuit() {
    }

    public static Map<Long, Integer> solve(Map<Long, List<Long>> adjacency,
                                           Collection<Long> highContacts,
                                           Collection<Long> lowContacts) {
        Map<Long, List<Long>> reverse = new HashMap<>();
        adjacency.forEach((from, neighbors) -> neighbors.forEach(to ->
                reverse.computeIfAbsent(to, ignored -> new ArrayList<>()).add(from)));
        Set<Long> reachableToLow = new HashSet<>(lowContacts);
        ArrayDeque<Long> queue = new ArrayDeque<>(lowContacts);
        while (!queue.isEmpty()) {
            // A predecessor has an edge into a grounded node, so it can reach ground too; the add
            // check keeps each node from being queued twice.
            for (long previous : reverse.getOrDefault(queue.remove(), List.of())) {
                if (reachableToLow.add(previous)) queue.add(previous);
            }
        }
        // When there are no low contacts, the overload returns an empty map, so nothing is
        // powered.
        Map<Long, Integer> powers = solve(adjacency, highContacts, !lowContacts.isEmpty());
        powers.keySet().retainAll(reachableToLow);
        return powers;
    }

    public static Map<Long, Integer> solve(Map<Long, List<Long>> adjacency,
                                           Collection<Long> highContacts,
                                           boolean groundedBySomeLowPotential) {
        Map<Long, Integer> result = new HashMap<>();
        if (!groundedBySomeLowPotential) return result;

        Map<Long, Integer> distance = new HashMap<>();
        ArrayDeque<Long> queue = new ArrayDeque<>();
        for (long start : highContacts) {
            // A high contact that is not a key of adjacency is ignored, and duplicate contacts are
            // queued once.
            if (adjacency.containsKey(start) && distance.putIfAbsent(start, 0) == null) {
                queue.add(start);
            }
        }
        while (!queue.isEmpty()) {
            long node = queue.remove();
            int d = distance.get(node);
            // Distance d is the shortest number of edges from a high contact. d from 0 to 3 gives
            // 15, d = 4 gives 14, and d = 56 or more stays at 1.
            int level = Math.max(1, 15 - d / BLOCKS_PER_POWER_LEVEL);
            result.put(node, level);
            for (long next : adjacency.getOrDefault(node, List.of())) {
                // The first distance stored is the smallest, because the queue processes nodes in
                // breadth-first order. Neighbours missing from adjacency are never powered.
                if (adjacency.containsKey(next) && distance.putIfAbsent(next, d + 1) == null) {
                    queue.add(next);
                }
            }
        }
        return result;
    }
}
