/*
 * Client input layer for the magic UI. On each END client tick, the tick listener drains every
 * key's queued presses and opens the magic, wheel or loadout screen when no screen is up,
 * requesting a sync first. Holding a modifier while scrolling cycles through the occupied slots of
 * the current wheel page. select then records the choice in WheelClientState, sends it to the
 * server and hints the spell on the action bar. The only mutable shared state is
 * wheelOpenSuppressedUntilMs: suppressWheelOpen opens a 250 ms window in which wheel-key presses
 * are consumed but ignored.
 */
package org.prisalor.rottenruins.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.prisalor.rottenruins.client.gui.MagicScreen;
import org.prisalor.rottenruins.client.gui.SpellLoadoutScreen;
import org.prisalor.rottenruins.client.gui.SpellWheelScreen;
import org.prisalor.rottenruins.client.gui.wheel.WheelClientState;
import org.prisalor.rottenruins.client.gui.wheel.WheelData;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.MagicPoolActionPacket;
import org.lwjgl.glfw.GLFW;

/**
 * 客户端输入层：打开魔法管理 / 轮盘 / 预设配置界面，以及手持法杖时用修饰键 + 滚轮换选法术。
 */
@OnlyIn(Dist.CLIENT)
public final class MagicClientHandler {

    private MagicClientHandler() {}

    /** 打开魔法管理界面。默认 M。 */
    public static final KeyMapping OPEN_MAGIC = new KeyMapping(
            "key.rotten_ruins.open_magic", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_M, "key.categories.rotten_ruins");

    /** 打开法术轮盘。默认 R。 */
    public static final KeyMapping OPEN_WHEEL = new KeyMapping(
            "key.rotten_ruins.cast_wheel", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, "key.categories.rotten_ruins");

    /** 打开法术预设配置界面。默认 V。 */
    public static final KeyMapping OPEN_LOADOUT = new KeyMapping(
            "key.rotten_ruins.open_loadout", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V, "key.categories.rotten_ruins");

    /** 在此时刻（ms）之前轮盘不能被重开。 */
    private static long wheelOpenSuppressedUntilMs = 0;

    /** 从外部主动要求轮盘在接下来的 250 ms 内不能被重开。 */
    public static void suppressWheelOpen() {
        // A later call overwrites the deadline instead of stacking, so the window always ends 250
        // ms after the most recent call.
        wheelOpenSuppressedUntilMs = Util.m_137550_() + 250L;
    }

    private static boolean wheelOpenSuppressed() {
        // The comparison is strict, so the wheel may open again as soon as the clock reaches the
        // stored instant. The initial value of 0 never suppresses.
        return Util.m_137550_() < wheelOpenSuppressedUntilMs;
    }

    public static void register() {
        // Each call adds another set of listeners, so calling register more than once makes every
        // input handled repeatedly.
        MinecraftForge.EVENT_BUS.addListener(MagicClientHandler::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(MagicClientHandler::onInteraction);
        MinecraftForge.EVENT_BUS.addListener(MagicClientHandler::onScroll);
    }

    /**
     * 轮盘键按住、且手持带轮盘法术的法杖时，取消这一原版交互键位的触发。
     */
    private static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the use key (f_92095_) is considered, and only while OPEN_WHEEL.m_90857_() holds.
        // Every other event passes through untouched.
        if (event.getKeyMapping() != mc.f_91066_.f_92095_ || !OPEN_WHEEL.m_90857_()) return;
        // Cancels only when a staff with at least one spell on wheel page 0 is held. This is the
        // same condition openWheel needs, so the key never blocks use when the wheel would only
        // show a hint.
        if (WheelData.holdingStaff() && WheelData.hasAnyWheelSpell(0)) event.setCanceled(true);
    }

