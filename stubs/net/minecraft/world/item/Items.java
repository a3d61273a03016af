// Stand-in for Minecraft's Items: the vanilla items this mod reads, registered under their vanilla ids with vanilla stack sizes, durability and rarity.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/**
 * Several entries are bare Item objects with less than vanilla gives them: golden_apple and
 * enchanted_golden_apple carry no food, nether_star has no enchantment glint, conduit,
 * ancient_debris, wither_skeleton_skull and dragon_head are not block items, and shield, the
 * buckets, potion, ender_pearl and enchanted_book lack their vanilla item classes, so none of
 * their vanilla use behaviour (eating, blocking, placing, fluid pickup, throwing, drinking) comes
 * from these objects.
 */
public class Items {
    /** AIR */ public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** DISPENSER */ public static final Item f_41855_ = plain("dispenser");
    /** IRON_BLOCK */ public static final Item f_41913_ = plain("iron_block");
    /** OBSIDIAN */ public static final Item f_41999_ = plain("obsidian");
    /** VINE */ public static final Item f_42029_ = plain("vine");
    /** GLOWSTONE */ public static final Item f_42054_ = plain("glowstone");
    /** PRISMARINE */ public static final Item f_42192_ = plain("prismarine");
    /** DARK_PRISMARINE */ public static final Item f_42194_ = plain("dark_prismarine");
    /** SLIME_BLOCK */ public static final Item f_42204_ = plain("slime_block");
    /** DIRT */ public static final Item f_42329_ = register("dirt", new BlockItem(Blocks.f_50493_, new Item.Properties()));
    /** IRON_DOOR */ public static final Item f_42341_ = plain("iron_door");
    /** SCUTE */ public static final Item f_42355_ = plain("scute");
    /** BLUE_ICE */ public static final Item f_42363_ = plain("blue_ice");
    /** CONDUIT */ public static final Item f_42364_ = register("conduit", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /** IRON_SWORD */ public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /** IRON_AXE */ public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    /** DIAMOND_SWORD */ public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    /** STICK */ public static final Item f_42398_ = plain("stick");
    /** FEATHER */ public static final Item f_42402_ = plain("feather");
    /** DIAMOND */ public static final Item f_42415_ = plain("diamond");
    /** IRON_INGOT */ public static final Item f_42416_ = plain("iron_ingot");
    /** NETHERITE_INGOT */ public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    /** NETHERITE_SCRAP */ public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties().m_41486_()));
    /** GOLDEN_APPLE */ public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /** ENCHANTED_GOLDEN_APPLE */ public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    /** BUCKET */ public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    /** WATER_BUCKET */ public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /** LAVA_BUCKET */ public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /** BONE_MEAL */ public static final Item f_42499_ = plain("bone_meal");
    /** MAGMA_CREAM */ public static final Item f_42542_ = plain("magma_cream");
    /** ENDER_EYE */ public static final Item f_42545_ = plain("ender_eye");
    /** ROTTEN_FLESH */ public static final Item f_42583_ = plain("rotten_flesh");
    /** ENDER_PEARL */ public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    /** BLAZE_ROD */ public static final Item f_42585_ = plain("blaze_rod");
    /** GHAST_TEAR */ public static final Item f_42586_ = plain("ghast_tear");
    /** POTION */ public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    /** GLASS_BOTTLE */ public static final Item f_42590_ = plain("glass_bottle");
    /** EXPERIENCE_BOTTLE */ public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** FIRE_CHARGE */ public static final Item f_42613_ = plain("fire_charge");
    /** POISONOUS_POTATO */ public static final Item f_42675_ = plain("poisonous_potato");
    /** WITHER_SKELETON_SKULL */ public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** DRAGON_HEAD */ public static final Item f_42683_ = register("dragon_head", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    /** NETHER_STAR */ public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** FIREWORK_ROCKET */ public static final Item f_42688_ = plain("firework_rocket");
    /** ENCHANTED_BOOK */ public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /** PHANTOM_MEMBRANE */ public static final Item f_42714_ = plain("phantom_membrane");
    /** NAUTILUS_SHELL */ public static final Item f_42715_ = plain("nautilus_shell");
    /** HEART_OF_THE_SEA */ public static final Item f_42716_ = register("heart_of_the_sea", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    /** END_CRYSTAL */ public static final Item f_42729_ = register("end_crystal", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /** CHORUS_FRUIT */ public static final Item f_42730_ = plain("chorus_fruit");
    /** DRAGON_BREATH */ public static final Item f_42735_ = register("dragon_breath", new Item(new Item.Properties().m_41495_(f_42590_).m_41497_(Rarity.UNCOMMON)));
    /** SHIELD */ public static final Item f_42740_ = register("shield", new Item(new Item.Properties().m_41503_(336)));
    /** HONEY_BOTTLE */ public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties().m_41495_(f_42590_).m_41487_(16)));
    /** ANCIENT_DEBRIS */ public static final Item f_42792_ = register("ancient_debris", new Item(new Item.Properties().m_41486_()));
    /** LIGHTNING_ROD */ public static final Item f_151041_ = plain("lightning_rod");
    /** COPPER_INGOT */ public static final Item f_151052_ = plain("copper_ingot");
    /** POWDER_SNOW_BUCKET */ public static final Item f_151055_ = register("powder_snow_bucket", new Item(new Item.Properties().m_41487_(1)));
    /** SCULK_CATALYST */ public static final Item f_220194_ = plain("sculk_catalyst");
    /** SCULK_SHRIEKER */ public static final Item f_220195_ = plain("sculk_shrieker");
    /** ECHO_SHARD */ public static final Item f_220224_ = plain("echo_shard");

    /**
     * Builds a bare Item; vanilla makes dispenser, obsidian, glowstone, iron_door, lightning_rod
     * and the sculk blocks block items tied to their blocks, and rotten_flesh, poisonous_potato
     * and chorus_fruit foods, so items made here neither place a block nor carry food.
     */
    private static Item plain(String name) { return register(name, new Item(new Item.Properties())); }

    private static Item register(String name, Item item) {
        BuiltInRegistries.registry(net.minecraftforge.registries.ForgeRegistries.Keys.ITEMS).put(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
