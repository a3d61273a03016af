/*
 * Carries five filter values from client to server, where they are passed to the sender's open
 * SourceMachineMenu, but only if that menu's container id equals the one in the packet.
 */
package org.prisalor.rottenruins.network.c2s;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.rottenruins.overworld.inventory.SourceMachineMenu;

/**
 * C-&gt;S: the player's filter settings. The server applies fc/bandwidth/gain/negative to the
 * sender's open {@link SourceMachineMenu} if its container id matches.
 */
public record FilterSettingsPacket(int containerId, int fc, int bandwidth, int gain, boolean negative) {

    /**
     * The write order here must match the order in which decode reads values into the constructor.
     */
    public static void encode(FilterSettingsPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.containerId); buf.m_130130_(p.fc); buf.m_130130_(p.bandwidth); buf.m_130130_(p.gain);
        buf.writeBoolean(p.negative);
    }

    public static FilterSettingsPacket decode(FriendlyByteBuf buf) {
        return new FilterSettingsPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readBoolean());
    }

    public static void handle(FilterSettingsPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The menu lookup and configure call run through enqueueWork on the server's main thread,
        // not on the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp == null) return;
            // If the sender has another kind of menu open, or a menu with a different container
            // id, the packet is dropped.
            if (!(sp.f_36096_ instanceof SourceMachineMenu menu) || menu.f_38840_ != p.containerId) return;
            menu.configure(sp, p.fc, p.bandwidth, p.gain, p.negative);
        });
        ctx.get().setPacketHandled(true);
    }
}
