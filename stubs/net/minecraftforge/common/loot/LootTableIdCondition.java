// Stand-in for Forge's LootTableIdCondition: passes when the loot table being rolled has a given id.
package net.minecraftforge.common.loot;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootTableIdCondition implements LootItemCondition {
    public static final ResourceLocation UNKNOWN_LOOT_TABLE = new ResourceLocation("forge", "unknown_loot_table");
    private final ResourceLocation targetLootTableId;

    private LootTableIdCondition(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

    @Override public boolean test(LootContext context) { return context.getQueriedLootTableId().equals(targetLootTableId); }

    @Override public JsonObject toJson() {
        JsonObject o = LootItemCondition.typed("forge:loot_table_id");
        o.addProperty("loot_table_id", targetLootTableId.toString());
        return o;
    }

    public static Builder builder(ResourceLocation targetLootTableId) { return new Builder(targetLootTableId); }

    public static class Builder implements LootItemCondition.Builder {
        private final ResourceLocation targetLootTableId;

        public Builder(ResourceLocation targetLootTableId) { this.targetLootTableId = targetLootTableId; }

        @Override public LootItemCondition m_6409_() { return new LootTableIdCondition(targetLootTableId); }
    }
}
