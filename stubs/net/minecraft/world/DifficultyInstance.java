// Stand-in for Minecraft's DifficultyInstance: the local difficulty of a place (difficulty, day time, time inhabited, moon).
package net.minecraft.world;

import net.minecraft.util.Mth;

public class DifficultyInstance {
    private final Difficulty base;
    /**
     * This value is computed but nothing here reads it, unlike Minecraft, whose
     * getEffectiveDifficulty returns it.
     */
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long dayTime, long inhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, dayTime, inhabitedTime, moonBrightness);
    }

    private static float calculate(Difficulty d, long dayTime, long inhabited, float moon) {
        if (d == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = d == Difficulty.HARD;
        float f = 0.75F;
        float g = Mth.m_14036_(((float) dayTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += g;
        float h = Mth.m_14036_((float) inhabited / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        h += Mth.m_14036_(moon * 0.25F, 0.0F, g);
        if (d == Difficulty.EASY) h *= 0.5F;
        f += h;
        return (float) d.m_19028_() * f;
    }
}
