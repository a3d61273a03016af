/*
 * Lets an item act as a raised guard: isBlocking detects a player holding one up, and mitigate, a
 * LivingHurtEvent listener, scales the incoming amount by the weapon's multiplier when the hit
 * passes the frontal check in fromFront.
 */
package org.prisalor.rottenruins.api;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * 可格挡的武器：按住右键举剑格挡，格挡期间受到的（正面）伤害按倍率结算。
 */
public interface IBlockingWeapon {

    /** 举剑的最长持续时间（tick），与盾牌一致。 */
    int BLOCK_USE_DURATION = 72000;

    /** 格挡时实际吃到的伤害倍率（0.4 = 只吃 40%）。 */
    float blockDamageMultiplier(ItemStack stack);

    /** 是否只挡正面来的伤害。 */
    default boolean blocksFrontalOnly(ItemStack stack) {
        return true;
    }

    /** 玩家正举着一把可格挡武器。 */
    static boolean isBlocking(Player player) {
        // True when m_6117_ returns true and the item of the stack from m_21211_ implements this
        // interface; the cast in mitigate relies on this check.
        return player.m_6117_() && player.m_21211_().m_41720_() instanceof IBlockingWeapon;
    }

    /**
     * 受击减免：格挡中的玩家受到正面（或不限方向的武器的任意）伤害时乘以武器的倍率。
     */
    static void mitigate(LivingHurtEvent event) {
        // Non-players, players who are not blocking, and zero or negative amounts leave the event
        // untouched.
        if (!(event.getEntity() instanceof Player player) || !isBlocking(player) || event.getAmount() <= 0.0F) {
            return;
        }
        ItemStack stack = player.m_21211_();
        IBlockingWeapon weapon = (IBlockingWeapon) stack.m_41720_();
        if (weapon.blocksFrontalOnly(stack) && !fromFront(player, event.getSource())) {
            return;
        }
        // The multiplier is clamped to 0..1, so a weapon can never raise damage: 0.4 turns a
        // 10-point hit into 4, 1.5 acts as 1 and -0.2 acts as 0.
        float multiplier = Math.max(0.0F, Math.min(1.0F, weapon.blockDamageMultiplier(stack)));
        event.setAmount(event.getAmount() * multiplier);
    }

    /** 与盾牌相同的正面判定：伤害来源位置在视线水平方向的前半圆内。无来源位置的伤害不算正面。 */
    private static boolean fromFront(Player player, DamageSource source) {
        Vec3 from = source.m_7270_();
        if (from == null) {
            return false;
        }
        Vec3 toPlayer = player.m_20182_().m_82546_(from).m_82541_();
        // Only the horizontal part counts, and flat is not renormalized because only the sign of
        // the dot product matters. With flat (0, 0, -1) and m_20252_(1.0F) returning (0, 0, 1),
        // the product is -1, so the hit counts as frontal.
        Vec3 flat = new Vec3(toPlayer.f_82479_, 0.0D, toPlayer.f_82481_);
        return flat.m_82526_(player.m_20252_(1.0F)) < 0.0D;
    }
}
