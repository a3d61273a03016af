// Stand-in for Minecraft's MobEffectCategory: beneficial, harmful or neutral.
package net.minecraft.world.effect;

import net.minecraft.ChatFormatting;

public enum MobEffectCategory {
    BENEFICIAL(ChatFormatting.BLUE),
    HARMFUL(ChatFormatting.RED),
    NEUTRAL(ChatFormatting.BLUE);

    /**
     * Nothing here reads this formatting; the game's class hands it out for tooltip colours.
     */
    private final ChatFormatting tooltipFormatting;

    MobEffectCategory(ChatFormatting formatting) {
        this.tooltipFormatting = formatting;
    }
}
