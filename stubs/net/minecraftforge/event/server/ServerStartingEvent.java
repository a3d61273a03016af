// Stand-in for Forge's ServerStartingEvent: posted when the server is about to load the worlds' data and start ticking.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
