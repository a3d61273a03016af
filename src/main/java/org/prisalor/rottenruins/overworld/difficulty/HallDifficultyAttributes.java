/*
 * Scales a hall mob's base attack damage by the tier of the server level's current infection
 * difficulty.
 */
package org.prisalor.rottenruins.overworld.difficulty;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;

/**
 * 按全局感染难度缩放白厅生物的数值。
 */
public final class HallDifficultyAttributes {

    private HallDifficultyAttributes() {
    }

    /**
     * 服务端按当前难度档位缩放攻击伤害；客户端没有难度可读，原样返回。
     */
    public static float effectiveAttackDamage(LivingEntity mob, float base) {
        if (!(mob.m_9236_() instanceof ServerLevel level)) {
            return base;
        }
        DifficultyScaleProfile.Tier tier = DifficultyScaleProfile.tierOf(DifficultyHelper.getDifficulty(level));
        // Example: base 8 gives 12 at HARD and 6 at EASY, and an unknown difficulty returns 8
        // unchanged.
        return tier == null ? base : base * tier.damageMultiplier();
    }
}
