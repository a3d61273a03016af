package org.prisalor.rottenruins.platform.forge.infection;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.overworld.swarm.HallSpreadSaveData;
import org.prisalor.rottenruins.platform.forge.infection.network.NetworkHelper;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncDifficulty;

/**
 * Forge-bus hooks of the infection core: difficulty sync at login and the hall spread storage of
 * every level.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfectionEventHandler {
    private InfectionEventHandler() {
    }

    /** A joining player gets the current difficulty; later changes are sent by GlobalDifficultyData. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            NetworkHelper.sendToPlayer(player, new PacketSyncDifficulty(DifficultyHelper.getDifficulty(level)));
        }
    }

    /** Opens each level's hall spread data, which also sets up its snapshot storage. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        for (ServerLevel level : event.getServer().m_129785_()) {
            HallSpreadSaveData.get(level);
        }
    }
}
