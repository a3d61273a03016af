// Stand-in for Minecraft's Packet: a message for a packet listener.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    /** write */ default void m_5779_(FriendlyByteBuf buf) {}
    /** handle */ default void m_5797_(T handler) {}
}
