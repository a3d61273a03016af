// Stand-in for Minecraft's Connection: holds its direction and the packet listener; sending is done in-JVM by the host (no sockets).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;
    private boolean connected = true;
    private boolean channelOpen;

    public Connection(PacketFlow receiving) { this.receiving = receiving; }

    /** channel: stands in for netty's Channel (not on the class path); non-null once the host opened the in-memory channel */
    public Object channel() { return channelOpen && connected ? this : null; }
    /** Host-facing: marks this connection as joined to the local client (as the integrated server's memory channel is). */
    public void openMemoryChannel() { channelOpen = true; }
}
