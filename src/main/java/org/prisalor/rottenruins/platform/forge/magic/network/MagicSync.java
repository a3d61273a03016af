/*
 * Owns a dedicated server-to-client channel for pool snapshots and mana state, and both sides
 * check the version string for equality. `register` must run before any send; ids 0 and 1 fix
 * which packet class each message decodes as. `pushAll` sends both values regardless of change.
 * `pushDirty` sends only what the dirty flags mark and then clears them, so each change is sent
 * once.
 */
package org.prisalor.rottenruins.platform.forge.magic.network;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;
import org.prisalor.rottenruins.platform.forge.magic.network.s2c.MagicPoolSyncPacket;
import org.prisalor.rottenruins.platform.forge.magic.network.s2c.ManaSyncPacket;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 魔法下行同步：法术池快照与魔力值，走自己的通道。
 * <p>
 * 登录、重生、换维度与打开法术界面时整包推送；每个玩家刻只推送有变化的部分。
 */
public final class MagicSync {
    private static final String VERSION = "1";
    /**
     * Client and server both accept only the exact `VERSION` string, so a peer with a different
     * value is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ModUtils.modLoc("magic"), () -> VERSION, VERSION::equals, VERSION::equals);

    private MagicSync() {
    }

    public static void register() {
        // The discriminators 0 and 1 must match on both ends; renumbering them changes which class
        // the client decodes a message as.
        CHANNEL.registerMessage(0, MagicPoolSyncPacket.class, MagicPoolSyncPacket::encode,
                MagicPoolSyncPacket::decode, MagicPoolSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, ManaSyncPacket.class, ManaSyncPacket::encode,
                ManaSyncPacket::decode, ManaSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Mana and pool, whether changed or not. */
    public static void pushAll(ServerPlayer player) {
        pushMana(player, true);
        pushPool(player, true);
    }

    /** Only what changed since the last push. */
    public static void pushDirty(ServerPlayer player) {
        pushMana(player, false);
        pushPool(player, false);
    }

    /**
     * @param force send even when the pool has not changed
     */
    public static void pushPool(ServerPlayer player, boolean force) {
        SpellInventory pool = MagicHandle.getPool(player);
        // A null pool skips even a forced push. For example, a non-forced call with `isDirty`
        // false returns without sending; the next change sets the flag, and the following tick
        // sends.
        if (pool == null || (!force && !pool.isDirty())) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new MagicPoolSyncPacket(player.m_19879_(), pool.snapshot(), pool.getSlots()));
        // The flag is cleared only after the send, so a skipped push keeps it set for the next
        // tick.
        pool.clearDirty();
    }

    public static void pushMana(ServerPlayer player, boolean force) {
        ManaAccount mana = MagicHandle.getMana(player);
        // Same rule as `pushPool`, applied to the mana account. The packet carries the player's
        // own entity id plus `networkState`.
        if (mana == null || (!force && !mana.isDirty())) return;
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ManaSyncPacket(player.m_19879_(), mana.networkState()));
        mana.clearDirty();
    }
}
