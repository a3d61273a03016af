/*
 * Client-to-server messages for the spell wheel. Client senders write an action code under "a",
 * plus either a page and index ("pg", "ix") or a page and a slot array ("slots"), and send the tag
 * under ACTION. On the server, handle() validates the sender and pool, then routes each code to a
 * wheel method on MagicHandle or SpellInventory. Every recognised action is answered with a
 * WheelFeedbackPacket carrying the result, page, index, held ticks and charge fraction. The pool
 * is resynced through MagicSync after a successful config or gesture.
 */
package org.prisalor.rottenruins.platform.forge.magic.network.c2s;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.api.magic.CastResult;
import org.prisalor.rottenruins.gameplay.magic.casting.CastSession;
import org.prisalor.rottenruins.gameplay.magic.casting.MagicHandle;
import org.prisalor.rottenruins.gameplay.magic.inventory.SpellInventory;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.platform.forge.magic.network.MagicSync;
import org.prisalor.rottenruins.platform.forge.magic.network.s2c.WheelFeedbackPacket;

/**
 * C→S 轮盘动作包。
 *
 * <p>一个动作包承载 5 种子动作：
 * <ul>
 *   <li>{@link #ACT_CONFIG}：改某一页 slots 数组</li>
 *   <li>{@link #ACT_BEGIN}：对轮盘位置触发 BEGIN</li>
 *   <li>{@link #ACT_CAST}：对轮盘位置触发 CAST</li>
 *   <li>{@link #ACT_END}：触发 END</li>
 *   <li>{@link #ACT_CANCEL}：取消当前施法</li>
 * </ul>
 *
 * <p>游戏层用 {@link SpellInventory#getWheelSlot(int, int)} 把 page/index 映射为池槽位号。
 */
public final class WheelActionPacket {

    public static final String ACTION = "rotten_ruins:wheel_action";

    /**
     * These codes are also sent back as the action field of WheelFeedbackPacket, so the client can
     * match each reply to the request that caused it.
     */
    public static final int ACT_CONFIG = 0;
    public static final int ACT_BEGIN = 1;
    public static final int ACT_CAST = 2;
    public static final int ACT_END = 3;
    public static final int ACT_CANCEL = 4;

    private WheelActionPacket() {}

    /** 配置某页轮盘 slots（server 校验 page 合法性 + slots 数组长度）。 */
    public static void sendConfig(int page, int[] wheelSlots) {
        CompoundTag data = new CompoundTag();
        data.m_128405_("a", ACT_CONFIG);
        data.m_128405_("pg", page);
        // A null array is sent as an empty array instead of failing on the client, which leaves
        // the length check to the server.
        data.m_128385_("slots", wheelSlots == null ? new int[0] : wheelSlots);
        send(data);
    }

    public static void sendBegin(int page, int index) {
        sendSimple(ACT_BEGIN, page, index);
    }

    public static void sendCast(int page, int index) {
        sendSimple(ACT_CAST, page, index);
    }

    /**
     * END and CANCEL carry only the action code; the handler does not use page or index for them.
     */
    public static void sendEnd() {
        CompoundTag data = new CompoundTag();
        data.m_128405_("a", ACT_END);
        send(data);
    }

    public static void sendCancel() {
        CompoundTag data = new CompoundTag();
        data.m_128405_("a", ACT_CANCEL);
        send(data);
    }

    private static void sendSimple(int action, int page, int index) {
        CompoundTag data = new CompoundTag();
        data.m_128405_("a", action);
        data.m_128405_("pg", page);
        data.m_128405_("ix", index);
        send(data);
    }

    private static void send(CompoundTag data) {
        NetworkHelper.sendToServer(new UniversalPacket(ACTION, UniversalPacketData.ofNbt(data)));
    }

    public static void register() {
        PacketActionRegistry.register(ACTION, (packetData, context) -> {
            Object value = packetData.getValue();
            // Non-compound payloads and calls without a sender are dropped without any feedback.
            if (!(value instanceof CompoundTag data)) return;
            ServerPlayer sender = context.getSender();
            if (sender != null) handle(sender, data);
        });
    }

