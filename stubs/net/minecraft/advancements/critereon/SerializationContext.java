// Stand-in for Minecraft's SerializationContext: writes loot conditions of advancement predicates to JSON.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SerializationContext {
    /** INSTANCE */
    public static final SerializationContext f_64768_ = new SerializationContext();

    /** serializeConditions */
    public JsonElement m_64772_(LootItemCondition[] conditions) { return LootJson.conditions(conditions); }
}
