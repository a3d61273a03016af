/*
 * Carries an action name plus a UniversalPacketData payload in either direction. encode and decode
 * mirror each other, and handle defers dispatch to the main thread.
 */
package org.prisalor.rottenruins.network.all;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

/**
 * 双向通用包：一个动作名加一段载荷，收到后在主线程交给 {@link PacketActionRegistry}。
 */
public final class UniversalPacket {
    private final String action;
    private final UniversalPacketData<?> data;

    public UniversalPacket(String action, UniversalPacketData<?> data) {
        this.action = action;
        this.data = data;
    }

    /**
     * Wire layout is the action string, then the payload's kind byte and value, and decode must
     * read them back in exactly this order.
     */
    public static void encode(UniversalPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.action);
        packet.data.write(buf);
    }

    public static UniversalPacket decode(FriendlyByteBuf buf) {
        return new UniversalPacket(buf.m_130277_(), UniversalPacketData.read(buf));
    }

    public static void handle(UniversalPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> PacketActionRegistry.dispatch(packet.action, packet.data, context));
        // The packet is marked handled at once, even though dispatch only runs later in the queued
        // work.
        context.setPacketHandled(true);
    }
}
