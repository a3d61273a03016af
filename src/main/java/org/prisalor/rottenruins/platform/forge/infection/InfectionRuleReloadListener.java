/*
 * Loads infection rules from JSON in the data folders "infcore_evolution" and
 * "infcore_blockspread" during each data reload. The prepare step parses and validates every file
 * into one snapshot, and the apply step publishes it to InfectionRules and registers a reload
 * action. Any invalid file throws, which aborts the whole read, so rules are replaced all at once
 * or not at all. The static read method is shared with reloadCurrentServer, which reparses outside
 * the normal reload cycle. Rules are cleared when the server stops.
 */
package org.prisalor.rottenruins.platform.forge.infection;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadData;
import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadEntry;
import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadTarget;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionData;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionTarget;
import org.prisalor.rottenruins.core.infection.rules.InfectionRules;
import org.prisalor.rottenruins.core.infection.rules.RuleIndex;
import org.prisalor.rottenruins.utils.logging.InfectionLog;

/**
 * Subscribed on the Forge bus so that the static handlers run. Each reload event receives a new
 * listener instance.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfectionRuleReloadListener extends SimplePreparableReloadListener<InfectionRules.Snapshot> {
    private static final Gson GSON = new Gson();

    @SubscribeEvent
    public static void register(AddReloadListenerEvent event) {
        event.addListener(new InfectionRuleReloadListener());
    }

    @SubscribeEvent
    public static void serverStopped(ServerStoppedEvent event) {
        // Clears the published rules so that rules from a stopped server are not kept into the
        // next one.
        InfectionRules.clear();
    }

    /**
     * SimplePreparableReloadListener hands this snapshot to m_5787_, so publishing only happens
     * after a full successful parse. If read throws, the previously published rules stay in place.
     */
    @Override
    protected InfectionRules.Snapshot m_5944_(ResourceManager resources, ProfilerFiller profiler) {
        return read(resources);
    }

    @Override
    protected void m_5787_(InfectionRules.Snapshot rules, ResourceManager resources, ProfilerFiller profiler) {
        InfectionRules.publish(rules);
        // Set on every apply so that InfectionRules can later trigger a reparse through
        // reloadCurrentServer.
        InfectionRules.setReloadAction(InfectionRuleReloadListener::reloadCurrentServer);
        InfectionLog.LOGGER.info("Infection rules reloaded: {} evolution and {} block spread entries", rules.evolution().size(), rules.spread().size());
    }

    /**
     * Builds one index per rule kind, keyed by normalised type and source strings. Files are read
     * in sorted order, so when several entries share a key, they are put into the builder in the
     * same order on every reload.
     */
    public static InfectionRules.Snapshot read(ResourceManager resources) {
        RuleIndex.Builder<EvolutionEntry> evolution = new RuleIndex.Builder<>();
        readDirectory(resources, "infcore_evolution", EvolutionData.class, (id, data) -> {
            require(data.entries() != null, "missing entries array");
            for (EvolutionEntry entry : data.entries()) {
                require(entry != null, "null evolution entry");
                String type = id(entry.type());
                String source = id(entry.source());
                require(entry.results() != null, "missing results for " + source);
                List<EvolutionTarget> targets = new ArrayList<>();
                // The sum is kept in a long so it cannot wrap before the overflow check. For
                // example, weights 2,000,000,000 and 500,000,000 add up to 2,500,000,000, which
                // exceeds Integer.MAX_VALUE and is rejected.
                long total = 0L;
                for (EvolutionTarget target : entry.results()) {
                    // A weight of zero passes, and only negative weights are rejected.
                    require(target != null && target.weight() >= 0, "invalid target or negative weight for " + source);
                    targets.add(new EvolutionTarget(id(target.target()), target.weight()));
                    total += target.weight();
                }
                require(total <= Integer.MAX_VALUE, "weight total overflows for " + source);
                // The entry is rebuilt from the normalised ids so that lookups match the canonical
                // form of the id rather than the spelling used in the JSON.
                evolution.put(type, source, new EvolutionEntry(
                        type, source, entry.keepEquipment(), entry.keepNbt(), targets
                ));
            }
        });

        RuleIndex.Builder<BlockSpreadEntry> spread = new RuleIndex.Builder<>();
        readDirectory(resources, "infcore_blockspread", BlockSpreadData.class, (id, data) -> {
            require(data.entries() != null, "missing entries array");
            for (BlockSpreadEntry entry : data.entries()) {
                require(entry != null, "null block spread entry");
                String type = id(entry.type());
                String source = id(entry.source());
                require(entry.results() != null, "missing results for " + source);
                List<BlockSpreadTarget> targets = new ArrayList<>();
                long total = 0L;
                for (BlockSpreadTarget target : entry.results()) {
                    require(target != null && target.weight() >= 0, "invalid target or negative weight for " + source);
                    targets.add(new BlockSpreadTarget(id(target.target()), target.weight()));
                    total += target.weight();
                }
                require(total <= Integer.MAX_VALUE, "weight total overflows for " + source);
                spread.put(type, source, new BlockSpreadEntry(type, source, entry.dropResources(), targets));
            }
        });
        return new InfectionRules.Snapshot(evolution.build(), spread.build());
    }

    private static <T> void readDirectory(
            ResourceManager resources,
            String folder,
            Class<T> dataType,
            BiConsumer<ResourceLocation, T> consume
    ) {
        // Lists only .json files under the folder across all packs. The result is copied into an
        // ArrayList so that it can be sorted.
        List<Map.Entry<ResourceLocation, Resource>> files = new ArrayList<>(resources.m_214159_(
                folder, path -> path.m_135815_().endsWith(".json")
        ).entrySet());
        // Sorted by id so that rules load in a stable order
        files.sort(Comparator.comparing(entry -> entry.getKey().toString()));
        for (Map.Entry<ResourceLocation, Resource> file : files) {
            try (Reader reader = file.getValue().m_215508_()) {
                JsonElement json = JsonParser.parseReader(reader);
                // Checked before Gson so that a document without an entries array fails with a
                // clear message instead of deserialising with a missing field.
                require(json.isJsonObject()
                        && json.getAsJsonObject().has("entries")
                        && json.getAsJsonObject().get("entries").isJsonArray(), "expected an entries array");
                T data = GSON.fromJson(json, dataType);
                require(data != null, "empty document");
                consume.accept(file.getKey(), data);
            } catch (Exception error) {
                // Rebuilds the data-pack path from the key. For example, namespace "rotten_ruins"
                // with path "infcore_evolution/a.json" gives
                // "data/rotten_ruins/infcore_evolution/a.json".
                String location = "data/" + file.getKey().m_135827_() + "/" + file.getKey().m_135815_();
                String message = "Invalid infection rules in " + location
                        + " (pack " + file.getValue().m_215506_() + "): " + error.getMessage();
                InfectionLog.LOGGER.error(message);
                throw new IllegalArgumentException(message, error);
            }
        }
    }

    private static String id(String value) {
        // Null and unparsable strings both fail the require below. toString returns the canonical
        // namespace:path form, so "zombie" becomes "minecraft:zombie".
        ResourceLocation parsed = value == null ? null : ResourceLocation.m_135820_(value);
        require(parsed != null, "invalid resource ID: " + value);
        return parsed.toString();
    }

    private static void require(boolean valid, String message) {
        if (!valid) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void reloadCurrentServer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The rules are reread from the server's current resources only when a server exists and
        // the m_18695_ check passes, which the error message ties to the server thread. Unlike
        // m_5787_, this does not set the reload action again.
        if (server != null && server.m_18695_()) {
            InfectionRules.publish(read(server.m_177941_()));
            return;
        }
        throw new IllegalStateException("Reload infection rules on the running server thread");
    }
}
