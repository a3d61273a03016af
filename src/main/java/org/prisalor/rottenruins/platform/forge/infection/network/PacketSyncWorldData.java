/*
 * Sends one world-data tag, labelled with its dimension and data id, from server to client. The
 * packet holds final fields only, and handle passes it to CLIENT_HANDLER on the main thread.
 */
package org.prisalor.rottenruins.platform.forge.infection.network;

import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: one piece of per-dimension world data for the client cache (WorldDataRegistry).
 */
public final class PacketSyncWorldData {
    /** Set on the client by ClientPacketHandlers. */
    public static BiConsumer<PacketSyncWorldData, NetworkEvent.Context> CLIENT_HANDLER;

    /**
     * Only the key's location goes over the wire; decode rebuilds the key under
     * Registries.f_256858_.
     */
    private final ResourceKey<Level> dimension;
    private final ResourceLocation worldDataId;
    private final CompoundTag data;

    public PacketSyncWorldData(ResourceKey<Level> dimension, ResourceLocation worldDataId, CompoundTag data) {
        this.dimension = dimension;
        this.worldDataId = worldDataId;
        this.data = data;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public ResourceLocation getWorldDataId() {
        return worldDataId;
    }

    public CompoundTag getData() {
        return data;
    }

    public static void encode(PacketSyncWorldData packet, FriendlyByteBuf buf) {
        // Wire order is dimension location, then data id, then tag, and decode must read them in
        // that order.
        buf.m_130085_(packet.dimension.m_135782_());
        buf.m_130085_(packet.worldDataId);
        buf.m_130079_(packet.data);
    }

    public static PacketSyncWorldData decode(FriendlyByteBuf buf) {
        // The key is rebuilt from whatever location was read, so any location decodes, whether or
        // not the client knows that dimension.
        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, buf.m_130281_());
        ResourceLocation id = buf.m_130281_();
        CompoundTag data = buf.m_130260_();
        // A missing tag becomes an empty CompoundTag, so the handler never gets null data.
        return new PacketSyncWorldData(dimension, id, data == null ? new CompoundTag() : data);
    }

    public static void handle(PacketSyncWorldData packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            if (CLIENT_HANDLER != null) {
                CLIENT_HANDLER.accept(packet, context);
            }
        });
        // The handled flag is set at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}
