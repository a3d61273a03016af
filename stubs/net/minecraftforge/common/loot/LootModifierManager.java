// Stand-in for Forge's LootModifierManager: loads the modifiers listed in data/forge/loot_modifiers/global_loot_modifiers.json through their codecs; the last applied manager modifies every loot roll.
package net.minecraftforge.common.loot;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootModifierManager extends SimpleJsonResourceReloadListener {
    private static final ResourceLocation GLOBAL_LIST = new ResourceLocation("forge", "global_loot_modifiers");
    private static volatile LootModifierManager applied;
    private Map<ResourceLocation, IGlobalLootModifier> registeredLootModifiers = Map.of();

    public LootModifierManager() { super(new Gson(), "loot_modifiers"); }

    /** apply: the entries of the forge list, in order, each decoded through the codec its "type" names */
    @Override protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        List<ResourceLocation> order = new ArrayList<>();
        // Only the top pack's copy of this list is read, and a "replace" flag is ignored; Forge
        // reads every pack's copy in order, adding its entries and clearing the list where
        // "replace" is true.
        JsonElement list = files.get(GLOBAL_LIST);
        if (list != null && list.isJsonObject()) {
            JsonObject o = list.getAsJsonObject();
            if (o.has("entries")) for (JsonElement e : o.getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(e.getAsString());
                order.remove(id);
                order.add(id);
            }
        }
        Map<ResourceLocation, IGlobalLootModifier> loaded = new LinkedHashMap<>();
        for (ResourceLocation id : order) {
            JsonElement json = files.get(id);
            if (json == null) { System.out.println("[loot] Couldn't find loot modifier " + id); continue; }
            IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, json)
                    .resultOrPartial(error -> System.out.println("[loot] Could not decode loot modifier " + id + ": " + error))
                    .ifPresent(mod -> loaded.put(id, mod));
        }
        this.registeredLootModifiers = loaded;
        applied = this;
    }

    public Collection<IGlobalLootModifier> getAllLootMods() { return registeredLootModifiers.values(); }

    /** Runs every modifier of the applied manager over a rolled list (Forge's ForgeHooks.modifyLoot). */
    public static ObjectArrayList<ItemStack> applyAll(ObjectArrayList<ItemStack> loot, LootContext context) {
        LootModifierManager manager = applied;
        if (manager == null) return loot;
        for (IGlobalLootModifier mod : manager.getAllLootMods()) loot = mod.apply(loot, context);
        return loot;
    }
}
