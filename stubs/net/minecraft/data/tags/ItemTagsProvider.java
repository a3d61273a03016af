// Stand-in for Minecraft's ItemTagsProvider (with Forge's mod id): item tags, some copied from block tags when it runs.
package net.minecraft.data.tags;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    private final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;
    private final Map<TagKey<Block>, TagKey<Item>> tagsToCopy = new LinkedHashMap<>();

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags,
                            String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, ForgeRegistries.Keys.ITEMS, lookupProvider, item -> ForgeRegistries.ITEMS.getResourceKey(item).orElseThrow(), modId, existingFileHelper);
        this.blockTags = blockTags;
    }

    /** copy: the item tag gets the block tag's entries when this provider runs */
    protected void m_206421_(TagKey<Block> blockTag, TagKey<Item> itemTag) {
        tagsToCopy.put(blockTag, itemTag);
    }

    @Override
    protected CompletableFuture<HolderLookup.Provider> m_274574_() {
        // This uses thenCombine, so the copy runs on whichever thread completes the futures,
        // whereas the game's provider uses thenCombineAsync, which runs it on the common pool.
        return super.m_274574_().thenCombine(blockTags, (provider, lookup) -> {
            tagsToCopy.forEach((blockTag, itemTag) -> {
                List<String> entries = lookup.apply(blockTag).orElseThrow(() -> new IllegalStateException("Missing block tag " + itemTag.f_203868_()));
                rawBuilder(itemTag).addAll(entries);
            });
            return provider;
        });
    }
}
