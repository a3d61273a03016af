/*
 * Turns the pointer position into a hovered wheel slot and lets the held wheel key drive a spell
 * start. Resting on a usable slot sends a BEGIN packet. A charge spell then tracks its charge
 * fraction until the key is let go, which casts it, or until a left-button release, which sends
 * END. A keep spell waits for the client phase to become MAINTAINING, which closes the screen, or
 * for a timeout. Left click selects a slot and closes, while right click or the wheel key cancels.
 * All of this state is shared through `WheelClientState`, and `cleanupOnClose` sends a cancel only
 * when nothing terminal was sent.
 */
package org.prisalor.rottenruins.client.gui;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.client.MagicClientHandler;
import org.prisalor.rottenruins.client.gui.wheel.WheelClientState;
import org.prisalor.rottenruins.client.gui.wheel.WheelData;
import org.prisalor.rottenruins.client.gui.wheel.WheelRenderer;
import org.prisalor.rottenruins.core.magic.model.UsingType;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.MagicPoolActionPacket;
import org.prisalor.rottenruins.platform.forge.magic.network.c2s.WheelActionPacket;
import org.lwjgl.glfw.GLFW;

/**
 * 法术旋轮界面：左键单击选择法术并关闭，右键或再次按下打开键取消。
 */
@OnlyIn(Dist.CLIENT)
public final class SpellWheelScreen extends Screen {

    /**
     * Resting ticks on one charge-type slot before a BEGIN is sent; KEEP slots need
     * `KEEP_DWELL_TICKS` (5) instead.
     */
    private static final int CHARGE_DWELL_TICKS = 3;
    private static final int KEEP_DWELL_TICKS = 5;
    /**
     * Duration of the opening animation in milliseconds; `openProgress` maps elapsed time into
     * 0..1, e.g. 90 ms gives 0.5.
     */
    private static final long OPEN_ANIMATION_MS = 180L;
    /**
     * After a failure `beginBlockedUntilTick` is set to the current tick plus 20, and `dwell`
     * refuses to start while the tick is still below it.
     */
    private static final int BEGIN_RETRY_BLOCK_TICKS = 20;
    /**
     * A keep BEGIN that has not reached the MAINTAINING phase within 20 ticks is treated as
     * failed.
     */
    private static final int KEEP_CONFIRM_TIMEOUT_TICKS = 20;

    private final int page;
    private final long openedAtMs;
    /**
     * Pointer position recorded by the render method; the per-tick hover test reads these, so it
     * lags the pointer by at most one frame.
     */
    private int frameMouseX;
    private int frameMouseY;

    private int hovered = -1;
    private int selected = -1;
    private int dwellTicks;
    /**
     * Sentinel that no slot index equals, so the next valid hover always restarts the dwell count
     * at zero.
     */
    private int lastDwellIndex = Integer.MIN_VALUE;
    private int beginBlockedUntilTick;
    private int failedIndex = -1;

    // 蓄力状态
    private boolean charging;
    private int chargeIndex = -1;
    private int chargeStartTick;
    private int chargeTotalTicks;
    private float chargeFraction;

    // 维持状态：已发送第一次 BEGIN，正在等待服务端配置结果。
    private boolean keepPending;
    private int keepIndex = -1;
    private int keepPendingUntilTick;

    /**
     * Set once a cast, END, select or cancel has been sent, so the close path does not add a
     * cancel after it.
     */
    private boolean terminalActionSent;
    /**
     * Guards `cleanupOnClose` and `cancelAndClose` so the close-time work runs only once even if
     * both removal callbacks fire.
     */
    private boolean closeHandled;

