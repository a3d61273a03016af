/*
 * Owns the infcore:main SimpleChannel. register must run once before any send, so that the three
 * sync packets have their discriminators. Each send helper picks a PacketDistributor target: one
 * player, every player through a loop, or an entity's trackers plus the entity itself.
 */
package org.prisalor.rottenruins.platform.forge.infection.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.prisalor.rottenruins.core.infection.InfectionIds;

/**
 * The infection core's own channel (infcore:main): the three S2C sync packets.
 */
public final class NetworkHelper {
    private static final String VERSION = "1";
    /**
     * Client and server each accept only the exact string "1", so a side with a different VERSION
     * is refused the channel; change it whenever a packet's layout or id changes.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(InfectionIds.NAMESPACE, "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    private NetworkHelper() {
    }

    public static void register() {
        Optional<NetworkDirection> toClient = Optional.of(NetworkDirection.PLAY_TO_CLIENT);
        // Discriminators 0, 1 and 2 must match on both sides, so reordering these calls or adding
        // one before them changes what the other side decodes; all three are server-to-client
        // only.
        CHANNEL.registerMessage(0, PacketSyncCapability.class, PacketSyncCapability::encode,
                PacketSyncCapability::decode, PacketSyncCapability::handle, toClient);
        CHANNEL.registerMessage(1, PacketSyncDifficulty.class, PacketSyncDifficulty::encode,
                PacketSyncDifficulty::decode, PacketSyncDifficulty::handle, toClient);
        CHANNEL.registerMessage(2, PacketSyncWorldData.class, PacketSyncWorldData::encode,
                PacketSyncWorldData::decode, PacketSyncWorldData::handle, toClient);
    }

    public static void sendToPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /** To every player on the server. */
    public static void sendToAll(MinecraftServer server, Object message) {
        // Each player on the list is sent the message through its own sendToPlayer call.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendToPlayer(player, message);
        }
    }

    /** To the players tracking the entity, and the entity itself when it is a player. */
    public static void sendToTrackingAndSelf(Entity entity, Object message) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
