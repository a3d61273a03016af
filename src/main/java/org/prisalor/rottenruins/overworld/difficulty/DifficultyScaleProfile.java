/*
 * Maps an infection difficulty id to a Tier whose multiplier scales hall mobs' attack damage;
 * HallDifficultyAttributes reads it.
 */
package org.prisalor.rottenruins.overworld.difficulty;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.api.infection.difficulty.DifficultyType;

/**
 * 感染难度到数值档位的映射：白厅生物按档位缩放伤害。
 */
public final class DifficultyScaleProfile {

    /** 与 {@link DifficultyType} 一一对应的档位。 */
    public enum Tier {
        /**
         * Constant names must equal the DifficultyType constant names, because tierOf converts
         * with valueOf(type.name()), which throws for a name missing here.
         */
        EASY(0.75F),
        NORMAL(1.0F),
        HARD(1.5F),
        INCOMPREHENSIBLE(2.0F);

        private final float damageMultiplier;

        Tier(float damageMultiplier) {
            this.damageMultiplier = damageMultiplier;
        }

        /** 白厅生物攻击伤害倍率。 */
        public float damageMultiplier() {
            return damageMultiplier;
        }
    }

    private DifficultyScaleProfile() {
    }

    /** 未知难度 ID 返回 null，由调用方回落到 NORMAL。 */
    @Nullable
    public static Tier tierOf(@Nullable ResourceLocation difficulty) {
        DifficultyType type = DifficultyType.byId(difficulty);
        // Example: an id that resolves to a DifficultyType named HARD gives Tier.HARD with
        // multiplier 1.5.
        return type == null ? null : Tier.valueOf(type.name());
    }
}