    public SpellWheelScreen(int page) {
        super(Component.m_237115_("rotten_ruins.gui.wheel.title"));
        this.page = page;
        this.openedAtMs = Util.m_137550_();
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // A session is begun only from NONE, so an existing charging or maintaining phase is left
        // untouched.
        if (WheelClientState.phase() == WheelClientState.Phase.NONE) {
            WheelClientState.beginSession(page);
        }
        syncWheelKeyState();
        // Both fields start at zero and only the render method writes them, so a later re-init
        // keeps the last pointer position.
        if (frameMouseX == 0 && frameMouseY == 0) {                // 首次打开：指针放到旋轮中心，避免无选中
            this.frameMouseX = this.f_96543_ / 2;
            this.frameMouseY = this.f_96544_ / 2;
        }
        // Clears any partial dwell so a re-init never completes a BEGIN early.
        lastDwellIndex = Integer.MIN_VALUE;
        dwellTicks = 0;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private float openProgress() {
        long elapsed = Util.m_137550_() - openedAtMs;
        if (elapsed <= 0) return 0f;
        if (elapsed >= OPEN_ANIMATION_MS) return 1f;
        return elapsed / (float) OPEN_ANIMATION_MS;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        Minecraft mc = this.f_96541_;
        // Without the client, its player or `f_91073_` there is nothing to act on, so the screen
        // closes itself.
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) {
            closeNow();
            return;
        }
        Player player = mc.f_91074_;
        WheelClientState.Phase phase = WheelClientState.phase();
        // A keep spell that the server confirmed moves the phase to MAINTAINING; the wheel closes
        // and leaves that phase in place.
        if (phase == WheelClientState.Phase.MAINTAINING) {
            closeNow();
            return;
        }
        if (phase == WheelClientState.Phase.NONE) {
            WheelClientState.beginSession(page);
            phase = WheelClientState.phase();
        }

        // `layout` returns four floats that are passed unchanged to both the hit test and the
        // renderer, so hover and drawing agree.
        float[] l = WheelRenderer.layout(this.f_96543_, this.f_96544_);
        hovered = WheelRenderer.hoveredIndex(frameMouseX, frameMouseY, l[0], l[1], l[2], l[3]);
        selected = hovered;

        if (keepPending) {
            // The subtraction form compares ticks safely across int wrap; with BEGIN at tick 100
            // the limit is 120, and tick 121 gives 1 > 0, which fails.
            if (player.f_19797_ - keepPendingUntilTick > 0) {
                failAndReturnToAiming(player, keepIndex);
            }
            // While a keep confirmation is pending, no new dwell or BEGIN may start.
            return;
        }

        if (charging) {
            // If the phase left CHARGING while this screen still thinks it is charging, the charge
            // is abandoned and retries are blocked.
            if (phase != WheelClientState.Phase.CHARGING) {
                failAndReturnToAiming(player, chargeIndex);
                return;
            }
            int elapsed = Math.max(0, player.f_19797_ - chargeStartTick);
            // For example, 10 elapsed ticks of a 40-tick charge give 0.25; the value is capped at
            // 1 once the charge completes.
            chargeFraction = chargeTotalTicks <= 0 ? 1f : Math.min(1f, elapsed / (float) chargeTotalTicks);
            // Letting go of the wheel key casts the charge.
            if (!MagicClientHandler.OPEN_WHEEL.m_90857_() && !terminalActionSent) {
                WheelActionPacket.sendCast(page, chargeIndex);
                terminalActionSent = true;
                closeNow();
            }
            return;
        }

        // 按住轮盘键并在同一法术上停留：蓄力 / 立即法术停留 CHARGE_DWELL_TICKS 开始蓄力，
        // 持续法术停留 KEEP_DWELL_TICKS 开始维持；失败后 BEGIN_RETRY_BLOCK_TICKS 内不重试。
        dwell(player);
    }

    private void dwell(Player player) {
        // Dwell counts only while the wheel key is held and no retry block is active; otherwise
        // the count resets.
        if (!MagicClientHandler.OPEN_WHEEL.m_90857_() || player.f_19797_ - beginBlockedUntilTick < 0) {
            lastDwellIndex = Integer.MIN_VALUE;
            dwellTicks = 0;
            return;
        }
        WheelData.Slot[] slots = WheelData.page(page);
        WheelData.Slot slot = hovered >= 0 && hovered < slots.length ? slots[hovered] : null;
        // Empty, spell-less and passive slots never start a charge or keep.
        if (slot == null || !slot.occupied() || slot.spell() == null || slot.passive()) {
            lastDwellIndex = Integer.MIN_VALUE;
            dwellTicks = 0;
            return;
        }
        if (hovered != lastDwellIndex) {
            lastDwellIndex = hovered;
            dwellTicks = 0;
        }
        // The count must run uninterrupted on one slot: a charge spell begins on the 3rd
        // consecutive tick, a keep spell on the 5th.
        dwellTicks++;
        boolean keep = slot.spell().getUsingType() == UsingType.KEEP;
        if (dwellTicks >= (keep ? KEEP_DWELL_TICKS : CHARGE_DWELL_TICKS)) {
            if (keep) beginKeep(player, slot);
            else beginCharge(player, slot);
        }
    }

