// Stand-in for Minecraft's Blocks: the vanilla blocks this mod names, registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sand, gravel, wheat, grass block, podzol, mycelium, crafting table, grass, fern and the flowers
 * are plain Block or BushBlock instances here. So they don't fall, grow, spread or open a menu,
 * and they hold none of the state properties that Minecraft's subclasses of those blocks have.
 */
public class Blocks {
    private static final MappedRegistry<Block> REGISTRY = BuiltInRegistries.registry(ForgeRegistries.Keys.BLOCKS);

    /** AIR */
    public static final Block f_50016_ = register("air", new AirBlock(of().m_280170_().m_60910_().m_60996_()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(stone(1.5F, 6.0F)));
    /** GRANITE */
    public static final Block f_50122_ = register("granite", new Block(stone(1.5F, 6.0F)));
    /** DIORITE */
    public static final Block f_50228_ = register("diorite", new Block(stone(1.5F, 6.0F)));
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", new Block(stone(1.5F, 6.0F)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(of().m_284180_(MapColor.f_283824_).m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(of().m_284180_(MapColor.f_283762_).m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    /** COARSE_DIRT */
    public static final Block f_50546_ = register("coarse_dirt", new Block(of().m_284180_(MapColor.f_283762_).m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    /** PODZOL */
    public static final Block f_50599_ = register("podzol", new Block(of().m_60977_().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    /** COBBLESTONE */
    public static final Block f_50652_ = register("cobblestone", new Block(stone(2.0F, 6.0F)));
    /** OAK_PLANKS */
    public static final Block f_50705_ = register("oak_planks", new Block(of().m_284180_(MapColor.f_283825_).m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    /** WATER */
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, of().m_284180_(MapColor.f_283864_).m_280170_().m_60910_().m_60978_(100.0F).m_278166_(PushReaction.DESTROY).m_278788_()));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(of().m_284180_(MapColor.f_283761_).m_60978_(0.5F).m_60918_(SoundType.f_56746_)));
    /** RED_SAND */
    public static final Block f_49993_ = register("red_sand", new Block(of().m_60978_(0.5F).m_60918_(SoundType.f_56746_)));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(of().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    /** OAK_LOG */
    public static final Block f_49999_ = register("oak_log", log());
    /** SPRUCE_LOG */
    public static final Block f_50000_ = register("spruce_log", log());
    /** BIRCH_LOG */
    public static final Block f_50001_ = register("birch_log", log());
    /** JUNGLE_LOG */
    public static final Block f_50002_ = register("jungle_log", log());
    /** ACACIA_LOG */
    public static final Block f_50003_ = register("acacia_log", log());
    /** DARK_OAK_LOG */
    public static final Block f_50004_ = register("dark_oak_log", log());
    /** MANGROVE_LOG */
    public static final Block f_220832_ = register("mangrove_log", log());
    /** CHERRY_LOG */
    public static final Block f_271170_ = register("cherry_log", log());
    /** OAK_LEAVES */
    public static final Block f_50050_ = register("oak_leaves", leaves());
    /** SPRUCE_LEAVES */
    public static final Block f_50051_ = register("spruce_leaves", leaves());
    /** BIRCH_LEAVES */
    public static final Block f_50052_ = register("birch_leaves", leaves());
    /** JUNGLE_LEAVES */
    public static final Block f_50053_ = register("jungle_leaves", leaves());
    /** ACACIA_LEAVES */
    public static final Block f_50054_ = register("acacia_leaves", leaves());
    /** DARK_OAK_LEAVES */
    public static final Block f_50055_ = register("dark_oak_leaves", leaves());
    /** MANGROVE_LEAVES */
    public static final Block f_220838_ = register("mangrove_leaves", leaves());
    /** CHERRY_LEAVES */
    public static final Block f_271115_ = register("cherry_leaves", leaves());
    /** AZALEA_LEAVES */
    public static final Block f_152470_ = register("azalea_leaves", leaves());
    /** FLOWERING_AZALEA_LEAVES */
    public static final Block f_152471_ = register("flowering_azalea_leaves", leaves());
    /** GRASS */
    public static final Block f_50034_ = register("grass", plant());
    /** FERN */
    public static final Block f_50035_ = register("fern", plant());
    /** TALL_GRASS */
    public static final Block f_50359_ = register("tall_grass", new DoublePlantBlock(of().m_280170_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));
    /** LARGE_FERN */
    public static final Block f_50360_ = register("large_fern", new DoublePlantBlock(of().m_280170_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));
    /** DANDELION */
    public static final Block f_50111_ = register("dandelion", flower());
    /** POPPY */
    public static final Block f_50112_ = register("poppy", flower());
    /** BLUE_ORCHID */
    public static final Block f_50113_ = register("blue_orchid", flower());
    /** ALLIUM */
    public static final Block f_50114_ = register("allium", flower());
    /** AZURE_BLUET */
    public static final Block f_50115_ = register("azure_bluet", flower());
    /** RED_TULIP */
    public static final Block f_50116_ = register("red_tulip", flower());
    /** ORANGE_TULIP */
    public static final Block f_50117_ = register("orange_tulip", flower());
    /** WHITE_TULIP */
    public static final Block f_50118_ = register("white_tulip", flower());
    /** PINK_TULIP */
    public static final Block f_50119_ = register("pink_tulip", flower());
    /** OXEYE_DAISY */
    public static final Block f_50120_ = register("oxeye_daisy", flower());
    /** CORNFLOWER */
    public static final Block f_50121_ = register("cornflower", flower());
    /** LILY_OF_THE_VALLEY */
    public static final Block f_50071_ = register("lily_of_the_valley", flower());
    /** BRICKS */
    public static final Block f_50076_ = register("bricks", new Block(stone(2.0F, 6.0F)));
    /** MOSSY_COBBLESTONE */
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(stone(2.0F, 6.0F)));
    /** OBSIDIAN */
    public static final Block f_50080_ = register("obsidian", new Block(stone(50.0F, 1200.0F)));
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = register("crafting_table", new Block(of().m_284180_(MapColor.f_283825_).m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new Block(of().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_)));
    /** CLAY */
    public static final Block f_50129_ = register("clay", new Block(of().m_60978_(0.6F).m_60918_(SoundType.f_56739_)));
    /** MYCELIUM */
    public static final Block f_50195_ = register("mycelium", new Block(of().m_60977_().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    /** STONE_BRICKS */
    public static final Block f_50222_ = register("stone_bricks", new Block(stone(1.5F, 6.0F)));
    /** HOPPER */
    public static final Block f_50332_ = register("hopper", new HopperBlock(of().m_60999_().m_60913_(3.0F, 4.8F).m_60918_(SoundType.f_56743_).m_60955_()));
    /** NETHER_WART_BLOCK */
    public static final Block f_50451_ = register("nether_wart_block", new Block(of().m_60978_(1.0F)));
    /** ROOTED_DIRT */
    public static final Block f_152549_ = register("rooted_dirt", new Block(of().m_60978_(0.5F)));
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new Block(stone(3.0F, 6.0F)));
    /** TUFF */
    public static final Block f_152496_ = register("tuff", new Block(stone(1.5F, 6.0F)));
    /** CALCITE */
    public static final Block f_152497_ = register("calcite", new Block(stone(0.75F, 0.75F)));

    static {
        REGISTRY.addToTag(BlockTags.f_144274_, "minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt",
                "minecraft:mycelium", "minecraft:rooted_dirt", "minecraft:moss_block", "minecraft:mud", "minecraft:muddy_mangrove_roots");
    }

    private static Properties of() { return Properties.m_284310_(); }

    private static Properties stone(float destroy, float resist) { return of().m_284180_(MapColor.f_283947_).m_60999_().m_60913_(destroy, resist); }

    /**
     * Logs here are plain blocks with no axis property, unlike Minecraft's logs, which are
     * RotatedPillarBlock.
     */
    private static Block log() { return new Block(of().m_284180_(MapColor.f_283825_).m_60978_(2.0F).m_60918_(SoundType.f_56736_)); }

    private static Block leaves() { return new LeavesBlock(of().m_60978_(0.2F).m_60977_().m_60918_(SoundType.f_56740_).m_60955_()); }

    private static Block plant() { return new BushBlock(of().m_280170_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)); }
    private static Block flower() { return new BushBlock(of().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)); }

    private static <B extends Block> B register(String name, B block) {
        REGISTRY.put(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
