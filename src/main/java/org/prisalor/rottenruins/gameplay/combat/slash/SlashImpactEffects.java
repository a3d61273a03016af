/*
 * Computes enchantment side effects around each slash hit: a knockback bonus from the attacker,
 * and a FireAspect record. That record tells the engine what to do to the target once it knows
 * whether damage landed.
 */
package org.prisalor.rottenruins.gameplay.combat.slash;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class SlashImpactEffects {
    private SlashImpactEffects() {}

    /**
     * litByUs is true only when beforeHit itself called m_20254_(1) on the target.
     */
    public record FireAspect(int level, boolean litByUs) {
        public void afterDealt(Entity target) {
            if (level > 0)
                target.m_20254_(level * 4);
        }

        public void afterMissed(Entity target) {
            // Reverts only a change that beforeHit made; a target already reporting m_6060_() is
            // left alone.
            if (litByUs)
                target.m_20095_();
        }
    }

    public static FireAspect beforeHit(Player attacker, LivingEntity target) {
        int level = EnchantmentHelper.m_44914_(attacker);
        if (level <= 0)
            return new FireAspect(0, false);
        if (target.m_6060_())
            return new FireAspect(level, false);
        target.m_20254_(1);
        return new FireAspect(level, true);
    }

    public static float knockbackBonus(Player attacker) {
        // Gives 0.5 per enchantment level; for example, level 2 gives 1.0.
        return EnchantmentHelper.m_44894_(attacker) * 0.5F;
    }

    public static void playKnockbackSound(Player attacker) {
        attacker.m_9236_().m_5594_(null, attacker.m_20183_(), SoundEvents.f_12314_,
                SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
