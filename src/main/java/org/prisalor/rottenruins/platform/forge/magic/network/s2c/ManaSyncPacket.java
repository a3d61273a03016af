/*
 * Carries a player's entity id and mana view from server to client. `encode` and `decode` mirror
 * each other field for field, and `handle` applies the state on the client's main thread.
 */
package org.prisalor.rottenruins.platform.forge.magic.network.s2c;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.rottenruins.client.magic.MagicPacketHandlers;
import org.prisalor.rottenruins.core.magic.state.ManaState;
import org.prisalor.rottenruins.platform.minecraft.magic.MagicNetworkCodec;

/**
 * 服务端 → 客户端:同步玩家的魔力值与上限。
 */
public class ManaSyncPacket {

    private final int entityId;
    private final ManaState.View state;

    public ManaSyncPacket(int entityId, ManaState.View state) {
        this.entityId = entityId;
        this.state = state;
    }

    /** Entity id first, then the mana view; decode reads in the same order. */
    public static void encode(ManaSyncPacket msg, FriendlyByteBuf buf) {
        // This write is read back by `m_130242_` in `decode`. The two calls must stay a matched
        // pair, or the mana bytes that follow are read from the wrong offset.
        buf.m_130130_(msg.entityId);
        MagicNetworkCodec.writeMana(buf, msg.state);
    }

    public static ManaSyncPacket decode(FriendlyByteBuf buf) {
        int entityId = buf.m_130242_();
        return new ManaSyncPacket(entityId, MagicNetworkCodec.readMana(buf));
    }

    public static void handle(ManaSyncPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // 仅在客户端接收时处理
        if (!ctx.getDirection().getReceptionSide().isClient()) {
            ctx.setPacketHandled(true);
            return;
        }
        // `enqueueWork` defers the apply to the main thread. `DistExecutor` keeps
        // `MagicPacketHandlers` from being touched on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MagicPacketHandlers.applyMana(msg.entityId, msg.state)));
        // The packet is marked handled at once; the queued apply runs later.
        ctx.setPacketHandled(true);
    }
}
