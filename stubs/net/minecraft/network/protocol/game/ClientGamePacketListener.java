// Stand-in for Minecraft's ClientGamePacketListener: the client side of the game protocol.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Declares none of the handle methods that Minecraft's listener has.
 */
public interface ClientGamePacketListener extends PacketListener {}
