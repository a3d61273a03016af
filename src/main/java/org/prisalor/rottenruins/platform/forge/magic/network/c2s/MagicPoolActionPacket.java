/*
 * Client-to-server messages that let a player manage their spell pool: request a full sync, select
 * a pool slot, place a spell from the inventory, take one back, or move one between pool slots.
 * Each client sender packs an action code and two slot numbers into an NBT tag under the keys "a",
 * "p" and "i", and sends it under the ACTION id. The handler installed by register() reads the tag
 * on the server, finds the sender's pool through MagicHandle and dispatches on "a". Every branch
 * that changes the pool then pushes the pool back to the client through MagicSync.
 */
package org.prisalor.rottenruins.platform.forge.magic.network.c2s;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.platform.forge.magic.network.MagicSync;

public final class MagicPoolActionPacket {
    public static final String ACTION = "rotten_ruins:magic_pool_action";

    /**
     * Action codes written into "a" by the senders and matched in handle(); any other value falls
     * into the empty default branch.
     */
    private static final int SYNC = 0;
    private static final int SELECT = 1;
    private static final int PLACE = 2;
    private static final int TAKE = 3;
    private static final int MOVE = 4;

    /**
     * Upper bound for the inventory slot in PLACE, so only slots 0 to 35 are accepted; 36 or -1 is
     * rejected.
     */
    private static final int INVENTORY_SIZE = 36;

    private MagicPoolActionPacket() {}

    public static void sendSyncRequest() {
        send(SYNC, 0, -1);
    }

    public static void sendSelect(int poolSlot) {
        send(SELECT, poolSlot, -1);
    }

    public static void sendPlace(int inventorySlot, int poolSlot) {
        send(PLACE, poolSlot, inventorySlot);
    }

    public static void sendTake(int poolSlot) {
        send(TAKE, poolSlot, -1);
    }

    public static void sendMove(int fromPoolSlot, int toPoolSlot) {
        // MOVE reuses the two fields: the destination goes in "p" and the source in "i", and
        // handle() reads them back in that order.
        send(MOVE, toPoolSlot, fromPoolSlot);
    }

    private static void send(int action, int poolSlot, int inventorySlot) {
        CompoundTag data = new CompoundTag();
        data.m_128405_("a", action);
        data.m_128405_("p", poolSlot);
        data.m_128405_("i", inventorySlot);
        NetworkHelper.sendToServer(new UniversalPacket(ACTION, UniversalPacketData.ofNbt(data)));
    }

    public static void register() {
        PacketActionRegistry.register(ACTION, (packetData, context) -> {
            Object value = packetData.getValue();
            // Payloads that are not a CompoundTag are dropped without a reply.
            if (value instanceof CompoundTag data) {
                handle(context.getSender(), data);
            }
        });
    }

    private static void handle(ServerPlayer player, CompoundTag data) {
        // Nothing happens without a sender, or when m_5833_ is true for the player.
        if (player == null || player.m_5833_()) return;
        SpellInventory pool = MagicHandle.getPool(player);
        if (pool == null) return;

        switch (data.m_128451_("a")) {
            // SYNC pushes all magic state, while the other branches push only the pool.
            case SYNC -> MagicSync.pushAll(player);
            case SELECT -> handleSelect(player, pool, data.m_128451_("p"));
            case PLACE -> handlePlace(player, pool, data.m_128451_("i"), data.m_128451_("p"));
            case TAKE -> handleTake(player, pool, data.m_128451_("p"));
            case MOVE -> handleMove(player, pool, data.m_128451_("i"), data.m_128451_("p"));
            default -> {
            }
        }
    }

    private static void handleSelect(ServerPlayer player, SpellInventory pool, int poolSlot) {
        if (!pool.isValidSlot(poolSlot)) return;
        pool.setSelectedSlot(poolSlot);
        MagicSync.pushPool(player, true);
    }

    private static void handlePlace(ServerPlayer player, SpellInventory pool, int inventorySlot, int poolSlot) {
        if (inventorySlot < 0 || inventorySlot >= INVENTORY_SIZE) return;
        if (!pool.isValidSlot(poolSlot)) return;
        // The target pool slot must be empty, so placing onto an occupied slot does nothing rather
        // than swapping.
        if (!pool.getStackInSlot(poolSlot).m_41619_()) return;
        ItemStack source = player.m_150109_().m_8020_(inventorySlot);
        if (source.m_41619_() || !MagicStats.isSpell(source)) return;
        if (!pool.isItemValid(poolSlot, source)) return;

        // 把背包物品的副本放入池子，背包栏位改为放入后剩余的部分
        ItemStack template = source.m_41777_();
        // The slot is overwritten with whatever insertItem returns. For example, if a stack of 3
        // is offered and 2 come back, the inventory slot then holds 2.
        ItemStack remaining = pool.insertItem(poolSlot, template, false);
        player.m_150109_().m_6836_(inventorySlot, remaining);

        MagicSync.pushPool(player, true);
    }

    private static void handleTake(ServerPlayer player, SpellInventory pool, int poolSlot) {
        if (!pool.isValidSlot(poolSlot)) return;
        // At most one item is removed per request.
        ItemStack taken = pool.extractItem(poolSlot, 1, false);
        // When the slot is empty, nothing is given and no sync is sent.
        if (taken.m_41619_()) return;
        // 背包放不下时掉落在玩家脚下
        if (!player.m_150109_().m_36054_(taken)) {
            player.m_36176_(taken, false);
        }
        MagicSync.pushPool(player, true);
    }

    private static void handleMove(ServerPlayer player, SpellInventory pool, int fromPoolSlot, int toPoolSlot) {
        // moveSpell does all the validation itself, and the client is resynced only when it
        // reports a change.
        if (pool.moveSpell(fromPoolSlot, toPoolSlot)) {
            MagicSync.pushPool(player, true);
        }
    }
}
