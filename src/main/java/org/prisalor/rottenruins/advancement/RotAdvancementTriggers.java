/*
 * Registers both mod triggers with CriteriaTriggers and provides static helpers that fire them for
 * a player.
 */
package org.prisalor.rottenruins.advancement;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;

public final class RotAdvancementTriggers {
    private static boolean registered;

    private RotAdvancementTriggers() {
    }

    public static void registerAll() {
        // The flag turns repeat calls into no-ops, so each trigger is registered at most once.
        if (registered) {
            return;
        }

        registered = true;
        CriteriaTriggers.m_10595_(FirstJoinTrigger.INSTANCE);
        CriteriaTriggers.m_10595_(SourceMilestoneTrigger.INSTANCE);
    }

    public static void triggerFirstJoin(ServerPlayer player) {
        FirstJoinTrigger.INSTANCE.trigger(player);
    }

    public static void triggerSourceMilestone(
            ServerPlayer player,
            SourceMilestoneTrigger.Milestone milestone
    ) {
        SourceMilestoneTrigger.INSTANCE.trigger(player, milestone);
    }
}
