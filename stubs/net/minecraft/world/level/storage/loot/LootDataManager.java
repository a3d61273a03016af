// Stand-in for Minecraft's LootDataManager: the loot tables loaded from data/<ns>/loot_tables/**.json (missing ids give the empty table).
package net.minecraft.world.level.storage.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads only loot tables and skips validation; Minecraft also loads predicates and item modifiers
 * and checks table references and parameter sets.
 */
public class LootDataManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, LootTable> tables = Map.of();

    public LootDataManager() { super(new Gson(), "loot_tables"); }

    /** apply: each file parsed into a table named by its id; a file that fails is reported and skipped */
    @Override protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, LootTable> loaded = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            try {
                LootTable table = LootJson.table(json.getAsJsonObject());
                table.setLootTableId(id);
                loaded.put(id, table);
            } catch (RuntimeException e) {
                System.out.println("[loot] Couldn't parse loot table " + id + ": " + e.getMessage());
            }
        });
        this.tables = loaded;
    }

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }
}
