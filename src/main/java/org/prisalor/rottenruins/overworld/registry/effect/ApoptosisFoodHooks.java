/*
 * Three hooks work together around one food tick: entry records the player if the effect is
 * active, the isHurt hook answers false for that player only, and return clears the record. The
 * shared static field is meaningful only between entry and return of the same tick.
 */
package org.prisalor.rottenruins.overworld.registry.effect;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.prisalor.rottenruins.mexin.MeXin;
import org.prisalor.rottenruins.mexin.MeXinCall;
import org.prisalor.rottenruins.mexinlauncher.MeXinType;
import org.prisalor.rottenruins.overworld.registry.RegisterEffect;

/**
 * 凋亡期间饱食度不回血：FoodData.tick 询问玩家是否受伤时答"否"，
 * 于是既不回血也不因回血增加消耗；饥饿扣血照常。
 */
public final class ApoptosisFoodHooks {
    /** 正在结算饱食度、且身中凋亡的玩家。 */
    private static Player starving;

    private ApoptosisFoodHooks() {
    }

    @MeXin(clazz = FoodData.class, method = "tick", srg = "m_38710_", type = MeXinType.MIX_BEFORE_ENTER)
    public static void onFoodTickEnter(FoodData self, Player player) {
        // Set to null without the effect, so isHurt for that player keeps its normal answer.
        starving = player.m_21023_(RegisterEffect.APOPTOSIS.get()) ? player : null;
    }

    @MeXin(clazz = FoodData.class, method = "tick", srg = "m_38710_", type = MeXinType.MIX_BEFORE_RETURN)
    public static void onFoodTickReturn(FoodData self, Player player) {
        // Cleared on return so isHurt calls outside the food tick answer normally.
        starving = null;
    }

    @MeXin(clazz = Player.class, method = "isHurt", srg = "m_36325_", type = MeXinType.BODY)
    public static void onIsHurt(Player self, MeXinCall call) {
        if (self == starving) {
            // Leaving the result unset lets the original isHurt run.
            call.setResult(Boolean.FALSE);
        }
    }
}
