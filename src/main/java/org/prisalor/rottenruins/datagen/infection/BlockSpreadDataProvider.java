/*
 * Base for datagen providers of block spread rules: a subclass lists its entries in buildEntries,
 * and each run wraps them in BlockSpreadData, turns that into a JSON tree with Gson and writes it
 * under the provider's mod id and name. The entry and target helpers take Block objects, store
 * their registry ids as strings and give a bare spread type the mod's namespace.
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
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadData;
import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadEntry;
import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadTarget;

/**
 * Writes data/&lt;modId&gt;/infcore_blockspread/&lt;name&gt;.json, {"entries":[...]}, the file
 * InfectionRuleReloadListener reads.
 */
public abstract class BlockSpreadDataProvider implements DataProvider {
    private static final Gson GSON = new Gson();

    private final PackOutput.PathProvider pathProvider;
    private final String modId;
    private final String name;

    protected BlockSpreadDataProvider(PackOutput output, String modId, String name) {
        // With mod id rotten_ruins and name corruption, the file lands at
        // data/rotten_ruins/infcore_blockspread/corruption.json.
        this.pathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, "infcore_blockspread");
        this.modId = modId;
        this.name = name;
    }

    public abstract List<BlockSpreadEntry> buildEntries();

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput output) {
        // buildEntries is called on every run, so the file holds the list as built at that moment,
        // with BlockSpreadData as the top-level object.
        JsonObject json = GSON.toJsonTree(new BlockSpreadData(buildEntries())).getAsJsonObject();
        return DataProvider.m_253162_(output, json,
                pathProvider.m_245731_(ResourceLocation.fromNamespaceAndPath(modId, name)));
    }

    @Override
    public String m_6055_() {
        return "Infection block spread: " + modId + "/" + name;
    }

    /**
     * A bare spread type (corruption) is taken as this mod's (rotten_ruins:corruption), the id the
     * readers look up; without the namespace the reader would make it minecraft:corruption.
     */
    protected BlockSpreadEntry entry(String type, Block source, boolean dropResources,
                                     List<BlockSpreadTarget> results) {
        // Any colon counts as a namespace: minecraft:corruption is kept as given, while corruption
        // becomes rotten_ruins:corruption when modId is rotten_ruins.
        String spreadType = type.contains(":") ? type : modId + ":" + type;
        return new BlockSpreadEntry(spreadType, ForgeRegistries.BLOCKS.getKey(source).toString(),
                dropResources, results);
    }

    /**
     * The weight is written unchanged; on the game side it drives the weighted pick among a rule's
     * targets.
     */
    protected BlockSpreadTarget target(Block target, int weight) {
        return new BlockSpreadTarget(ForgeRegistries.BLOCKS.getKey(target).toString(), weight);
    }
}
