// Stand-in for Minecraft's Packet: a message for a packet listener.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Unlike Minecraft's Packet, this declares no write or handle method, so these packets cannot be
 * encoded or dispatched.
 */
public interface Packet<T extends PacketListener> {
}
