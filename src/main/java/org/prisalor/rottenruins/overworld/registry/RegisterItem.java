/*
 * Queues the hall's items on the deferred register that RegisterBlock also fills with block items.
 * The items are crafting materials, source plates and bottles, a custom tool tier with its tools,
 * blade and thrown weapons, spawn eggs, wands and spell items. Small helpers (simple, bottle,
 * wand) fix the properties of whole families, while one-off items are registered inline or through
 * their own no-argument constructors. Every supplier runs only when the register fires, which lets
 * suppliers read other entries such as MANA_BOTTLE, DOMERITE_INGOT or entity types through get().
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.overworld.registry.items.BoomerangItem;
import org.prisalor.rottenruins.overworld.registry.items.CrimsonVow;
import org.prisalor.rottenruins.overworld.registry.items.DomeriteSword;
import org.prisalor.rottenruins.overworld.registry.items.SilentDaylight;
import org.prisalor.rottenruins.overworld.registry.items.SimpleFieldMeterItem;
import org.prisalor.rottenruins.content.magic.WandItem;
import org.prisalor.rottenruins.content.magic.spell.ArcaneStep;
import org.prisalor.rottenruins.content.magic.spell.BarkArmor;
import org.prisalor.rottenruins.content.magic.spell.FlameSlash;
import org.prisalor.rottenruins.content.magic.spell.HolyWings;
import org.prisalor.rottenruins.content.magic.spell.ShieldWard;
import org.prisalor.rottenruins.content.magic.spell.BlackHole;
import org.prisalor.rottenruins.content.magic.spell.FireBall;
import org.prisalor.rottenruins.content.magic.spell.OlympiadCube;
import org.prisalor.rottenruins.content.magic.spell.SpearOfJudgment;
import org.prisalor.rottenruins.content.magic.spell.BriarSnare;
import org.prisalor.rottenruins.content.magic.spell.FreezingRain;
import org.prisalor.rottenruins.content.magic.spell.PurifyingLight;
import org.prisalor.rottenruins.content.magic.spell.SoulDrink;
import org.prisalor.rottenruins.content.magic.spell.Sprint;
import org.prisalor.rottenruins.content.magic.spell.SuppressionField;
import org.prisalor.rottenruins.content.magic.spell.TidalPulse;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.overworld.registry.items.TrueCopper;
import org.prisalor.rottenruins.overworld.registry.items.verdict.DomeriteLongsword;

/**
 * 大厅物品注册：材料、储魔瓶与魔力板、武器与工具。
 * 方块物品由 RegisterBlock 注册到同一个 ITEMS。
 */
