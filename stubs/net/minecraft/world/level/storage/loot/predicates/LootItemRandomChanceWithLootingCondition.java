// Stand-in for Minecraft's LootItemRandomChanceWithLootingCondition: a chance raised per level of the killer's Looting.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootItemRandomChanceWithLootingCondition implements LootItemCondition {
    final float percent, lootingMultiplier;

    LootItemRandomChanceWithLootingCondition(float percent, float lootingMultiplier) { this.percent = percent; this.lootingMultiplier = lootingMultiplier; }

    /** randomChanceAndLootingBoost */
    public static LootItemCondition.Builder m_81963_(float percent, float lootingMultiplier) {
        return () -> new LootItemRandomChanceWithLootingCondition(percent, lootingMultiplier);
    }

    @Override public boolean test(LootContext context) {
        return context.m_230907_().m_188501_() < percent + (float) context.getLootingModifier() * lootingMultiplier;
    }
    @Override public JsonObject toJson() {
        JsonObject o = LootItemCondition.typed("minecraft:random_chance_with_looting");
        o.addProperty("chance", percent);
        o.addProperty("looting_multiplier", lootingMultiplier);
        return o;
    }
}
