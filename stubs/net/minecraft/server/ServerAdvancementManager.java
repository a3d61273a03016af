// Stand-in for Minecraft's ServerAdvancementManager: loads data/<ns>/advancements/**.json into advancements (parents first).
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private final LootDataManager lootData;
    private Map<ResourceLocation, Advancement> advancements = Map.of();

    public ServerAdvancementManager(LootDataManager lootData) {
        super(new Gson(), "advancements");
        this.lootData = lootData;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Advancement.Builder> builders = new LinkedHashMap<>();
        files.forEach((id, json) -> {
            try {
                builders.put(id, Advancement.Builder.m_138380_(json.getAsJsonObject(), new DeserializationContext(id, lootData)));
            } catch (Exception e) {
                System.out.println("[advancements] Parsing error loading custom advancement " + id + ": " + e.getMessage());
            }
        });
        Map<ResourceLocation, Advancement> built = new LinkedHashMap<>();
        boolean progress = true;
        while (!builders.isEmpty() && progress) {
            progress = false;
            for (var it = builders.entrySet().iterator(); it.hasNext(); ) {
                var entry = it.next();
                if (entry.getValue().m_138392_(built::get)) {
                    built.put(entry.getKey(), entry.getValue().m_138403_(entry.getKey()));
                    it.remove();
                    progress = true;
                }
            }
        }
        builders.keySet().forEach(id -> System.out.println("[advancements] Couldn't load advancement " + id + ": its parent is missing"));
        // Root advancements get no display layout here, unlike Minecraft, which runs
        // TreeNodePosition on each root with a display after loading.
        advancements = built;
    }

    /** getAdvancement */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    /** getAllAdvancements */
    public Collection<Advancement> m_136028_() { return advancements.values(); }
}
