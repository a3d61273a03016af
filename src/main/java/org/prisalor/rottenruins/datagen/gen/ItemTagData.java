/*
 * Generates item tags by mirroring a fixed list of vanilla block tags into their matching item
 * tags. The copies read from the block-tag lookup passed to the constructor, so those block tags
 * must be available when this provider runs.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ItemTagData extends ItemTagsProvider {
    /**
     * blockTags arrives before pLookupProvider but is passed to the parent after it;
     * existingFileHelper may be null.
     */
    public ItemTagData(PackOutput pOutput, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, CompletableFuture<HolderLookup.Provider> pLookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        super(pOutput, pLookupProvider, blockTags, "rotten_ruins", existingFileHelper);
    }

    /**
     * The parent calls this when it builds tags, and the provider argument is not used here.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider pProvider) {
        // Each of these 21 calls copies the entries of a block tag into the paired item tag. A
        // block placed in one of these block tags therefore also puts its item into the matching
        // item tag.
        m_206421_(BlockTags.f_13090_, ItemTags.f_13168_);
        m_206421_(BlockTags.f_13106_, ItemTags.f_13182_);
        m_206421_(BlockTags.f_13105_, ItemTags.f_13181_);
        m_206421_(BlockTags.f_13096_, ItemTags.f_13174_);
        m_206421_(BlockTags.f_13097_, ItemTags.f_13175_);
        m_206421_(BlockTags.f_13098_, ItemTags.f_13176_);
        m_206421_(BlockTags.f_13055_, ItemTags.f_254662_);
        m_206421_(BlockTags.f_13095_, ItemTags.f_13173_);
        m_206421_(BlockTags.f_13102_, ItemTags.f_13178_);
        m_206421_(BlockTags.f_13092_, ItemTags.f_13170_);
        m_206421_(BlockTags.f_13100_, ItemTags.f_13177_);
        m_206421_(BlockTags.f_279568_, ItemTags.f_279629_);
        m_206421_(BlockTags.f_13030_, ItemTags.f_13138_);
        m_206421_(BlockTags.f_13031_, ItemTags.f_13139_);
        m_206421_(BlockTags.f_13032_, ItemTags.f_13140_);
        m_206421_(BlockTags.f_13093_, ItemTags.f_13171_);
        m_206421_(BlockTags.f_13103_, ItemTags.f_13179_);
        m_206421_(BlockTags.f_13036_, ItemTags.f_13144_);
        m_206421_(BlockTags.f_13039_, ItemTags.f_13147_);
        m_206421_(BlockTags.f_13029_, ItemTags.f_13137_);
        m_206421_(BlockTags.f_13035_, ItemTags.f_13143_);
    }
}
