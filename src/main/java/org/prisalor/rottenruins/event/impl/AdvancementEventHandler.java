/*
 * Grants rotten_ruins advancements on the server. On login a first-join trigger fires. At the end
 * of every twentieth player tick, a player carrying the simple field meter inside a high-potential
 * chunk fires the HIGH_POTENTIAL source milestone.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.advancement.RotAdvancementTriggers;
import org.prisalor.rottenruins.advancement.SourceMilestoneTrigger;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

/**
 * 服务端进度事件入口：负责首次加入与高潜力地块扫描。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AdvancementEventHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side player instances are skipped because the trigger needs a ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer player) {
            RotAdvancementTriggers.triggerFirstJoin(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so the check runs at most once per tick instead of in both
        // phases; players that are not server players are ignored.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Throttles the inventory scan: a tick counter of 40 runs the check, while 41 returns
        // here.
        if (player.f_19797_ % 20 != 0) {
            return;
        }
        checkHighPotential(player);
    }

    public static void checkHighPotential(ServerPlayer player) {
        // The stream stops at the first matching inventory stack.
        boolean holdingMeter = player.m_21206_().m_150930_(RegisterItem.SIMPLE_FIELD_METER.get())
                || player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(RegisterItem.SIMPLE_FIELD_METER.get()));
        if (!holdingMeter) {
            return;
        }
        if (HighPotentialChunks.isHighPotentialChunk(player.m_284548_(), player.m_20183_())) {
            RotAdvancementTriggers.triggerSourceMilestone(player, SourceMilestoneTrigger.Milestone.HIGH_POTENTIAL);
        }
    }

}
