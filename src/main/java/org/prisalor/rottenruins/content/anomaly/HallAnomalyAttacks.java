/*
 * Maps an attacker's namespace and path to the anomaly attack it deals, returning the shared
 * constants for normal hits and a stronger copy when a weak attacker's hit is an explosion. Any
 * namespace other than rotten_ruins, or any unlisted path, yields null.
 */
package org.prisalor.rottenruins.content.anomaly;

import java.util.Map;

import org.prisalor.rottenruins.api.anomaly.AnomalyAttack;
import org.prisalor.rottenruins.api.anomaly.AnomalyType;

public final class HallAnomalyAttacks {
    public static final AnomalyAttack HEAT = new AnomalyAttack(AnomalyType.HEAT, 1, 0);
    public static final AnomalyAttack COLD = new AnomalyAttack(AnomalyType.COLD, 1, 0);
    public static final AnomalyAttack ACID = new AnomalyAttack(AnomalyType.ACID, 1, 0);
    public static final AnomalyAttack HEAT_HEAVY = new AnomalyAttack(AnomalyType.HEAT, 2, 20);
    public static final AnomalyAttack COLD_HEAVY = new AnomalyAttack(AnomalyType.COLD, 2, 20);
    public static final AnomalyAttack ACID_DRAIN = new AnomalyAttack(AnomalyType.ACID, 1, 20);
    public static final AnomalyAttack GHOST = new AnomalyAttack(AnomalyType.COLD, 1, 20);
    public static final AnomalyAttack BLACK_HOLE = new AnomalyAttack(AnomalyType.COLD, 1, 20);
    public static final AnomalyAttack METEOR = new AnomalyAttack(AnomalyType.HEAT, 1, 20);

    /**
     * Keyed by path alone, so lookups mean something only after the namespace check in find;
     * Map.ofEntries rejects duplicate keys when the class loads, and the map cannot be modified.
     */
    private static final Map<String, AnomalyAttack> MOBS = Map.ofEntries(
            Map.entry("hall_player", HEAT),
            Map.entry("hall_enderman", COLD),
            Map.entry("hall_skeleton", COLD),
            Map.entry("hall_skeleton_arrow", COLD_HEAVY),
            Map.entry("scout", ACID),
            Map.entry("pursuer", ACID),
            Map.entry("abnormal_squid", ACID),
            Map.entry("monolith", COLD_HEAVY),
            Map.entry("bonecrusher", HEAT_HEAVY),
            Map.entry("rampart", COLD_HEAVY),
            Map.entry("heavy_bomb", HEAT_HEAVY),
            Map.entry("heavy_bomb_tnt", HEAT_HEAVY),
            Map.entry("winding_column", ACID_DRAIN),
            Map.entry("hearthstone", HEAT_HEAVY),
            Map.entry("collapsar", COLD_HEAVY),
            Map.entry("meteor_event", HEAT_HEAVY)
    );

    private HallAnomalyAttacks() {
    }

    public static AnomalyAttack find(String namespace, String path, boolean explosion) {
        if (!"rotten_ruins".equals(namespace)) {
            return null;
        }
        // Example: "scout" finds ACID, built as (ACID, 1, 0); with explosion true and an amount
        // below 2, the result is a new ACID attack built with 2 and 20.
        AnomalyAttack attack = MOBS.get(path);
        // explosions hit at least as hard as a heavy attack
        if (attack != null && explosion && attack.amount() < 2) {
            // A new object is built on each call, so this result is never one of the constants
            // above.
            return new AnomalyAttack(attack.type(), 2, 20);
        }
        return attack;
    }
}
