/*
 * Lists the block-spread rules for the "corruption" spread type as data entries. Seven fixed
 * arrays of vanilla source blocks are each mapped by addMapping to one corruption block, and every
 * source gets one entry with a single target of weight 100. buildEntries returns the resulting
 * list to the BlockSpreadDataProvider base class, which receives the mod id and spread type from
 * the constructor.
 */
package org.prisalor.rottenruins.datagen.gen.corruption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.prisalor.rottenruins.core.infection.blockspread.BlockSpreadEntry;
import org.prisalor.rottenruins.datagen.infection.BlockSpreadDataProvider;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;

public class CorruptionBlockSpreadDataProvider extends BlockSpreadDataProvider {
    /**
     * Used both in the constructor and in every entry, so the data and the provider's type stay in
     * step.
     */
    public static final String SPREAD_TYPE = "corruption";

    /**
     * Mapped to the same SPREAD_DIRT target as DIRT_SOURCES, so grass and dirt corrupt into the
     * same block.
     */
    private static final Block[] GRASS_SOURCES = new Block[]{
        Blocks.f_50440_,
        Blocks.f_50599_,
        Blocks.f_50195_
    };

    private static final Block[] DIRT_SOURCES = new Block[]{
        Blocks.f_50493_,
        Blocks.f_50546_,
        Blocks.f_152549_,
        Blocks.f_49992_,
        Blocks.f_49993_,
        Blocks.f_49994_,
        Blocks.f_50129_
    };

    private static final Block[] STONE_SOURCES = new Block[]{
        Blocks.f_50069_,
        Blocks.f_152550_,
        Blocks.f_50334_,
        Blocks.f_50228_,
        Blocks.f_50122_,
        Blocks.f_152496_,
        Blocks.f_152497_
    };

    private static final Block[] COBBLE_SOURCES = new Block[]{
        Blocks.f_50652_,
        Blocks.f_50079_,
        Blocks.f_50222_,
        Blocks.f_50076_
    };

    private static final Block[] LEAVES_SOURCES = new Block[]{
        Blocks.f_50050_,
        Blocks.f_50051_,
        Blocks.f_50052_,
        Blocks.f_50053_,
        Blocks.f_50054_,
        Blocks.f_50055_,
        Blocks.f_220838_,
        Blocks.f_271115_,
        Blocks.f_152470_,
        Blocks.f_152471_
    };

    private static final Block[] LOG_SOURCES = new Block[]{
        Blocks.f_49999_,
        Blocks.f_50000_,
        Blocks.f_50001_,
        Blocks.f_50002_,
        Blocks.f_50003_,
        Blocks.f_50004_,
        Blocks.f_220832_,
        Blocks.f_271170_
    };

    /**
     * Each of these sixteen sources becomes the variable-height crop.
     */
    private static final Block[] PLANT_SOURCES = new Block[]{
        Blocks.f_50034_,
        Blocks.f_50359_,
        Blocks.f_50035_,
        Blocks.f_50360_,
        Blocks.f_50111_,
        Blocks.f_50112_,
        Blocks.f_50113_,
        Blocks.f_50114_,
        Blocks.f_50115_,
        Blocks.f_50116_,
        Blocks.f_50117_,
        Blocks.f_50118_,
        Blocks.f_50119_,
        Blocks.f_50120_,
        Blocks.f_50121_,
        Blocks.f_50071_
    };

    public CorruptionBlockSpreadDataProvider(PackOutput packOutput) {
        super(packOutput, "rotten_ruins", SPREAD_TYPE);
    }

    @Override
    public List<BlockSpreadEntry> buildEntries() {
        // Entries follow call order; nothing here removes duplicates, so a block placed in two
        // arrays yields two entries. The arrays hold 3+7+7+4+10+8+16 = 55 blocks, giving 55
        // entries.
        List<BlockSpreadEntry> entries = new ArrayList<>();
        addMapping(entries, GRASS_SOURCES, CorruptionBlocks.SPREAD_DIRT.get());
        addMapping(entries, DIRT_SOURCES, CorruptionBlocks.SPREAD_DIRT.get());
        addMapping(entries, STONE_SOURCES, CorruptionBlocks.SPREAD_STONE.get());
        addMapping(entries, COBBLE_SOURCES, CorruptionBlocks.INFECTION_COBBLESTONE_BLOCK.get());
        addMapping(entries, LEAVES_SOURCES, CorruptionBlocks.SPREAD_INFECTION_LEAVES.get());
        addMapping(entries, LOG_SOURCES, CorruptionBlocks.SPREAD_INFECTION_WOOD.get());
        addMapping(entries, PLANT_SOURCES, CorruptionBlocks.VARIABLE_HEIGHT_CROP.get());
        return entries;
    }

    /**
     * Adds one entry per source with mappedBlock as its only target; the 100 and false are handed
     * unchanged to the base class helpers entry and target.
     */
    private void addMapping(List<BlockSpreadEntry> target, Block[] sources, Block mappedBlock) {
        for (Block source : sources) {
            target.add(entry(SPREAD_TYPE, source, false, List.of(target(mappedBlock, 100))));
        }
    }
}
