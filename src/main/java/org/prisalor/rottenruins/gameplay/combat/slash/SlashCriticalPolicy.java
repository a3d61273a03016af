/*
 * Decides whether a player's current state lets a slash count as critical-eligible. SlashEngine
 * asks when a slash starts and again on every tick until impact.
 */
package org.prisalor.rottenruins.gameplay.combat.slash;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class SlashCriticalPolicy {
    private SlashCriticalPolicy() {}

    /**
     * The checks are joined with &&, so any single failing condition makes the player ineligible.
     * The velocity test reads the second component of m_20184_() and accepts values up to and
     * including 0.08.
     */
    public static boolean eligible(Player player) {
        return !player.m_20096_()
                && player.m_20184_().f_82480_ <= 0.08D
                && !player.m_6147_()
                && !player.m_20069_()
                && !player.m_21023_(MobEffects.f_19610_)
                && !player.m_20159_()
                && !player.m_150110_().f_35935_
                && !player.m_21255_();
    }
}
