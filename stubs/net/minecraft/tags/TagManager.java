// Stand-in for Minecraft's TagManager: on reload, reads data/<ns>/tags/<registry dir>/<name>.json into each registry's tag store.
package net.minecraft.tags;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class TagManager implements PreparableReloadListener {
    /** One tag file: its registry, tag id and JSON (one per pack that has it, lowest pack first). */
    private record Loaded(ResourceLocation registry, ResourceLocation tag, JsonObject json) {}

    private static ResourceLocation registryOf(String dir) {
        return new ResourceLocation("minecraft", switch (dir) {
            case "blocks" -> "block"; case "items" -> "item"; case "entity_types" -> "entity_type"; case "fluids" -> "fluid"; case "game_events" -> "game_event";
            default -> dir;
        });
    }

    private static List<Loaded> read(ResourceManager manager) {
        List<Loaded> out = new ArrayList<>();
        for (Map.Entry<ResourceLocation, List<Resource>> e : manager.m_214160_("tags", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = e.getKey().m_135815_().substring("tags/".length(), e.getKey().m_135815_().length() - ".json".length());
            String[] parts = path.split("/");
            int dirLen = parts[0].equals("worldgen") && parts.length > 2 ? 2 : 1;
            if (parts.length <= dirLen) continue;
            String dir = String.join("/", java.util.Arrays.copyOfRange(parts, 0, dirLen));
            ResourceLocation tag = new ResourceLocation(e.getKey().m_135827_(), String.join("/", java.util.Arrays.copyOfRange(parts, dirLen, parts.length)));
            for (Resource r : e.getValue()) {
                try (Reader reader = r.m_215508_()) {
                    out.add(new Loaded(registryOf(dir), tag, JsonParser.parseReader(reader).getAsJsonObject()));
                } catch (Exception ex) {
                    System.out.println("[tags] Couldn't read tag " + tag + " from " + e.getKey() + " in data pack " + r.m_215506_() + ": " + ex);
                }
            }
        }
        return out;
    }

    /**
     * Clears every registry's tags and then writes the loaded ones straight into the registries;
     * Minecraft's TagManager only keeps its load results at this step, and the registries are
     * bound to them later, when the server resources are updated.
     */
    private static void apply(List<Loaded> loaded) {
        for (MappedRegistry<?> r : BuiltInRegistries.all()) r.clearTags();
        for (Loaded l : loaded) BuiltInRegistries.registry(ResourceKey.m_135788_(l.registry())).loadTag(l.tag(), l.json());
    }

    @Override
    public CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager manager, ProfilerFiller preparations,
                                            ProfilerFiller reload, Executor background, Executor game) {
        return CompletableFuture.supplyAsync(() -> read(manager), background).thenCompose(barrier::m_6769_).thenAcceptAsync(TagManager::apply, game);
    }
}
