/*
 * At the end of each server player's tick, takes any pending sync data from the player's anomaly
 * capability. That data is sent only to the player's own client as an anomaly_sync universal
 * packet, and a null result from takeSyncData sends nothing.
 */
package org.prisalor.rottenruins.platform.forge.anomaly;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.capability.CapabilityAttacher;
import org.prisalor.rottenruins.overworld.registry.capability.anomaly.AnomalyCapability;

/**
 * 异常进度变化后在玩家刻结束时同步给该玩家自己的客户端（动作 {@value #ACTION}）。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AnomalySync {
    public static final String ACTION = "anomaly_sync";

    private AnomalySync() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Client-side players and the START phase are skipped, so the capability is polled once
        // per server tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // A player without the capability is treated the same as null data: no packet.
        AnomalyCapability cap = CapabilityAttacher.getCapability(player, CapabilityRegistry.ANOMALY_CAP, null);
        CompoundTag data = cap == null ? null : cap.takeSyncData();
        if (data == null) return;
        CompoundTag tag = new CompoundTag();
        // The receiver gets the player's m_19879_ value under entity and the capability data
        // nested under data.
        tag.m_128405_("entity", player.m_19879_());
        tag.m_128365_("data", data);
        NetworkHelper.sendToPlayer(player, new UniversalPacket(ACTION, UniversalPacketData.ofNbt(tag)));
    }
}