public class RegisterItem {
    /**
     * Must stay above every field below, since static initializers run in text order.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "rotten_ruins");

    /** Plain items use default properties, so they stack to 64. */
    private static RegistryObject<Item> simple(String name) {
        // Used for every material, chip and plate below that needs no behaviour of its own.
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * An element bottle hands back the empty MANA_BOTTLE when used in a recipe. MANA_BOTTLE is
     * registered first, so its get() works when these suppliers run.
     */
    private static RegistryObject<Item> bottle(String name) {
        // bottle() is written above MANA_BOTTLE, which is legal because the lambda reads the
        // static field only when it runs, long after class initialization has set it.
        return ITEMS.register(name, () -> new Item(new Item.Properties().m_41495_(MANA_BOTTLE.get())));
    }

    // 材料
    public static final RegistryObject<Item> EXAMPLE_ITEM = simple("example_item");
    public static final RegistryObject<Item> HALL_BONE_FRAGMENTS = simple("hall_bone_fragments");
    public static final RegistryObject<Item> HALL_TENDON = simple("hall_tendon");
    public static final RegistryObject<Item> BONECRUSHER_CORE = simple("bonecrusher_core");
    public static final RegistryObject<Item> INF_ENDER_PEAR = simple("inf_ender_pear");
    public static final RegistryObject<Item> DOMITE_ORE = simple("domite_ore");
    public static final RegistryObject<Item> DOMERITE_ORE = simple("domerite_ore");
    public static final RegistryObject<Item> DOMITE_CRYSTAL = simple("domite_crystal");
    /**
     * Also the repair ingredient of DOMERITE_TIER, so renaming or removing it affects every
     * domerite tool.
     */
    public static final RegistryObject<Item> DOMERITE_INGOT = simple("domerite_ingot");
    public static final RegistryObject<Item> DOMERITE_STICK = simple("domerite_stick");
    public static final RegistryObject<Item> ACID_ANOMALY_EXTRACT = simple("acid_anomaly_extract");
    public static final RegistryObject<Item> COLD_ANOMALY_EXTRACT = simple("cold_anomaly_extract");
    public static final RegistryObject<Item> HEAT_ANOMALY_EXTRACT = simple("heat_anomaly_extract");
    public static final RegistryObject<Item> VOID_SHARD = simple("void_shard");
    /**
     * The one material that is food; it passes FoodProperties built inline instead of going
     * through simple().
     */
    public static final RegistryObject<Item> VOID_ESSENCE = ITEMS.register("void_essence", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_())));
    public static final RegistryObject<Item> VOID_RUNE = simple("void_rune");
    public static final RegistryObject<Item> DEATH_STAR = simple("death_star");
    public static final RegistryObject<Item> MAGIC_CATA = simple("magic_cata");

    // 源能：充能砂、芯片、魔力板、储魔瓶
    public static final RegistryObject<Item> SOURCE_CHARGE_SAND = simple("source_charge_sand");
    public static final RegistryObject<Item> CHIP_NULL = simple("chip_null");
    public static final RegistryObject<Item> CHIP_ENHANCED = simple("chip_enhanced");
    public static final RegistryObject<Item> CHIP_SCAN = simple("chip_scan");
    public static final RegistryObject<Item> CHIP_EXTRACT = simple("chip_extract");
    /**
     * One source plate and seven school plates, all plain items with no behaviour set here.
     */
    public static final RegistryObject<Item> SOURCE_MANA_PLATE = simple("source_mana_plate");
    public static final RegistryObject<Item> LIGHT_MANA_PLATE = simple("light_mana_plate");
    public static final RegistryObject<Item> FIRE_MANA_PLATE = simple("fire_mana_plate");
    public static final RegistryObject<Item> WATER_MANA_PLATE = simple("water_mana_plate");
    public static final RegistryObject<Item> NATURE_MANA_PLATE = simple("nature_mana_plate");
    public static final RegistryObject<Item> DEATH_MANA_PLATE = simple("death_mana_plate");
    public static final RegistryObject<Item> VOID_MANA_PLATE = simple("void_mana_plate");
    public static final RegistryObject<Item> MYSTERIOUS_MANA_PLATE = simple("mysterious_mana_plate");
    /** The empty bottle: the collector's input and every element bottle's crafting remainder. */
    public static final RegistryObject<Item> MANA_BOTTLE = simple("mana_bottle");
    public static final RegistryObject<Item> LIGHT_MANA_BOTTLE = bottle("light_mana_bottle");
    public static final RegistryObject<Item> FIRE_MANA_BOTTLE = bottle("fire_mana_bottle");
    public static final RegistryObject<Item> WATER_MANA_BOTTLE = bottle("water_mana_bottle");
    public static final RegistryObject<Item> NATURE_MANA_BOTTLE = bottle("nature_mana_bottle");
    public static final RegistryObject<Item> DEATH_MANA_BOTTLE = bottle("death_mana_bottle");
    public static final RegistryObject<Item> VOID_MANA_BOTTLE = bottle("void_mana_bottle");
    public static final RegistryObject<Item> MYSTERIOUS_MANA_BOTTLE = bottle("mysterious_mana_bottle");

    /**
     * One tier backs the five domerite tools. Its ore needs a diamond tool, so the tier sits one
     * level above diamond and is repaired with the ingot.
     */
    private static final Tier DOMERITE_TIER = new Tier() {
        // This single Tier object is shared by the five domerite tools and the longsword, so
        // changing a value here changes all six items.
        public int m_6609_() { return 1800; }
        public float m_6624_() { return 9.0F; }
        public float m_6631_() { return 3.5F; }
        public int m_6604_() { return 4; }
        public int m_6601_() { return 15; }
        // Runs only when the repair ingredient is asked for, not while this class initializes, and
        // it builds a new Ingredient on every call.
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(DOMERITE_INGOT.get());
        }
    };

    // 武器与工具
    public static final RegistryObject<Item> VOID_SWORD = ITEMS.register("void_sword", () -> new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /**
     * Passes the same sword numbers as VOID_SWORD, so the gap between them comes from the tier and
     * from whatever DomeriteSword itself adds.
     */
    public static final RegistryObject<Item> DOMERITE_SWORD = ITEMS.register("domerite_sword", () -> new DomeriteSword(DOMERITE_TIER, 3, -2.4F, new Item.Properties()));
    /**
     * -2.8F leaves 1.2 attacks per second from the base 4.0; the axe and shovel below use -3.0F,
     * which gives 1.0.
     */
    public static final RegistryObject<Item> DOMERITE_PICKAXE = ITEMS.register("domerite_pickaxe", () -> new PickaxeItem(DOMERITE_TIER, 1, -2.8F, new Item.Properties()));
    public static final RegistryObject<Item> DOMERITE_AXE = ITEMS.register("domerite_axe", () -> new AxeItem(DOMERITE_TIER, 5.0F, -3.0F, new Item.Properties()));
    public static final RegistryObject<Item> DOMERITE_SHOVEL = ITEMS.register("domerite_shovel", () -> new ShovelItem(DOMERITE_TIER, 1.5F, -3.0F, new Item.Properties()));
    /**
     * The -4 is added to the tier's damage bonus, and 0.0F leaves the base speed of 4.0 untouched,
     * so the hoe swings fastest of the set.
     */
    public static final RegistryObject<Item> DOMERITE_HOE = ITEMS.register("domerite_hoe", () -> new HoeItem(DOMERITE_TIER, -4, 0.0F, new Item.Properties()));

    // 刀气武器：精青短剑与天穹裁决（多梅里特长剑）
    public static final RegistryObject<Item> TRUE_COPPER = ITEMS.register("true_copper", TrueCopper::new);
    /**
     * Only the tier and properties are passed; any damage or speed numbers are left to
     * DomeriteLongsword.
     */
    public static final RegistryObject<Item> DOMERITE_LONGSWORD = ITEMS.register("domerite_longsword", () -> new DomeriteLongsword(DOMERITE_TIER, new Item.Properties()));
    /**
     * An iron-tier sword with 1 extra damage and -2.0F speed, giving 2.0 attacks per second:
     * faster and weaker than VOID_SWORD.
     */
    public static final RegistryObject<Item> DEATH_DAGGER = ITEMS.register("death_dagger", () -> new SwordItem(Tiers.IRON, 1, -2.0F, new Item.Properties()));

    /** 绯红誓约：可格挡，潜行举剑蓄势展开法阵。 */
    public static final RegistryObject<Item> CRIMSON_VOW = ITEMS.register("crimson_vow", CrimsonVow::new);

    /** 寂寒白日：命中后追加三道寒冰刀气，举剑张开寒霜领域。 */
    public static final RegistryObject<Item> SILENT_DAYLIGHT = ITEMS.register("silent_daylight", SilentDaylight::new);

    /** 王庭回旋镖：每次投掷耗 1 点耐久（IBoomerangItem 默认），耐久 250。 */
    public static final RegistryObject<Item> HALL_BOOMERANG = ITEMS.register("hall_boomerang", () -> new BoomerangItem(new Item.Properties().m_41503_(250)));

    // 工具
    public static final RegistryObject<Item> SIMPLE_FIELD_METER = ITEMS.register("simple_field_meter", SimpleFieldMeterItem::new);

    // 刷怪蛋（大厅生物）
    public static final RegistryObject<Item> INF_PLAYER_SPAWN_EGG = ITEMS.register("inf_player_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.INF_PLAYER, -1, -1, new Item.Properties()));
    /**
     * ForgeSpawnEggItem takes the entity type's registry object rather than the type itself, so
     * the egg can exist before entity types are filled. Every egg passes -1 for both colours.
     */
    public static final RegistryObject<Item> INF_ENDERMAN_SPAWN_EGG = ITEMS.register("inf_enderman_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.INF_ENDERMAN, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> INF_SKELETON_SPAWN_EGG = ITEMS.register("inf_skeleton_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.INF_SKELETON, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> BONECRUSHER_SPAWN_EGG = ITEMS.register("bonecrusher_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.BONECRUSHER, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> HEAVY_BOMB_SPAWN_EGG = ITEMS.register("heavy_bomb_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.HEAVY_BOMB, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> RAMPART_SPAWN_EGG = ITEMS.register("rampart_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.RAMPART, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> COLLAPSAR_SPAWN_EGG = ITEMS.register("collapsar_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.COLLAPSAR, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> WINDING_COLUMN_SPAWN_EGG = ITEMS.register("winding_column_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.WINDING_COLUMN, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> SCOUT_SPAWN_EGG = ITEMS.register("scout_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.SCOUT, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> ABNORMAL_SQUID_SPAWN_EGG = ITEMS.register("abnormal_squid_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.ABNORMAL_SQUID, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> PURSUER_SPAWN_EGG = ITEMS.register("pursuer_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.PURSUER, -1, -1, new Item.Properties()));
    public static final RegistryObject<Item> MONOLITH_SPAWN_EGG = ITEMS.register("monolith_spawn_egg",
            () -> new ForgeSpawnEggItem(EntityTypeRegistry.MONOLITH, -1, -1, new Item.Properties()));
    // 魔杖：空法杖没有储魔 (0)，七系法杖 500，通用法杖 2500；每次施法耗 1 点耐久
    private static RegistryObject<Item> wand(String name, MagicType type, int capacity, int durability) {
        // A positive durability makes the wand damageable. A value of 0, used only by WAND, takes
        // the other branch instead. WAND_NATURE, for example, passes 250 and gets a durability of
        // 250.
        return ITEMS.register(name, () -> new WandItem(durability > 0
                ? new Item.Properties().m_41503_(durability)
                : new Item.Properties().m_41487_(1), type, capacity));
    }

    /**
     * WAND, WAND_MYSTERIOUS and WAND_COMMON all use MagicType.MYSTERIOUS and differ only in
     * capacity and durability.
     */
    public static final RegistryObject<Item> WAND = wand("wand", MagicType.MYSTERIOUS, 0, 0);
    /**
     * The seven school wands share WandItem.NORMAL_CAPACITY and 250 durability, and differ only in
     * MagicType.
     */
    public static final RegistryObject<Item> WAND_NATURE = wand("wand_nature", MagicType.NATURE, WandItem.NORMAL_CAPACITY, 250);
    public static final RegistryObject<Item> WAND_FIRE = wand("wand_fire", MagicType.FIRE, WandItem.NORMAL_CAPACITY, 250);
    public static final RegistryObject<Item> WAND_DEATH = wand("wand_death", MagicType.DEATH, WandItem.NORMAL_CAPACITY, 250);
    public static final RegistryObject<Item> WAND_LIGHT = wand("wand_light", MagicType.LIGHT, WandItem.NORMAL_CAPACITY, 250);
    public static final RegistryObject<Item> WAND_VOID = wand("wand_void", MagicType.VOID, WandItem.NORMAL_CAPACITY, 250);
    public static final RegistryObject<Item> WAND_WATER = wand("wand_water", MagicType.WATER, WandItem.NORMAL_CAPACITY, 250);
    public static final RegistryObject<Item> WAND_MYSTERIOUS = wand("wand_mysterious", MagicType.MYSTERIOUS, WandItem.NORMAL_CAPACITY, 250);
    /**
     * The common wand has four times the school wands' durability, 1000, and uses
     * WandItem.COMMON_CAPACITY.
     */
    public static final RegistryObject<Item> WAND_COMMON = wand("wand_common", MagicType.MYSTERIOUS, WandItem.COMMON_CAPACITY, 1000);

    // 法术
    public static final RegistryObject<Item> PURIFYING_LIGHT = ITEMS.register("purifying_light", PurifyingLight::new);
    public static final RegistryObject<Item> SOUL_DRINK = ITEMS.register("soul_drink", SoulDrink::new);
    public static final RegistryObject<Item> SPRINT = ITEMS.register("sprint", Sprint::new);
    public static final RegistryObject<Item> SUPPRESSION_FIELD = ITEMS.register("suppression_field", SuppressionField::new);
    public static final RegistryObject<Item> TIDAL_PULSE = ITEMS.register("tidal_pulse", TidalPulse::new);
    public static final RegistryObject<Item> BRIAR_SNARE = ITEMS.register("briar_snare", BriarSnare::new);
    public static final RegistryObject<Item> ARCANE_STEP = ITEMS.register("arcane_step", ArcaneStep::new);
    public static final RegistryObject<Item> FREEZING_RAIN = ITEMS.register("freezing_rain", FreezingRain::new);
    public static final RegistryObject<Item> SPEAR_OF_JUDGMENT = ITEMS.register("spear_of_judgment", SpearOfJudgment::new);
    public static final RegistryObject<Item> FIRE_BALL = ITEMS.register("fire_ball", FireBall::new);
    public static final RegistryObject<Item> OLYMPIAD_CUBE = ITEMS.register("olympiad_cube", OlympiadCube::new);
    public static final RegistryObject<Item> BLACK_HOLE = ITEMS.register("black_hole", BlackHole::new);
    public static final RegistryObject<Item> SHIELD_WARD = ITEMS.register("shield_ward", ShieldWard::new);
    public static final RegistryObject<Item> FLAME_SLASH = ITEMS.register("flame_slash", FlameSlash::new);
    public static final RegistryObject<Item> HOLY_WINGS = ITEMS.register("holy_wings", HolyWings::new);
    public static final RegistryObject<Item> BARK_ARMOR = ITEMS.register("bark_armor", BarkArmor::new);
}
