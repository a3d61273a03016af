// Stand-in for Minecraft's DeserializationContext: which advancement is being read, and the loot data its predicates may name.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class DeserializationContext {
    private final ResourceLocation id;
    private final LootDataManager lootData;

    /**
     * Both are stored but never read; Minecraft validates parsed conditions against this loot
     * data.
     */
    public DeserializationContext(ResourceLocation id, LootDataManager lootData) { this.id = id; this.lootData = lootData; }

    /** deserializeConditions: a JSON array of loot conditions */
    public LootItemCondition[] m_25874_(JsonArray array, String key) { return LootJson.conditions(array); }
}
