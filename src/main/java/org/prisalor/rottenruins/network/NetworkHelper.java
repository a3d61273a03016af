/*
 * Owns the mod's single Forge SimpleChannel. It registers three packet types on that channel and
 * offers static send helpers for the server, for one player, for an entity's trackers, or for
 * players near a point. register has to run before anything is sent, so that the channel has an
 * encoder for each message class.
 */
package org.prisalor.rottenruins.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.c2s.FilterSettingsPacket;
import org.prisalor.rottenruins.network.s2c.CustomEffectSyncPacket;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 模组主通道：通用包（双向）。
 */
public final class NetworkHelper {
    private static final String VERSION = "1";
    /**
     * Both version predicates accept only the exact string "1", so client and server must carry
     * the same VERSION to connect on this channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ModUtils.modLoc("main"), () -> VERSION, VERSION::equals, VERSION::equals);

    private NetworkHelper() {
    }

    /**
     * Ids 0, 1 and 2 are the discriminators written on the wire, and both sides must map each id
     * to the same class.
     */
    public static void register() {
        CHANNEL.registerMessage(0, UniversalPacket.class, UniversalPacket::encode, UniversalPacket::decode,
                UniversalPacket::handle);
        // 过滤器界面的设置（客户端 → 服务端）
        CHANNEL.registerMessage(1, FilterSettingsPacket.class, FilterSettingsPacket::encode, FilterSettingsPacket::decode,
                FilterSettingsPacket::handle);
        // 自定义效果快照（S->C）
        CHANNEL.registerMessage(2, CustomEffectSyncPacket.class, CustomEffectSyncPacket::encode,
                CustomEffectSyncPacket::decode, CustomEffectSyncPacket::handle);
    }

    public static void sendToServer(Object message) {
        CHANNEL.sendToServer(message);
    }

    public static void sendToPlayer(ServerPlayer player, Object message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /** 发给追踪该实体的玩家，实体本身是玩家时也发给它。 */
    public static void sendToClient(Entity entity, Object message) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }

    public static void sendToTrackingAndSelf(LivingEntity entity, Object message) {
        // Sends exactly as sendToClient does; the LivingEntity parameter only narrows what callers
        // may pass.
        sendToClient(entity, message);
    }

    public static void sendToNear(ServerLevel level, double x, double y, double z, double radius, Object message) {
        // The target point carries the level's dimension key, so only players in that dimension
        // within radius of (x, y, z) receive the message.
        CHANNEL.send(PacketDistributor.NEAR.with(
                () -> new PacketDistributor.TargetPoint(x, y, z, radius, level.m_46472_())), message);
    }
}