    private void beginCharge(Player player, WheelData.Slot slot) {
        // Sends BEGIN before updating the local state; later ticks skip `dwell` because `charging`
        // is now true.
        WheelActionPacket.sendBegin(page, hovered);
        WheelClientState.select(page, hovered, slot.poolSlot());
        WheelClientState.toCharging();
        charging = true;
        chargeIndex = hovered;
        chargeStartTick = player.f_19797_;
        // Clamped to at least 1 so the fraction division in the tick method is never by zero.
        chargeTotalTicks = Math.max(1, MagicStats.chargeTicks(player, slot.stack()));
        chargeFraction = 0f;
        failedIndex = -1;
        lastDwellIndex = hovered;
    }

    private void beginKeep(Player player, WheelData.Slot slot) {
        WheelActionPacket.sendBegin(page, hovered);
        WheelClientState.select(page, hovered, slot.poolSlot());
        keepPending = true;
        keepIndex = hovered;
        // Deadline checked by the tick method; reaching MAINTAINING before it closes the screen
        // instead.
        keepPendingUntilTick = player.f_19797_ + KEEP_CONFIRM_TIMEOUT_TICKS;
        failedIndex = -1;
        lastDwellIndex = hovered;
    }

    private void resetToAiming(Player player) {
        charging = false;
        chargeIndex = -1;
        chargeFraction = 0f;
        keepPending = false;
        keepIndex = -1;
        lastDwellIndex = Integer.MIN_VALUE;
        dwellTicks = 0;
        // A fresh session is begun so the wheel returns to aiming, unless a maintained spell must
        // keep its phase.
        if (WheelClientState.phase() != WheelClientState.Phase.MAINTAINING) {
            WheelClientState.beginSession(page);
        }
    }

