/*
 * Keeps a client-side table from item ID to AnchorProfile, rebuilt each time the registered
 * listener's m_5787_ override receives the slash_anchors JSON resources. Each resource is parsed
 * by load. JSON files under the config folder are then parsed the same way and replace entries
 * with the same ID, and TrackedSlashTrails is cleared last. get and lifetime look up the item of a
 * stack, so they only find profiles once a reload has filled the table.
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
public final class AnchorProfiles extends SimpleJsonResourceReloadListener {
    /**
     * Holds only profiles that parsed; an ID whose JSON failed is absent, and the whole table is
     * emptied at the start of each reload.
     */
    private static final Map<ResourceLocation, AnchorProfile> PROFILES = new HashMap<>();

    private AnchorProfiles() {
        super(new Gson(), "slash_anchors");
    }

    public static AnchorProfile get(ItemStack stack) {
        // Returns null for an item with no valid profile.
        return PROFILES.get(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    public static float lifetime(ItemStack stack) {
        AnchorProfile profile = get(stack);
        // Uses the longer of the two view lifetimes, so 7 and 10 ticks give 10; with no profile
        // the result is 0.
        return profile == null ? 0f : Math.max(profile.firstPerson().lifetimeTicks(),
                profile.thirdPerson().lifetimeTicks());
    }

    @SubscribeEvent
    public static void register(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new AnchorProfiles());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler) {
        PROFILES.clear();
        resources.forEach(AnchorProfiles::load);
        // Config overrides are laid out as <namespace>/<path>.json and replace datapack entries.
        java.nio.file.Path folder = FMLPaths.CONFIGDIR.get().resolve("rotten_ruins/slash_anchors");
        // With no folder there are no overrides. An error while walking it is logged by the outer
        // catch, and the entries loaded so far are kept.
        if (Files.isDirectory(folder)) try (Stream<Path> files = Files.walk(folder)) {
            // Sorting fixes the order in which override files are read and logged.
            files.filter(path -> path.toString().endsWith(".json")).sorted().forEach(path -> {
                try {
                    String relative = folder.relativize(path).toString().replace('\\', '/');
                    int slash = relative.indexOf('/');
                    // For rotten_ruins/blades/cleaver.json the ID becomes
                    // rotten_ruins:blades/cleaver, with the five-character .json suffix dropped.
                    // Files directly in the folder have no namespace segment and are skipped.
                    if (slash > 0) load(ResourceLocation.fromNamespaceAndPath(relative.substring(0, slash),
                            relative.substring(slash + 1, relative.length() - 5)),
                            JsonParser.parseString(Files.readString(path)));
                } catch (Exception e) {
                    HallMod.LOGGER.warn("Invalid slash anchor override {}: {}", path, e.getMessage());
                }
            });
        } catch (Exception e) {
            HallMod.LOGGER.warn("Cannot read slash anchors: {}", e.getMessage());
        }
        // Runs even after a failed walk, because the outer catch does not rethrow.
        TrackedSlashTrails.clear();
        HallMod.LOGGER.info("Loaded {} slash anchor profiles", PROFILES.size());
    }

    /**
     * A failed parse is logged and leaves any earlier entry for the same ID untouched, so a broken
     * override keeps the datapack profile.
     */
    private static void load(ResourceLocation id, JsonElement json) {
        try {
            PROFILES.put(id, AnchorProfile.parse(json.getAsJsonObject()));
        } catch (Exception e) {
            HallMod.LOGGER.warn("Invalid slash anchors {}: {}", id, e.getMessage());
        }
    }
}
