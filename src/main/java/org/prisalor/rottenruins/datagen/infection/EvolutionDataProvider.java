/*
 * Base for datagen providers of entity evolution rules: a subclass lists its entries in
 * buildEntries, and each run wraps them in EvolutionData, converts that to a JSON tree with Gson
 * and writes it under the provider's mod id and name. The entry and target helpers take EntityType
 * objects, store their registry ids as strings and give a bare rule type the mod's namespace.
 */
package org.prisalor.rottenruins.datagen.infection;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.core.infection.evolution.EvolutionData;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionEntry;
import org.prisalor.rottenruins.core.infection.evolution.EvolutionTarget;

/**
 * Writes data/&lt;modId&gt;/infcore_evolution/&lt;name&gt;.json, {"entries":[...]}, the file
 * InfectionRuleReloadListener reads.
 */
public abstract class EvolutionDataProvider implements DataProvider {
    private static final Gson GSON = new Gson();

    private final PackOutput.PathProvider pathProvider;
    private final String modId;
    private final String name;

    protected EvolutionDataProvider(PackOutput output, String modId, String name) {
        // With mod id rotten_ruins and name hall, the file lands at
        // data/rotten_ruins/infcore_evolution/hall.json.
        this.pathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, "infcore_evolution");
        this.modId = modId;
        this.name = name;
    }

    public abstract List<EvolutionEntry> buildEntries();

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput output) {
        // buildEntries is called on each run, so the file holds the list as built at that moment,
        // with EvolutionData as the top-level object.
        JsonObject json = GSON.toJsonTree(new EvolutionData(buildEntries())).getAsJsonObject();
        return DataProvider.m_253162_(output, json,
                pathProvider.m_245731_(ResourceLocation.fromNamespaceAndPath(modId, name)));
    }

    @Override
    public String m_6055_() {
        return "Infection evolution: " + modId + "/" + name;
    }

    /**
     * A bare rule type (hall_inf) is taken as this mod's (rotten_ruins:hall_inf), the id the
     * readers look up; without the namespace the reader would make it minecraft:hall_inf.
     */
    protected EvolutionEntry entry(String type, EntityType<?> source, boolean keepEquipment, boolean keepNbt,
                                   List<EvolutionTarget> results) {
        // Any colon counts as a namespace: minecraft:hall_inf is kept as given, while hall_inf
        // becomes rotten_ruins:hall_inf when modId is rotten_ruins.
        String ruleType = type.contains(":") ? type : modId + ":" + type;
        return new EvolutionEntry(ruleType, ForgeRegistries.ENTITY_TYPES.getKey(source).toString(),
                keepEquipment, keepNbt, results);
    }

    /**
     * Weights are written as given and later drive the weighted pick among a rule's results.
     */
    protected EvolutionTarget target(EntityType<?> target, int weight) {
        return new EvolutionTarget(ForgeRegistries.ENTITY_TYPES.getKey(target).toString(), weight);
    }
}
