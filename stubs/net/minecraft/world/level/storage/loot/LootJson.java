// Stand-in for Minecraft's loot Gson adapters (Deserializers): reads tables, pools, entries, functions, conditions and numbers from their vanilla JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootingEnchantFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.InvertedLootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemEntityPropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemKilledByPlayerCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceWithLootingCondition;
import net.minecraft.world.level.storage.loot.predicates.MatchTool;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.common.loot.LootTableIdCondition;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootJson {
    private static String type(JsonObject o, String key) {
        if (!o.has(key)) throw new JsonSyntaxException("Missing " + key);
        return new ResourceLocation(o.get(key).getAsString()).toString();
    }

    private static float getFloat(JsonObject o, String key, float fallback) { return o.has(key) ? o.get(key).getAsFloat() : fallback; }

    public static LootTable table(JsonObject o) {
        LootContextParamSet set = o.has("type") ? LootContextParamSets.m_81429_(new ResourceLocation(o.get("type").getAsString())) : null;
        List<LootPool> pools = new ArrayList<>();
        if (o.has("pools")) for (JsonElement e : o.getAsJsonArray("pools")) pools.add(pool(e.getAsJsonObject()));
        ResourceLocation sequence = o.has("random_sequence") ? new ResourceLocation(o.get("random_sequence").getAsString()) : null;
        return new LootTable(set == null ? LootContextParamSets.f_81410_ : set, sequence, pools, functions(o.getAsJsonArray("functions")));
    }

    public static LootPool pool(JsonObject o) {
        List<LootPoolEntryContainer> entries = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("entries")) entries.add(entry(e.getAsJsonObject()));
        return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), conditions(o.getAsJsonArray("conditions")), functions(o.getAsJsonArray("functions")),
                number(o.get("rolls")), o.has("bonus_rolls") ? number(o.get("bonus_rolls")) : ConstantValue.m_165692_(0.0F),
                o.has("name") ? o.get("name").getAsString() : null);
    }

    public static LootPoolEntryContainer entry(JsonObject o) {
        String type = type(o, "type");
        int weight = o.has("weight") ? o.get("weight").getAsInt() : 1, quality = o.has("quality") ? o.get("quality").getAsInt() : 0;
        if (type.equals("minecraft:item")) {
            ResourceLocation id = new ResourceLocation(o.get("name").getAsString());
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return new LootItem(item, weight, quality, conditions(o.getAsJsonArray("conditions")), functions(o.getAsJsonArray("functions")));
        }
        // Only minecraft:item entries are read; Minecraft also reads empty, tag, loot_table,
        // alternatives, group, sequence and dynamic entries.
        throw new JsonSyntaxException("Unsupported loot entry type " + type);
    }

    public static NumberProvider number(JsonElement e) {
        if (e.isJsonPrimitive()) return ConstantValue.m_165692_(e.getAsFloat());
        JsonObject o = e.getAsJsonObject();
        String type = o.has("type") ? type(o, "type") : o.has("value") ? "minecraft:constant" : "minecraft:uniform";
        return switch (type) {
            case "minecraft:constant" -> ConstantValue.m_165692_(o.get("value").getAsFloat());
            case "minecraft:uniform" -> new UniformGenerator(number(o.get("min")), number(o.get("max")));
            // Binomial and score providers are rejected here, though Minecraft reads both.
            default -> throw new JsonSyntaxException("Unsupported number provider " + type);
        };
    }

    public static LootItemFunction[] functions(JsonArray array) {
        List<LootItemFunction> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(function(e.getAsJsonObject()));
        return list.toArray(new LootItemFunction[0]);
    }

    public static JsonArray functions(LootItemFunction[] functions) {
        JsonArray array = new JsonArray();
        for (LootItemFunction f : functions) array.add(f.toJson());
        return array;
    }

    public static LootItemFunction function(JsonObject o) {
        String type = type(o, "function");
        LootItemCondition[] when = conditions(o.getAsJsonArray("conditions"));
        return switch (type) {
            case "minecraft:set_count" -> new SetItemCountFunction(when, number(o.get("count")), o.has("add") && o.get("add").getAsBoolean());
            case "minecraft:looting_enchant" -> new LootingEnchantFunction(when, number(o.get("count")), o.has("limit") ? o.get("limit").getAsInt() : 0);
            // Only set_count and looting_enchant are read; Minecraft has many more functions, such
            // as set_nbt, enchant_randomly and furnace_smelt.
            default -> throw new JsonSyntaxException("Unsupported loot function " + type);
        };
    }

    public static LootItemCondition[] conditions(JsonArray array) {
        List<LootItemCondition> list = new ArrayList<>();
        if (array != null) for (JsonElement e : array) list.add(condition(e.getAsJsonObject()));
        return list.toArray(new LootItemCondition[0]);
    }

    public static JsonArray conditions(LootItemCondition[] conditions) {
        JsonArray array = new JsonArray();
        for (LootItemCondition c : conditions) array.add(c.toJson());
        return array;
    }

    public static LootItemCondition condition(JsonObject o) {
        String type = type(o, "condition");
        return switch (type) {
            case "minecraft:killed_by_player" -> LootItemKilledByPlayerCondition.m_81901_().m_6409_();
            case "minecraft:random_chance" -> LootItemRandomChanceCondition.m_81927_(o.get("chance").getAsFloat()).m_6409_();
            // The looting_multiplier defaults to 0 here; Minecraft requires it and rejects the
            // condition without it.
            case "minecraft:random_chance_with_looting" -> LootItemRandomChanceWithLootingCondition.m_81963_(o.get("chance").getAsFloat(), getFloat(o, "looting_multiplier", 0.0F)).m_6409_();
            case "minecraft:survives_explosion" -> ExplosionCondition.m_81661_().m_6409_();
            case "minecraft:inverted" -> new InvertedLootItemCondition(condition(o.getAsJsonObject("term")));
            case "minecraft:entity_properties" -> new LootItemEntityPropertyCondition(EntityPredicate.m_36614_(o.get("predicate")),
                    LootContext.EntityTarget.m_79006_(o.get("entity").getAsString()));
            case "minecraft:match_tool" -> new MatchTool(ItemPredicate.m_45051_(o.get("predicate")));
            case "minecraft:block_state_property" -> {
                ResourceLocation id = new ResourceLocation(o.get("block").getAsString());
                Block block = BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS).m_7745_(id);
                if (block == null) throw new JsonSyntaxException("Unknown block id " + id);
                yield new LootItemBlockStatePropertyCondition(block, StatePropertiesPredicate.m_67679_(o.get("properties")));
            }
            case "forge:loot_table_id" -> LootTableIdCondition.builder(new ResourceLocation(o.get("loot_table_id").getAsString())).m_6409_();
            // Minecraft also reads conditions missing from this switch, such as any_of,
            // table_bonus, weather_check, location_check and reference.
            default -> throw new JsonSyntaxException("Unsupported loot condition " + type);
        };
    }
}
