/*
 * Carries an entity's spell inventory snapshot and usable slot count from server to client, where
 * handle hands them to MagicPacketHandlers.applyPool. encode and decode form a pair, so the wire
 * layout is entity ID, usable slots, then the pool written by MagicNetworkCodec.
 */
package org.prisalor.rottenruins.platform.forge.magic.network.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.rottenruins.client.magic.MagicPacketHandlers;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventorySnapshot;
import org.prisalor.rottenruins.platform.minecraft.magic.MagicNetworkCodec;

/**
 * 服务端 → 客户端:同步实体的法术背包快照及可用槽位数。
 */
public class MagicPoolSyncPacket {

    private final int entityId;
    private final SpellInventorySnapshot state;
    private final int usableSlots;

    public MagicPoolSyncPacket(int entityId, SpellInventorySnapshot state, int usableSlots) {
        this.entityId = entityId;
        this.state = state;
        this.usableSlots = usableSlots;
    }

    public static void encode(MagicPoolSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.entityId);
        buf.m_130130_(msg.usableSlots);
        MagicNetworkCodec.writePool(buf, msg.state);
    }

    /**
     * Reads the fields in exactly the order encode writes them; reordering one side without the
     * other shifts every later value.
     */
    public static MagicPoolSyncPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        int usableSlots = buf.m_130242_();
        return new MagicPoolSyncPacket(entityId, MagicNetworkCodec.readPool(buf), usableSlots);
    }

    public static void handle(MagicPoolSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // 仅在客户端接收时处理;其他方向直接标记为已处理并丢弃。
        if (!ctx.getDirection().getReceptionSide().isClient()) {
            ctx.setPacketHandled(true);
            return;
        }
        // enqueueWork moves the update onto the main game thread, and DistExecutor keeps the
        // client-only handler class from loading on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MagicPacketHandlers.applyPool(
                        msg.entityId, msg.state, msg.usableSlots)));
        // The packet is marked handled on both paths, including the discarded wrong-direction case
        // above.
        ctx.setPacketHandled(true);
    }
}
