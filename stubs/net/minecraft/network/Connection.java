// Stand-in for Minecraft's Connection: holds its direction and the packet listener; sending is done in-JVM by the host (no sockets).
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;
    private PacketListener packetListener;
    private boolean connected = true;
    private boolean channelOpen;

    public Connection(PacketFlow receiving) { this.receiving = receiving; }

    /** getReceiving */ public PacketFlow m_178313_() { return receiving; }
    /** getSending */ public PacketFlow m_178314_() { return receiving.m_134733_(); }
    /** setListener */ public void m_129505_(PacketListener l) { packetListener = l; }
    /** getPacketListener */ public PacketListener m_129538_() { return packetListener; }
    /** isConnected */ public boolean m_129536_() { return connected; }
    /** channel: stands in for netty's Channel (not on the class path); non-null once the host opened the in-memory channel */
    public Object channel() { return channelOpen && connected ? this : null; }
    /** Host-facing: marks this connection as joined to the local client (as the integrated server's memory channel is). */
    public void openMemoryChannel() { channelOpen = true; }
    /** isMemoryConnection */ public boolean m_129531_() { return true; }
    /** send: there is no remote end; the packet is dropped */ public void m_129512_(Packet<?> packet) {}
    /** disconnect */ public void m_129507_(net.minecraft.network.chat.Component reason) { connected = false; }
}
