/*
 * Carries an entity id, a capability id and an NBT tag from server to client. encode and decode
 * must write and read the three fields in the same order. handle moves the work to the client's
 * main thread and passes the packet to CLIENT_HANDLER.
 */
package org.prisalor.rottenruins.platform.forge.infection.network;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: the sync data of one capability of one entity.
 */
public final class PacketSyncCapability {
    /** Set on the client by ClientPacketHandlers; the packet itself never names client classes. */
    public static BiConsumer<PacketSyncCapability, NetworkEvent.Context> CLIENT_HANDLER;

    private final int entityId;
    private final ResourceLocation capabilityId;
    private final CompoundTag syncData;

    public PacketSyncCapability(int entityId, ResourceLocation capabilityId, CompoundTag syncData) {
        this.entityId = entityId;
        this.capabilityId = capabilityId;
        this.syncData = syncData;
    }

    public int getEntityId() {
        return entityId;
    }

    public ResourceLocation getCapabilityId() {
        return capabilityId;
    }

    public CompoundTag getSyncData() {
        return syncData;
    }

    public static void encode(PacketSyncCapability packet, FriendlyByteBuf buf) {
        // This order is the wire order, and decode reads the same three fields in the same order.
        buf.m_130130_(packet.entityId);
        buf.m_130085_(packet.capabilityId);
        buf.m_130079_(packet.syncData);
    }

    public static PacketSyncCapability decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        ResourceLocation id = buf.m_130281_();
        CompoundTag data = buf.m_130260_();
        // A missing tag decodes as an empty one, so handlers never see null data.
        return new PacketSyncCapability(entityId, id, data == null ? new CompoundTag() : data);
    }

    public static void handle(PacketSyncCapability packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork runs the handler on the main thread; while CLIENT_HANDLER is unset, as on a
        // dedicated server, the packet is dropped without notice.
        context.enqueueWork(() -> {
            if (CLIENT_HANDLER != null) {
                CLIENT_HANDLER.accept(packet, context);
            }
        });
        // Marked as handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
