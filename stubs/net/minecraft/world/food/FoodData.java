// Stand-in for Minecraft's FoodData: food level, saturation and exhaustion with vanilla's natural regeneration and starving.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    /** eat(nutrition, saturationModifier) */
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + (float) nutrition * saturationModifier * 2.0F, (float) foodLevel);
    }

    /** tick: exhaustion drains saturation then food; heals when fed and hurt; starves at 0 */
    public void m_38710_(Player player) {
        // Unlike vanilla's tick, this one does not record the food level from before the tick, so
        // nothing here tracks the previous food level.
        Difficulty difficulty = player.m_9236_().m_46791_();
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else if (difficulty != Difficulty.PEACEFUL) foodLevel = Math.max(foodLevel - 1, 0);
        }
        boolean regen = player.m_9236_().m_46469_().m_46207_(GameRules.f_46139_);
        boolean hurt = player.m_36325_();
        if (regen && saturationLevel > 0.0F && hurt && foodLevel >= 20) {
            if (++tickTimer >= 10) {
                float f = Math.min(saturationLevel, 6.0F);
                player.m_5634_(f / 6.0F);
                m_38703_(f);
                tickTimer = 0;
            }
        } else if (regen && foodLevel >= 18 && hurt) {
            if (++tickTimer >= 80) {
                player.m_5634_(1.0F);
                m_38703_(6.0F);
                tickTimer = 0;
            }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= 80) {
                float health = player.m_21223_();
                if (health > 10.0F || difficulty == Difficulty.HARD || health > 1.0F && difficulty == Difficulty.NORMAL) {
                    player.m_6469_(player.m_269291_().m_269079_(DamageTypes.Reg.STARVE), 1.0F);
                }
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    /** readAdditionalSaveData */
    public void m_38715_(CompoundTag tag) {
        if (tag.m_128425_("foodLevel", 99)) {
            foodLevel = tag.m_128451_("foodLevel");
            tickTimer = tag.m_128451_("foodTickTimer");
            saturationLevel = tag.m_128457_("foodSaturationLevel");
            exhaustionLevel = tag.m_128457_("foodExhaustionLevel");
        }
    }

    /** addAdditionalSaveData */
    public void m_38720_(CompoundTag tag) {
        tag.m_128405_("foodLevel", foodLevel);
        tag.m_128405_("foodTickTimer", tickTimer);
        tag.m_128350_("foodSaturationLevel", saturationLevel);
        tag.m_128350_("foodExhaustionLevel", exhaustionLevel);
    }

    /** needsFood */
    public boolean m_38721_() {
        return foodLevel < 20;
    }

    /** addExhaustion */
    public void m_38703_(float amount) {
        exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F);
    }

    /** getExhaustionLevel */
    public float m_150380_() {
        return exhaustionLevel;
    }

    /** setFoodLevel */
    public void m_38705_(int level) {
        foodLevel = level;
    }

    /** setSaturation */
    public void m_38717_(float level) {
        saturationLevel = level;
    }

    /** setExhaustion */
    public void m_150378_(float level) {
        exhaustionLevel = level;
    }
}
