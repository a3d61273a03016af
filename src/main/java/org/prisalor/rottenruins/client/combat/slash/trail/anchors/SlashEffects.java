/*
 * Keeps a client-side table from item ID to SlashEffect, rebuilt each time the listener's m_5787_
 * override receives the slash_effects JSON resources. Resources are parsed first, then JSON files
 * under the config folder, whose entries replace those with the same ID. TrackedSlashTrails is
 * cleared once the table is rebuilt. get never returns null: items without a valid entry get
 * SlashEffect.DEFAULT.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.HallMod;

@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SlashEffects extends SimpleJsonResourceReloadListener {
    /**
     * Contains only entries that parsed, and is emptied at the start of each reload.
     */
    private static final Map<ResourceLocation, SlashEffect> EFFECTS = new HashMap<>();

    private SlashEffects() {
        super(new Gson(), "slash_effects");
    }

    public static SlashEffect get(ItemStack stack) {
        return EFFECTS.getOrDefault(ForgeRegistries.ITEMS.getKey(stack.m_41720_()), SlashEffect.DEFAULT);
    }

    @SubscribeEvent
    public static void register(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new SlashEffects());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources,
                         ResourceManager manager, ProfilerFiller profiler) {
        EFFECTS.clear();
        resources.forEach(SlashEffects::load);
        // Config overrides are laid out as <namespace>/<path>.json and replace datapack entries.
        java.nio.file.Path folder = FMLPaths.CONFIGDIR.get()
                .resolve("rotten_ruins/slash_effects");
        // With no folder there are no overrides. A failure while walking is logged, and whatever
        // loaded before it stays.
        if (Files.isDirectory(folder)) try (Stream<Path> files = Files.walk(folder)) {
            files.filter(path -> path.toString().endsWith(".json")).sorted().forEach(path -> {
                try {
                    String rel = folder.relativize(path).toString().replace('\\', '/');
                    int slash = rel.indexOf('/');
                    // Files directly in the folder have no namespace segment and are skipped.
                    if (slash <= 0) return;
                    // rotten_ruins/blades/cleaver.json maps to rotten_ruins:blades/cleaver, with
                    // the five-character .json suffix dropped. An invalid ID or unreadable JSON is
                    // logged for that file only.
                    load(ResourceLocation.fromNamespaceAndPath(rel.substring(0, slash),
                            rel.substring(slash + 1, rel.length() - 5)), JsonParser.parseString(Files.readString(path)));
                } catch (Exception error) {
                    HallMod.LOGGER.warn("Invalid slash effect {}: {}", path, error.getMessage());
                }
            });
        } catch (Exception error) {
            HallMod.LOGGER.warn("Cannot load slash effects: {}", error.getMessage());
        }
        // Runs even when the config walk failed, because the outer catch does not rethrow.
        TrackedSlashTrails.clear();
        HallMod.LOGGER.info("Loaded {} JSON slash effects", EFFECTS.size());
    }

    /**
     * A failed parse leaves any earlier entry for the ID in place, so a bad override keeps the
     * datapack effect.
     */
    private static void load(ResourceLocation id, JsonElement json) {
        try {
            EFFECTS.put(id, SlashEffect.parse(json.getAsJsonObject()));
        } catch (Exception error) {
            HallMod.LOGGER.warn("Invalid slash effect {}: {}", id, error.getMessage());
        }
    }
}
