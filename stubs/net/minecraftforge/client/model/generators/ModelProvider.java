// Stand-in for Forge's ModelProvider: makes model builders in one folder and writes assets/<ns>/models/<path>.json for each.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    public static final String BLOCK_FOLDER = "block";
    public static final String ITEM_FOLDER = "item";
    protected static final ExistingFileHelper.ResourceType TEXTURE = new ExistingFileHelper.ResourceType(PackType.CLIENT_RESOURCES, ".png", "textures");
    protected static final ExistingFileHelper.ResourceType MODEL = new ExistingFileHelper.ResourceType(PackType.CLIENT_RESOURCES, ".json", "models");
    protected static final ExistingFileHelper.ResourceType MODEL_WITH_EXTENSION = new ExistingFileHelper.ResourceType(PackType.CLIENT_RESOURCES, "", "models");
    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    protected final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();
    public final ExistingFileHelper existingFileHelper;

    /**
     * Null arguments are stored here unchecked, whereas Forge's ModelProvider constructor rejects
     * each of them with a null check.
     */
    public ModelProvider(PackOutput output, String modid, String folder, BiFunction<ResourceLocation, ExistingFileHelper, T> builderFromModId, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = builderFromModId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    private ResourceLocation extendWithFolder(ResourceLocation rl) {
        return rl.m_135815_().contains("/") ? rl : new ResourceLocation(rl.m_135827_(), folder + "/" + rl.m_135815_());
    }

    public T getBuilder(String path) {
        ResourceLocation outputLoc = extendWithFolder(path.contains(":") ? new ResourceLocation(path) : new ResourceLocation(modid, path));
        existingFileHelper.trackGenerated(outputLoc, MODEL);
        return generatedModels.computeIfAbsent(outputLoc, loc -> factory.apply(loc, existingFileHelper));
    }

    public ResourceLocation mcLoc(String name) {
        return new ResourceLocation(name);
    }

    public T withExistingParent(String name, String parent) {
        return withExistingParent(name, mcLoc(parent));
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(getExistingFile(parent));
    }

    public T singleTexture(String name, ResourceLocation parent, String textureKey, ResourceLocation texture) {
        return withExistingParent(name, parent).texture(textureKey, texture);
    }

    public T cross(String name, ResourceLocation cross) {
        return singleTexture(name, mcLoc(BLOCK_FOLDER + "/cross"), "cross", cross);
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        ModelFile.ExistingModelFile ret = new ModelFile.ExistingModelFile(extendWithFolder(path), existingFileHelper);
        ret.assertExistence();
        return ret;
    }

    protected void clear() {
        generatedModels.clear();
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        clear();
        registerModels();
        return generateAll(cache);
    }

    protected CompletableFuture<?> generateAll(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        generatedModels.forEach((loc, model) -> writes.add(DataProvider.m_253162_(cache, model.toJson(),
                output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(loc.m_135827_()).resolve("models").resolve(loc.m_135815_() + ".json"))));
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }
}