    private void failAndReturnToAiming(Player player, int slotIndex) {
        resetToAiming(player);
        failedIndex = slotIndex;
        // Blocks further BEGINs for `BEGIN_RETRY_BLOCK_TICKS`, so a failing slot is not retried
        // every tick.
        beginBlockedUntilTick = player.f_19797_ + BEGIN_RETRY_BLOCK_TICKS;
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        this.frameMouseX = mouseX;
        this.frameMouseY = mouseY;
        Minecraft mc = this.f_96541_;
        if (mc == null) return;
        float time = WheelRenderer.timeSeconds();
        float openT = openProgress();
        // Dark translucent backdrop; when the starfield shader draws, a second overlay darkens it
        // further.
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB602040A);
        // Maps the pointer to -1..1 across the screen, e.g. x = 0 gives -1 and x = width/2 gives
        // 0; a zero size yields 0.
        float mouseNormX = this.f_96543_ <= 0 ? 0f : (float) mouseX / this.f_96543_ * 2f - 1f;
        float mouseNormY = this.f_96544_ <= 0 ? 0f : (float) mouseY / this.f_96544_ * 2f - 1f;
        if (MagicGuiShaders.drawStarfield(gui, this.f_96543_, this.f_96544_, time, mouseNormX, mouseNormY)) {
            gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x6E000000);
        }
        float[] l = WheelRenderer.layout(this.f_96543_, this.f_96544_);
        WheelData.Slot[] slots = WheelData.page(page);
        WheelRenderer.render(gui, l[0], l[1], l[2], l[3], slots, hovered, selected,
                openT, charging ? chargeFraction : 0f, false, time);
        WheelRenderer.renderHudChrome(gui, this.f_96543_, this.f_96544_, l[0], l[1], l[2], l[3], openT, time);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Pressing the wheel key again while the screen is open cancels instead of reopening.
        if (MagicClientHandler.OPEN_WHEEL.m_90832_(keyCode, scanCode)) {
            cancelAndClose();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void cancelAndClose() {
        if (closeHandled) return;
        MagicClientHandler.suppressWheelOpen();
        WheelClientState.Phase phase = WheelClientState.phase();
        // A cancel is needed only if a BEGIN may be outstanding and no terminal packet has been
        // sent.
        if (!terminalActionSent && (charging || keepPending || phase == WheelClientState.Phase.CHARGING)) {
            WheelActionPacket.sendCancel();
            terminalActionSent = true;
        }
        closeNow();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            cancelAndClose();
            return true;
        }
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return super.m_6375_(mouseX, mouseY, button);
        }
        // Clicks are swallowed while a charge or keep is in flight, so a selection cannot race the
        // BEGIN.
        if (charging || keepPending) return true;
        Minecraft mc = this.f_96541_;
        if (mc == null || mc.f_91074_ == null) return true;
        float[] l = WheelRenderer.layout(this.f_96543_, this.f_96544_);
        // The hit test uses the click coordinates themselves, not the last rendered pointer.
        int index = WheelRenderer.hoveredIndex(mouseX, mouseY, l[0], l[1], l[2], l[3]);
        WheelData.Slot[] slots = WheelData.page(page);
        if (index < 0 || index >= slots.length) return true;
        WheelData.Slot slot = slots[index];
        // Unlike `dwell`, passive slots are allowed here, so any occupied slot with a spell can be
        // selected.
        if (slot == null || !slot.occupied() || slot.spell() == null) return true;
        hovered = index;
        selected = index;
        WheelClientState.rememberSelection(page, index, slot.poolSlot());
        MagicPoolActionPacket.sendSelect(slot.poolSlot());
        terminalActionSent = true;
        closeNow();
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing the left button during a charge ends it and closes; other releases use the
        // default handling.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && charging) {
            WheelActionPacket.sendEnd();
            terminalActionSent = true;
            closeNow();
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Reads the physical state of the bound key or mouse button and writes it to the mapping, so
     * the held flag matches reality on open and after removal. A keyboard binding equal to
     * `f_84822_`'s value counts as not down.
     */
    private void syncWheelKeyState() {
        Minecraft mc = this.f_96541_ != null ? this.f_96541_ : Minecraft.m_91087_();
        if (mc == null) return;
        InputConstants.Key bound = MagicClientHandler.OPEN_WHEEL.getKey();
        long window = mc.m_91268_().m_85439_();
        boolean down = false;
        if (bound.m_84868_() == InputConstants.Type.KEYSYM) {
            down = bound.m_84873_() != InputConstants.f_84822_.m_84873_()
                    && InputConstants.m_84830_(window, bound.m_84873_());
        } else if (bound.m_84868_() == InputConstants.Type.MOUSE) {
            down = GLFW.glfwGetMouseButton(window, bound.m_84873_()) == GLFW.GLFW_PRESS;
        }
        MagicClientHandler.OPEN_WHEEL.m_7249_(down);
    }

    private void closeNow() {
        Minecraft mc = this.f_96541_;
        if (mc != null) {
            mc.m_91152_(null);
        }
    }

    @Override
    public void m_7379_() {
        // Both removal callbacks route through `cleanupOnClose`; `closeHandled` makes the second
        // call a no-op.
        cleanupOnClose();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        cleanupOnClose();
        // Resyncing after cleanup stops a key state stored while the screen was open from staying
        // stuck.
        syncWheelKeyState();
        super.m_7861_();
    }

    private void cleanupOnClose() {
        if (closeHandled) return;
        closeHandled = true;
        WheelClientState.Phase phase = WheelClientState.phase();
        if (!terminalActionSent && (charging || keepPending || phase == WheelClientState.Phase.CHARGING)) {
            WheelActionPacket.sendCancel();
        }
        // A maintained spell keeps its phase after the wheel closes; every other phase is reset.
        if (phase != WheelClientState.Phase.MAINTAINING) {
            WheelClientState.reset();
        }
    }

}
