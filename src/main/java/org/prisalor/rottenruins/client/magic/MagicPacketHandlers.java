/*
 * Applies server-authoritative magic sync data to the local client's copies. One entry point
 * overwrites a player's mana account, and the other overwrites their spell pool with a snapshot
 * plus a usable-slot count. Both follow the same path: read the client Level from the Minecraft
 * instance, resolve the entity id, and continue only for a Player with a non-null component from
 * MagicHandle. If any step fails, the update does nothing.
 */
package org.prisalor.rottenruins.client.magic;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.prisalor.rottenruins.core.magic.state.ManaState;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventorySnapshot;
import org.prisalor.rottenruins.gameplay.magic.state.ManaAccount;

/**
 * 魔法系统下行同步数据的客户端落地处理。
 */
public final class MagicPacketHandlers {

    private MagicPacketHandlers() {}

    /** 把服务端权威的魔力快照写进本地副本。 */
    public static void applyMana(int entityId, ManaState.View state) {
        Minecraft mc = Minecraft.m_91087_();
        // With no loaded Level there is nothing to update, and returning here avoids a null
        // dereference on the next line.
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(entityId);
        // An unknown id gives null, which fails instanceof just like a non-player entity, so both
        // cases skip the update.
        if (entity instanceof Player player) {
            ManaAccount mana = MagicHandle.getMana(player);
            if (mana != null) {
                mana.applyServerState(state);
            }
        }
    }

    /** 把服务端池快照铺进本地副本。 */
    public static void applyPool(int entityId, SpellInventorySnapshot state, int usableSlots) {
        // Mirrors applyMana step for step; only the component fetched and the data handed over
        // differ.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (entity instanceof Player player) {
            SpellInventory pool = MagicHandle.getPool(player);
            if (pool != null) {
                // The snapshot and usableSlots are passed on unchanged; whatever they mean for the
                // pool is decided inside applyServerSnapshot.
                pool.applyServerSnapshot(state, usableSlots);
            }
        }
    }
}