    /**
     * 未打开任何屏幕时，按住修饰键滚动滚轮 → 在手持法杖的当前轮盘页里换选法术；
     * 找到目标时吞掉滚轮事件，否则交还原版。
     */
    private static void onScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Leaves the scroll to vanilla while a screen is open, when there is no local player, or
        // when the modifier is not held.
        if (mc.f_91080_ != null || mc.f_91074_ == null || !Screen.m_96639_()) return;
        // A zero delta has no direction, so it is passed on rather than treated as a downward
        // scroll.
        if (WheelData.holdingStaff() && event.getScrollDelta() != 0) {
            // 上滚选上一个，下滚选下一个
            if (cycleSelection(event.getScrollDelta() > 0 ? -1 : 1)) event.setCanceled(true);
        }
    }

    /**
     * 按方向 {@code step}（+1 下一个 / -1 上一个）在当前轮盘页上回绕换选下一个带法术的槽。
     *
     * @return 是否找到目标
     */
    private static boolean cycleSelection(int step) {
        // Without a remembered selection, the search starts on page 0 at index 0. The first step
        // then lands on index 1, or on the last index when stepping back.
        int page = WheelClientState.hasSelection() ? WheelClientState.selectedPage() : 0;
        WheelData.Slot[] slots = WheelData.page(page);
        int start = WheelClientState.hasSelection() ? WheelClientState.selectedIndex() : 0;
        // Every slot is tried once, ending with start itself at i = slots.length. For example,
        // with 8 slots, start 6 and step 1, the order is 7, 0, 1 … 6, so a lone occupied current
        // slot is reselected. An empty page skips the loop and returns false.
        for (int i = 1; i <= slots.length; i++) {
            // floorMod keeps the index non-negative when stepping back past 0: floorMod(0 - 1, 8)
            // = 7.
            int candidate = Math.floorMod(start + step * i, slots.length);
            WheelData.Slot slot = slots[candidate];
            if (slot != null && slot.occupied() && slot.spell() != null) {
                select(page, candidate, slot);
                return true;
            }
        }
        return false;
    }

    /** 记住选中的槽，发包请求服务端切换，并在动作条提示当前法术。 */
    static void select(int page, int index, WheelData.Slot slot) {
        // The server receives only the pool slot. Page and index are kept locally for the next
        // scroll or wheel open.
        WheelClientState.rememberSelection(page, index, slot.poolSlot());
        MagicPoolActionPacket.sendSelect(slot.poolSlot());
        Minecraft mc = Minecraft.m_91087_();
        // Without a player the hint is skipped, but the selection and packet above have already
        // happened.
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(slot.stack().m_41786_(), true);
        }
    }

    private static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;   // 只在 END 阶段处理
        Minecraft mc = Minecraft.m_91087_();

        // 全部走 consumeClick()：只认“按下”
        while (OPEN_MAGIC.m_90859_()) {
            // Presses that arrive while a screen is open or without a player are still drained by
            // the loop and dropped, so they do not fire later.
            if (mc.f_91080_ == null && mc.f_91074_ != null) {
                // 打开前请求同步
                MagicPoolActionPacket.sendSyncRequest();
                mc.m_91152_(new MagicScreen());
            }
        }
        while (OPEN_WHEEL.m_90859_()) {
            if (mc.f_91080_ == null && mc.f_91074_ != null) {
                // 失效期内不重开
                if (!wheelOpenSuppressed()) openWheel(mc);
            }
        }
        // V 预设配置：不需法杖，直接开编辑界面
        while (OPEN_LOADOUT.m_90859_()) {
            if (mc.f_91080_ == null && mc.f_91074_ != null) {
                // 打开前请求同步
                MagicPoolActionPacket.sendSyncRequest();
                mc.m_91152_(new SpellLoadoutScreen());
            }
        }
    }

    private static void openWheel(Minecraft mc) {
        // Both checks run before any packet or session start, so a refused open leaves
        // WheelClientState untouched and only shows a red hint.
        if (!WheelData.holdingStaff()) {
            hint(mc, "rotten_ruins.wheel.hint.hold_staff");
            return;
        }
        if (!WheelData.hasAnyWheelSpell(0)) {
            hint(mc, "rotten_ruins.wheel.hint.no_spells");
            return;
        }
        // 请求同步并从第 0 页开启新一轮轮盘会话
        MagicPoolActionPacket.sendSyncRequest();
        WheelClientState.beginSession(0);
        mc.m_91152_(new SpellWheelScreen(0));
    }

    /** 动作条提示（红色）。 */
    private static void hint(Minecraft mc, String key) {
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(
                    Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
        }
    }
}