    private static void handle(ServerPlayer player, CompoundTag data) {
        if (player == null || player.m_5833_()) return;
        SpellInventory pool = MagicHandle.getPool(player);
        if (pool == null) return;

        int action = data.m_128451_("a");
        int page = data.m_128451_("pg");
        // Page and index are read for every action, even though only BEGIN and CAST use index.
        int index = data.m_128451_("ix");

        switch (action) {
            case ACT_CONFIG -> handleConfig(player, pool, page, data.m_128465_("slots"));
            case ACT_BEGIN -> handleGesture(player, pool, ACT_BEGIN, page, index);
            case ACT_CAST -> handleGesture(player, pool, ACT_CAST, page, index);
            case ACT_END -> {
                CastResult r = MagicHandle.handleWheelEnd(player);
                // END and CANCEL are not tied to a wheel position, so their feedback uses page 0,
                // index -1, no held ticks and no charge.
                WheelFeedbackPacket.send(player, ACT_END, r, 0, -1, 0, 0f);
            }
            case ACT_CANCEL -> {
                CastResult r = MagicHandle.handleWheelCancel(player);
                WheelFeedbackPacket.send(player, ACT_CANCEL, r, 0, -1, 0, 0f);
            }
            default -> {
            }
        }
    }

    private static void handleConfig(ServerPlayer player, SpellInventory pool, int page, int[] ids) {
        // A bad page or an array of the wrong length leaves the pool untouched and is answered
        // with INVALID_SLOT, echoing the requested page.
        if (!SpellInventory.isValidWheelPage(page) || ids == null
                || ids.length != SpellInventory.WHEEL_SLOTS_PER_PAGE) {
            WheelFeedbackPacket.send(player, ACT_CONFIG, CastResult.INVALID_SLOT, page, -1, 0, 0f);
            return;
        }
        // The new page is stored and pushed to the client before SUCCESS is reported.
        pool.setWheelPage(page, ids);
        MagicSync.pushPool(player, true);
        WheelFeedbackPacket.send(player, ACT_CONFIG, CastResult.SUCCESS, page, -1, 0, 0f);
    }

    /** BEGIN/CAST 共用：index 合法性 → 映射到池槽 → 调玩法引擎 → 回反馈，成功时重同步池。 */
    private static void handleGesture(ServerPlayer player, SpellInventory pool, int expectedAction, int page, int index) {
        // The position is checked before it is mapped, so getWheelSlot only sees positions that
        // pass isValidWheelPosition.
        if (!SpellInventory.isValidWheelPosition(page, index)) {
            WheelFeedbackPacket.send(player, expectedAction, CastResult.INVALID_SLOT, page, index, 0, 0f);
            return;
        }
        int slot = pool.getWheelSlot(page, index);
        // A negative slot means no pool slot is bound to this position, which is reported as
        // NO_SPELL without calling the engine.
        if (slot < 0) {
            WheelFeedbackPacket.send(player, expectedAction, CastResult.NO_SPELL, page, index, 0, 0f);
            return;
        }
        CastResult result = expectedAction == ACT_BEGIN
                ? MagicHandle.handleWheelBegin(player, slot)
                : MagicHandle.handleWheelCast(player, slot);

        // The session is read after the engine call, so the hold time and charging flag reflect
        // this gesture.
        CastSession state = MagicHandle.peekState(player);
        int hold = state != null ? state.getHeldTicks() : 0;
        float charge = 0f;
        ItemStack held = pool.getStackInSlot(slot);
        if (!held.m_41619_() && state != null && state.isCharging()) {
            int need = MagicStats.chargeTicks(player, held);
            // Charge is the held ticks over the ticks required, capped at 1. For example, 10 of 40
            // gives 0.25 and 50 of 40 gives 1. A requirement of 0 or less counts as fully charged,
            // which avoids dividing by zero.
            charge = need <= 0 ? 1f : Math.min(1f, (float) hold / (float) need);
        }
        WheelFeedbackPacket.send(player, expectedAction, result, page, index, hold, charge);
        // Feedback is sent for every outcome, but the pool is resynced only on success.
        if (result.isSuccess()) MagicSync.pushPool(player, true);
    }
}
