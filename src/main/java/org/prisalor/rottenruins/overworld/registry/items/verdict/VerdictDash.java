/*
 * The longsword's dash. start records an end time in the player's persistent data and adds a
 * horizontal push along the look direction. isActive compares the current game time with that
 * stored end, so other code can reduce damage during the window.
 */
package org.prisalor.rottenruins.overworld.registry.items.verdict;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 天穹裁决的冲刺连斩：沿视线水平方向突进，窗口期内受到的伤害由
 * {@link org.prisalor.rottenruins.event.DomeriteLongswordBehavior#verdictDashMitigation} 减免。
 * 窗口的结束时刻（游戏刻）记在玩家的持久数据里。
 */
public final class VerdictDash {

    /** 冲刺窗口（tick）。 */
    public static final int DASH_TICKS = 10;
    /** 突进初速度（格/tick）。 */
    public static final double DASH_SPEED = 1.6D;
    private static final String ACTIVE_UNTIL = "rotten_ruins.verdict_dash_until";

    private VerdictDash() {
    }

    /** 开始一次冲刺：推动玩家并打开减伤窗口。 */
    public static void start(Player player) {
        // Example: a dash started at game time 500 ends at 510, and isActive is true for times 500
        // through 509. A player with no stored key reads 0 and is never active.
        player.getPersistentData().m_128356_(ACTIVE_UNTIL, player.m_9236_().m_46467_() + DASH_TICKS);
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_();
        // Looking straight up or down leaves no horizontal direction; the dash then only opens
        // the window.
        if (flat.m_82556_() > 1.0E-8D) {
            // The push is added to the current motion rather than replacing it, so existing
            // momentum carries into the dash.
            player.m_20256_(player.m_20184_().m_82549_(flat.m_82490_(DASH_SPEED)));
            player.f_19864_ = true;
        }
    }

    /** 冲刺窗口是否仍在进行（结束刻之前）。 */
    public static boolean isActive(Player player) {
        return player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(ACTIVE_UNTIL);
    }
}
