/*
 * Generates block tag data for the rotten_ruins namespace by placing the mod's blocks from
 * RegisterBlock into tag keys declared on BlockTags. All the work happens in m_6577_, which goes
 * through the block groups in order: minerals and machines, the crafting table, hall wood, hall
 * stone, soil, logs and foliage, sandstone, and small plants. Many blocks are listed under more
 * than one key. Several keys, such as f_144282_ and f_144280_, are filled by more than one
 * statement, so a single block's full set of tags is spread across the method.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;

public class BlockTagData extends BlockTagsProvider {

    /**
     * Passes rotten_ruins as the namespace to BlockTagsProvider; the helper may be null, as the
     * annotation allows, and is handed on unchanged.
     */
    public BlockTagData(PackOutput output, CompletableFuture<HolderLookup.Provider> provider, @Nullable ExistingFileHelper helper) {
        super(output, provider, "rotten_ruins", helper);
    }

    /**
     * The lookup provider is received but never read here; every block comes from RegisterBlock
     * through get().
     */
    @Override
    protected void m_6577_(HolderLookup.Provider pProvider) {
        // Each of the two minerals goes into both f_144282_ and f_144284_, with one statement per
        // key and block, four statements in all.
        m_206424_(BlockTags.f_144282_).m_255245_(RegisterBlock.DOMITE_MINERAL.get());
        m_206424_(BlockTags.f_144284_).m_255245_(RegisterBlock.DOMITE_MINERAL.get());
        m_206424_(BlockTags.f_144282_).m_255245_(RegisterBlock.DOMERITE_MINERAL.get());
        m_206424_(BlockTags.f_144284_).m_255245_(RegisterBlock.DOMERITE_MINERAL.get());
        // Chaining m_255245_ adds several blocks to one key in a single statement, here DEATH_CORE
        // and GROUNDING_STAKE.
        m_206424_(BlockTags.f_144282_).m_255245_(RegisterBlock.DEATH_CORE.get()).m_255245_(RegisterBlock.GROUNDING_STAKE.get());
        // m_255179_ takes the three machine blocks in one call instead of one m_255245_ call for
        // each.
        m_206424_(BlockTags.f_144282_).m_255179_(RegisterBlock.SOURCE_FILTER.get(), RegisterBlock.SOURCE_COLLECTOR.get(), RegisterBlock.ANALYZER.get());

        //工作台
        m_206424_(BlockTags.f_144282_).m_255245_(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get());

        //大厅树木节点
        m_206424_(BlockTags.f_144280_).m_255245_(RegisterBlock.HALL_PLANKS.get())
                .m_255245_(RegisterBlock.HALL_STAIRS.get())
                .m_255245_(RegisterBlock.HALL_SLAB.get())
                .m_255245_(RegisterBlock.HALL_FENCE.get())
                .m_255245_(RegisterBlock.HALL_FENCE_GATE.get())
                .m_255245_(RegisterBlock.HALL_DOOR.get())
                .m_255245_(RegisterBlock.HALL_TRAPDOOR.get())
                .m_255245_(RegisterBlock.HALL_BUTTON.get())
                .m_255245_(RegisterBlock.HALL_PRESSURE_PLATE.get());

        // Each hall wood block also gets its own per-shape key, one statement per block, in the
        // same order as the chain above.
        m_206424_(BlockTags.f_13090_).m_255245_(RegisterBlock.HALL_PLANKS.get());
        m_206424_(BlockTags.f_13096_).m_255245_(RegisterBlock.HALL_STAIRS.get());
        m_206424_(BlockTags.f_13097_).m_255245_(RegisterBlock.HALL_SLAB.get());
        m_206424_(BlockTags.f_13098_).m_255245_(RegisterBlock.HALL_FENCE.get());
        m_206424_(BlockTags.f_13055_).m_255245_(RegisterBlock.HALL_FENCE_GATE.get());
        m_206424_(BlockTags.f_13095_).m_255245_(RegisterBlock.HALL_DOOR.get());
        m_206424_(BlockTags.f_13102_).m_255245_(RegisterBlock.HALL_TRAPDOOR.get());
        m_206424_(BlockTags.f_13092_).m_255245_(RegisterBlock.HALL_BUTTON.get());
        m_206424_(BlockTags.f_13100_).m_255245_(RegisterBlock.HALL_PRESSURE_PLATE.get());

        // Fence, stairs and slab each go into a second key as well, so HALL_STAIRS sits in both
        // f_13096_ and f_13030_.
        m_206424_(BlockTags.f_13039_).m_255245_(RegisterBlock.HALL_FENCE.get());
        m_206424_(BlockTags.f_13030_).m_255245_(RegisterBlock.HALL_STAIRS.get());
        m_206424_(BlockTags.f_13031_).m_255245_(RegisterBlock.HALL_SLAB.get());

        // Door and trapdoor likewise get a further key beyond f_13095_ and f_13102_.
        m_206424_(BlockTags.f_13103_).m_255245_(RegisterBlock.HALL_DOOR.get());
        m_206424_(BlockTags.f_13036_).m_255245_(RegisterBlock.HALL_TRAPDOOR.get());

        //大厅Stone节点
        m_206424_(BlockTags.f_144282_).m_255245_(RegisterBlock.HALL_STONE.get())
                .m_255245_(RegisterBlock.HALL_PILLAR.get())
                .m_255245_(RegisterBlock.HALL_STONE_STAIRS.get())
                .m_255245_(RegisterBlock.HALL_STONE_SLAB.get())
                .m_255245_(RegisterBlock.HALL_STONE_WALL.get())
                .m_255245_(RegisterBlock.HALL_STONE_BUTTON.get())
                .m_255245_(RegisterBlock.HALL_STONE_PRESSURE_PLATE.get());

        // The stone stairs and slab share f_13030_ and f_13031_ with the hall wood stairs and
        // slab, but are left out of f_13096_ and f_13097_.
        m_206424_(BlockTags.f_13030_).m_255245_(RegisterBlock.HALL_STONE_STAIRS.get());
        m_206424_(BlockTags.f_13031_).m_255245_(RegisterBlock.HALL_STONE_SLAB.get());
        m_206424_(BlockTags.f_13032_).m_255245_(RegisterBlock.HALL_STONE_WALL.get());

        m_206424_(BlockTags.f_13093_).m_255245_(RegisterBlock.HALL_STONE_BUTTON.get());

        // HALL_STONE_BUTTON ends up under both f_13093_ and f_279568_.
        m_206424_(BlockTags.f_279568_).m_255245_(RegisterBlock.HALL_STONE_BUTTON.get());

        m_206424_(BlockTags.f_13101_).m_255245_(RegisterBlock.HALL_STONE_PRESSURE_PLATE.get());

        //泥土节点
        m_206424_(BlockTags.f_144283_).m_255245_(RegisterBlock.HALL_GRASS_BLOCK.get()).m_255245_(RegisterBlock.HALL_DIRT.get()).m_255245_(RegisterBlock.HALL_ASH_SAND.get());

        //树木
        m_206424_(BlockTags.f_144280_).m_255245_(RegisterBlock.HALL_LOG.get())
                .m_255245_(RegisterBlock.HALL_LEAVES.get())
                .m_255245_(RegisterBlock.HALL_VINE.get());

        // HALL_LOG goes under two more keys, f_13106_ and f_13105_, besides f_144280_ above.
        m_206424_(BlockTags.f_13106_).m_255245_(RegisterBlock.HALL_LOG.get());
        m_206424_(BlockTags.f_13105_).m_255245_(RegisterBlock.HALL_LOG.get());

        //沙漠
        m_206424_(BlockTags.f_144282_).m_255245_(RegisterBlock.HALL_SANDSTONE.get())
                .m_255245_(RegisterBlock.HALL_ASH_CUT_SANDSTONE.get())
                .m_255245_(RegisterBlock.HALL_ASH_SMOOTH_SANDSTONE.get())
                .m_255245_(RegisterBlock.HALL_ASH_COLLAPSED_CHISELED_SANDSTONE.get());

        // HALL_ASH_SAND was already added to f_144283_ with the soil blocks; this statement gives
        // it a second key.
        m_206424_(BlockTags.f_13029_).m_255245_(RegisterBlock.HALL_ASH_SAND.get());

        m_206424_(BlockTags.f_13035_).m_255245_(RegisterBlock.HALL_LEAVES.get());

        m_206424_(BlockTags.f_278411_).m_255245_(RegisterBlock.HALL_GRASS.get())
                .m_255245_(RegisterBlock.HALL_FLOWER.get())
                .m_255245_(RegisterBlock.HALL_ASH_DEAD_BUSH.get());

        // Lists the same three plants as the previous statement, so each of them ends up under
        // both f_278411_ and f_278398_.
        m_206424_(BlockTags.f_278398_).m_255245_(RegisterBlock.HALL_GRASS.get())
                .m_255245_(RegisterBlock.HALL_FLOWER.get())
                .m_255245_(RegisterBlock.HALL_ASH_DEAD_BUSH.get());
    }
}
