/*
 * Installs client-side handlers for three server-to-client sync packet types and applies each
 * payload to client state. Client setup on the MOD event bus calls init, which stores a method
 * reference in each packet class's static CLIENT_HANDLER field. The capability handler resolves
 * the entity and capability by id in the current client Level, then lets an AbstractCapability
 * read the sync data. World data is stored in WorldDataRegistry, keyed by dimension and world-data
 * id. Difficulty is passed to DifficultyHelper.
 */
package org.prisalor.rottenruins.client.infection;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.NetworkEvent;

import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.platform.forge.infection.capability.AbstractCapability;
import org.prisalor.rottenruins.platform.forge.infection.capability.CapabilityRegistry;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncCapability;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncDifficulty;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncWorldData;
import org.prisalor.rottenruins.platform.minecraft.infection.worlddata.WorldDataRegistry;

/**
 * 客户端网络包处理器
 *
 * <p>负责将 S2C 包数据转发到对应的客户端侧缓存/更新逻辑。
 * 通过 {@link FMLClientSetupEvent} 在 MOD 总线上注册回调。
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientPacketHandlers {

    /**
     * Static-only holder, so it is never instantiated.
     */
    private ClientPacketHandlers() {}

    /**
     * Forge calls this at client setup because the class subscribes on the MOD bus for
     * Dist.CLIENT; it only delegates to init.
     */
    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        init();
    }

    /**
     * 注册客户端回调，在 FMLClientSetupEvent 中调用
     */
    public static void init() {
        // Each assignment overwrites a static field, so calling init again just reassigns the same
        // references. None of the three handlers reads its ctx argument; it only matches the
        // handler signature.
        PacketSyncCapability.CLIENT_HANDLER   = ClientPacketHandlers::handleSyncCapability;
        PacketSyncWorldData.CLIENT_HANDLER    = ClientPacketHandlers::handleSyncWorldData;
        PacketSyncDifficulty.CLIENT_HANDLER   = ClientPacketHandlers::handleSyncDifficulty;
    }

    private static void handleSyncCapability(PacketSyncCapability packet, NetworkEvent.Context ctx) {
        // Sync packets can arrive while the Minecraft instance holds no Level, so the packet is
        // dropped rather than dereferencing null.
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // An id that the client Level cannot resolve gives null, and the update is discarded;
        // nothing is queued to retry later.
        Entity entity = level.m_6815_(packet.getEntityId());
        if (entity == null) return;

        // An id with no registered capability gives null, so a mismatched id is ignored.
        Capability<?> cap = CapabilityRegistry.getById(packet.getCapabilityId());
        if (cap == null) return;

        // Only instances extending AbstractCapability can decode sync data; any other instance of
        // this capability on the entity is skipped silently.
        entity.getCapability(cap).ifPresent(instance -> {
            if (instance instanceof AbstractCapability<?> absCap) {
                absCap.readSyncData(packet.getSyncData());
            }
        });
    }

    /**
     * Unlike the capability path, this does no Level check; the payload goes straight into the
     * registry under its dimension and world-data id.
     */
    private static void handleSyncWorldData(PacketSyncWorldData packet, NetworkEvent.Context ctx) {
        WorldDataRegistry.putClientData(
                packet.getDimension(),
                packet.getWorldDataId(),
                packet.getData()
        );
    }

    private static void handleSyncDifficulty(PacketSyncDifficulty packet, NetworkEvent.Context ctx) {
        DifficultyHelper.setClientDifficulty(packet.getDifficulty());
    }
}
