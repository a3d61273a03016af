/*
 * Scales down the damage a player takes while VerdictDash reports the player as active. The method
 * has no @SubscribeEvent, so it runs only when a caller passes it a LivingHurtEvent.
 */
package org.prisalor.rottenruins.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictDash;

/**
 * 多梅里特长剑的事件行为：贯穿斩 / 冲刺连斩窗口中的玩家受伤减免。
 */
public final class DomeriteLongswordBehavior {

    /** 贯穿斩 / 冲刺连斩期间，受到的伤害衰减倍数 */
    public static final float DASH_DAMAGE_MULTIPLIER = 0.38f;

    private DomeriteLongswordBehavior() {
    }

    /**
     * 冲刺连斩期间的受击减免
     */
    public static void verdictDashMitigation(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Zero or negative amounts are left unchanged.
        if (event.getAmount() <= 0.0f) {
            return;
        }
        if (!VerdictDash.isActive(player)) {
            return;
        }
        // A multiplier of 0.38 keeps 38 percent of the damage, so a hit of 10.0 becomes 3.8.
        event.setAmount(event.getAmount() * DASH_DAMAGE_MULTIPLIER);
    }
}
