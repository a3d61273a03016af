// Stand-in for Forge's BlockStateProvider: block states plus their block and item models; writes blockstates and models JSON.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockStateProvider implements DataProvider {
    protected final Map<Block, IGeneratedBlockState> registeredBlocks = new LinkedHashMap<>();
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;
    private final ItemModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, exFileHelper) {
            @Override public String m_6055_() { return BlockStateProvider.this.m_6055_(); }
            @Override protected void registerModels() {}
        };
        this.itemModels = new ItemModelProvider(output, modid, exFileHelper) {
            @Override public String m_6055_() { return BlockStateProvider.this.m_6055_(); }
            @Override protected void registerModels() {}
        };
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        models().clear();
        itemModels().clear();
        registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        writes.add(models().generateAll(cache));
        writes.add(itemModels().generateAll(cache));
        registeredBlocks.forEach((block, state) -> {
            ResourceLocation id = key(block);
            writes.add(DataProvider.m_253162_(cache, state.toJson(),
                    output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(id.m_135827_()).resolve("blockstates").resolve(id.m_135815_() + ".json")));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "Block States: " + modid;
    }

    public BlockModelProvider models() {
        return blockModels;
    }

    public ItemModelProvider itemModels() {
        return itemModels;
    }

    public ResourceLocation modLoc(String name) {
        return new ResourceLocation(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return new ResourceLocation(name);
    }

    private ResourceLocation key(Block block) {
        return ForgeRegistries.BLOCKS.getKey(block);
    }

    public ResourceLocation blockTexture(Block block) {
        ResourceLocation name = key(block);
        return new ResourceLocation(name.m_135827_(), ModelProvider.BLOCK_FOLDER + "/" + name.m_135815_());
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        IGeneratedBlockState old = registeredBlocks.computeIfAbsent(block, VariantBlockStateBuilder::new);
        if (!(old instanceof VariantBlockStateBuilder variants)) throw new IllegalStateException("Block " + block + " already has a multipart blockstate");
        return variants;
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
        IGeneratedBlockState old = registeredBlocks.computeIfAbsent(block, MultiPartBlockStateBuilder::new);
        if (!(old instanceof MultiPartBlockStateBuilder multipart)) throw new IllegalStateException("Block " + block + " already has a variant blockstate");
        return multipart;
    }

    public void simpleBlock(Block block, ModelFile model) {
        getVariantBuilder(block).partialState().setModels(new ConfiguredModel(model));
    }

    public void simpleBlockItem(Block block, ModelFile model) {
        itemModels().getBuilder(key(block).m_135815_()).parent(model);
    }

    public void horizontalBlock(Block block, ModelFile model) {
        horizontalBlock(block, model, 180);
    }

    public void horizontalBlock(Block block, ModelFile model, int angleOffset) {
        getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder().modelFile(model)
                .rotationY(((int) state.m_61143_(BlockStateProperties.f_61374_).m_122435_() + angleOffset) % 360).build());
    }
}
