/*
 * Sends one entity's custom-effect NBT from server to client, where it is applied on the main
 * thread.
 */
package org.prisalor.rottenruins.network.s2c;

import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import org.prisalor.rottenruins.client.network.CommonPacketHandlers;

/**
 * S-&gt;C：某个实体的自定义效果快照。
 */
public record CustomEffectSyncPacket(int entityId, CompoundTag data) {
    /**
     * Layout is the entity id followed by the tag, and decode reads them back in the same order.
     */
    public static void encode(CustomEffectSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.entityId);
        buf.m_130079_(packet.data);
    }

    public static CustomEffectSyncPacket decode(FriendlyByteBuf buf) {
        return new CustomEffectSyncPacket(buf.m_130242_(), buf.m_130260_());
    }

    public static void handle(CustomEffectSyncPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // DistExecutor runs the nested supplier only on the client distribution, so
        // CommonPacketHandlers is never loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CommonPacketHandlers.applyCustomEffect(packet.entityId, packet.data)));
        context.setPacketHandled(true);
    }
}
