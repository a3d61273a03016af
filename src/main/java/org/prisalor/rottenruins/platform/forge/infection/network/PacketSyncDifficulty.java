/*
 * Carries a single difficulty id to the client. encode and decode handle only that field, and
 * handle queues the packet for CLIENT_HANDLER on the main thread.
 */
package org.prisalor.rottenruins.platform.forge.infection.network;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: the global infection difficulty, sent at login and after every change.
 */
public final class PacketSyncDifficulty {
    /** Set on the client by ClientPacketHandlers. */
    public static BiConsumer<PacketSyncDifficulty, NetworkEvent.Context> CLIENT_HANDLER;

    private final ResourceLocation difficulty;

    public PacketSyncDifficulty(ResourceLocation difficulty) {
        this.difficulty = difficulty;
    }

    public ResourceLocation getDifficulty() {
        return difficulty;
    }

    public static void encode(PacketSyncDifficulty packet, FriendlyByteBuf buf) {
        buf.m_130085_(packet.difficulty);
    }

    public static PacketSyncDifficulty decode(FriendlyByteBuf buf) {
        // No check is made on read, so the client handler receives whatever id the server sent.
        return new PacketSyncDifficulty(buf.m_130281_());
    }

    public static void handle(PacketSyncDifficulty packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            // If no client handler is installed, the packet is ignored.
            if (CLIENT_HANDLER != null) {
                CLIENT_HANDLER.accept(packet, context);
            }
        });
        context.setPacketHandled(true);
    }
}
