// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; packets are not sent over any wire here.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;
    public ServerPlayer f_9743_;

    /** Joins the connection to the player (player.f_8906_ = this), as vanilla does. */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** send: the client of this JVM reads the server's state directly, so the packet goes nowhere */
    public void m_9829_(Packet<?> packet) {
    }

    /** teleport */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        // Only moves the player; Minecraft's teleport also sends the client a position packet to
        // confirm.
        f_9743_.m_7678_(x, y, z, yRot, xRot);
    }
}
