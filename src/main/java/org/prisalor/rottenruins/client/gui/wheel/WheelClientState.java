/*
 * Holds the client's spell-wheel session in static fields shared by every caller. beginSession
 * starts a session in AIMING, clears the current pick and feedback, and records the start tick.
 * select, toCharging and toMaintaining then update the phase and pick, and acceptFeedback stores
 * the latest action and cast result. reset ends the session. A separately remembered selection is
 * left untouched by both beginSession and reset, so it carries over from one session to the next.
 */
package org.prisalor.rottenruins.client.gui.wheel;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.api.magic.CastResult;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class WheelClientState {

    /**
     * NONE means no session, so active() is false; every other phase is entered only through
     * beginSession, toCharging or toMaintaining.
     */
    public enum Phase { NONE, AIMING, CHARGING, MAINTAINING }

    private static Phase phase = Phase.NONE;
    private static int page;
    /** 当前选中的轮位(-1 未选)。 */
    private static int wheelIndex = -1;
    /** 与 {@link #wheelIndex} 同步的法术池槽位(-1 未选)。 */
    private static int poolSlot = -1;
    /**
     * Set only by beginSession, so maintainingSeconds counts from the start of the session, not
     * from entering MAINTAINING.
     */
    private static int startTick;
    @Nullable private static CastResult lastResult;
    @Nullable private static String lastAction;

    /** 上一次记住的选择。 */
    private static int selectedPage;
    /**
     * Neither beginSession nor reset clears these, and hasSelection tests only this index.
     */
    private static int selectedIndex = -1;
    private static int selectedPoolSlot = -1;

    private WheelClientState() {}

    /** 记住本次选择的页、轮位与法术池槽位。 */
    public static void rememberSelection(int targetPage, int index, int targetPoolSlot) {
        selectedPage = targetPage;
        selectedIndex = index;
        selectedPoolSlot = targetPoolSlot;
    }

    public static boolean hasSelection() { return selectedIndex >= 0; }

    public static int selectedPage() { return selectedPage; }

    public static int selectedIndex() { return selectedIndex; }

    public static int selectedPoolSlot() { return selectedPoolSlot; }
    public static Phase phase() { return phase; }
    public static boolean active() { return phase != Phase.NONE; }
    public static int page() { return page; }
    public static int wheelIndex() { return wheelIndex; }
    public static int poolSlot() { return poolSlot; }
    public static int startTick() { return startTick; }
    @Nullable public static CastResult lastResult() { return lastResult; }
    @Nullable public static String lastAction() { return lastAction; }

    public static void beginSession(int targetPage) {
        phase = Phase.AIMING;
        page = targetPage;
        wheelIndex = -1;
        poolSlot = -1;
        startTick = currentTick();
        lastResult = null;
        lastAction = null;
    }

    public static void select(int targetPage, int index, int targetPoolSlot) {
        page = targetPage;
        wheelIndex = index;
        poolSlot = targetPoolSlot;
    }

    public static void toCharging() {
        phase = Phase.CHARGING;
    }

    public static void toMaintaining(int targetPage, int index, int targetPoolSlot) {
        phase = Phase.MAINTAINING;
        page = targetPage;
        wheelIndex = index;
        poolSlot = targetPoolSlot;
    }

    public static void acceptFeedback(@Nullable String action, @Nullable CastResult result) {
        lastAction = action;
        lastResult = result;
    }

    /**
     * Leaves page, startTick and the remembered selection as they are.
     */
    public static void reset() {
        phase = Phase.NONE;
        wheelIndex = -1;
        poolSlot = -1;
        lastResult = null;
        lastAction = null;
    }

    /** MAINTAINING 阶段自会话开始起经过的秒数,其他阶段为 0。 */
    public static float maintainingSeconds() {
        if (phase != Phase.MAINTAINING) return 0f;
        // For example, startTick 100 and current tick 160 give 60 / 20 = 3.0 seconds; the max
        // clamps to 0 when the current tick is below startTick.
        return Math.max(0, currentTick() - startTick) / 20f;
    }

    private static int currentTick() {
        Minecraft mc = Minecraft.m_91087_();
        // Returns 0 when the client has no player, so a session begun then records a start tick of
        // 0.
        return mc.f_91074_ == null ? 0 : mc.f_91074_.f_19797_;
    }
}
