/*
 * Loads story definitions and story rules from data-pack JSON on each reload, cross-checks them,
 * and publishes the result into StoryCatalog. When the Forge event bus collects reload listeners,
 * it calls register, which adds a new instance. That instance's m_5944_ builds a snapshot through
 * read, and m_5787_ publishes it and logs the counts. When the server stops, the catalog and all
 * StoryDirector state are cleared, so nothing survives into the next server before the next reload
 * publishes again.
 */
package org.prisalor.rottenruins.platform.forge.story;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.core.story.StoryRule;
import org.prisalor.rottenruins.gameplay.story.StoryCatalog;
import org.prisalor.rottenruins.gameplay.story.StoryDefinition;
import org.prisalor.rottenruins.gameplay.story.StoryDirector;

@Mod.EventBusSubscriber(modid = "rotten_ruins")
public final class StoryReloadListener extends SimplePreparableReloadListener<StoryCatalog.Snapshot> {
    @SubscribeEvent
    public static void register(AddReloadListenerEvent event) {
        // The listener keeps no fields, so a fresh instance per event is enough.
        event.addListener(new StoryReloadListener());
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        StoryCatalog.clear();
        StoryDirector.clearAll();
    }

    @Override
    protected StoryCatalog.Snapshot m_5944_(ResourceManager resources, ProfilerFiller profiler) {
        return read(resources);
    }

    @Override
    protected void m_5787_(StoryCatalog.Snapshot snapshot, ResourceManager resources, ProfilerFiller profiler) {
        StoryCatalog.publish(snapshot);
        HallMod.LOGGER.info("Story catalog reloaded: {} stories, {} rules",
                snapshot.stories().size(),
                snapshot.rules().size());
    }

    /**
     * Stories are read before rules because the validation loop below needs the complete story
     * map. Ids come from file locations, so each id appears at most once per folder.
     */
    public static StoryCatalog.Snapshot read(ResourceManager resources) {
        Map<ResourceLocation, StoryDefinition> stories = new HashMap<>();
        List<StoryRule> rules = new ArrayList<>();
        read(resources, "stories", (id, json) -> {
            StoryDefinition story = StoryJsonLoader.story(id, json);
            // A null story leaves its id absent from the map. Any rule choice that names that id
            // then fails below as missing/disabled rather than being skipped.
            if (story != null) stories.put(id, story);
        });
        read(resources, "story_rules", (id, json) -> {
            StoryRule parsed = StoryJsonLoader.rule(id, json);
            if (parsed != null) rules.add(parsed);
        });
        // Every rule choice must point at a loaded story; otherwise loading fails.
        for (StoryRule rule : rules) {
            for (StoryRule.Choice choice : rule.choices()) {
                StoryDefinition target = stories.get(ResourceLocation.parse(choice.story()));
                // A missing target is checked first. The fleshbed_start check only runs once the
                // target exists. For example, a fleshbed_start rule with delay_ticks 20 pointing
                // at a clocked story fails, while the same rule under any other event passes.
                String problem = target == null
                        ? "choices references missing/disabled story " + choice.story()
                        : rule.event().equals("fleshbed_start")
                        && (target.timing() != StoryDefinition.Timing.CLOCKED || rule.delayTicks() != 0)
                        ? "fleshbed_start requires a clocked story and delay_ticks=0" : null;
                if (problem != null) {
                    // The rule's file location is rebuilt from rule.id() with the same folder and
                    // ".json" convention that read uses. For example, rotten_ruins:intro becomes
                    // rotten_ruins:story_rules/intro.json. The pack name is then looked up,
                    // falling back to "unknown" when no resource matches.
                    ResourceLocation ruleId = ResourceLocation.parse(rule.id());
                    ResourceLocation source = ResourceLocation.fromNamespaceAndPath(ruleId.m_135827_(),
                            "story_rules/" + ruleId.m_135815_() + ".json");
                    String pack = resources.m_213713_(source).map(resource -> resource.m_215506_())
                            .orElse("unknown");
                    throw new IllegalArgumentException("Invalid story JSON: data/" + source.m_135827_()
                            + "/" + source.m_135815_() + " (pack " + pack + "): " + problem);
                }
            }
        }
        return new StoryCatalog.Snapshot(stories, rules);
    }

    private static void read(ResourceManager resources, String folder,
                             BiConsumer<ResourceLocation, JsonObject> consume) {
        // Files are processed in the string order of their locations. Parse order, and which
        // broken file is reported first, therefore do not depend on the map's iteration order.
        Map<ResourceLocation, Resource> files = resources.m_214159_(folder,
                id -> id.m_135815_().endsWith(".json"));
        for (Map.Entry<ResourceLocation, Resource> file : files.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::toString))).toList()) {
            String path = file.getKey().m_135815_();
            // Strips the folder prefix plus its slash, and the five-character ".json" suffix. For
            // example, with folder "stories", the path "stories/act1/intro.json" takes
            // substring(8, 18) and gives "act1/intro".
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getKey().m_135827_(),
                    path.substring(folder.length() + 1, path.length() - 5));
            try (BufferedReader reader = file.getValue().m_215508_()) {
                consume.accept(id, StoryJsonLoader.object(JsonParser.parseReader(reader), "document"));
            } catch (Exception error) {
                throw new IllegalArgumentException("Invalid story JSON: data/" + file.getKey().m_135827_()
                        + "/" + path + " (pack " + file.getValue().m_215506_() + "): " + error.getMessage(), error);
            }
        }
    }
}
