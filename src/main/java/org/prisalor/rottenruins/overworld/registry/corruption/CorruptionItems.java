/*
 * Registers the rotten_ruins items in a single deferred item register. Plain materials go through
 * simple, the two syringes are each limited to a one-item stack, five crude tools share one
 * anonymous tier, and a spawn egg is registered for each of the 23 mobs that CorruptionEntityTypes
 * registers through registerMob. The egg fields read static RegistryObjects from
 * CorruptionEntityTypes, so initializing this class also initializes that one. Every supplier here
 * runs only when Forge processes the item registry.
 */
package org.prisalor.rottenruins.overworld.registry.corruption;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 腐朽遗迹物品注册：材料、注射器、简陋武器与生物蛋。
 */
public class CorruptionItems {
    /**
     * Must precede simple, egg and every field that uses them. Static fields initialize top to
     * bottom, and an earlier caller would see null.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "rotten_ruins");

    /**
     * Registers an item with default properties under the name exactly as given, so infection_bone
     * becomes the key infection_bone.
     */
    private static RegistryObject<Item> simple(String name) {
        return ITEMS.register(name, () -> new Item(new Item.Properties()));
    }

    /**
     * Appends _spawn_egg to the name, so corruption_zombie becomes corruption_zombie_spawn_egg.
     * The RegistryObject is passed as a supplier rather than resolved with get, so the entity type
     * is looked up through ForgeSpawnEggItem instead of while this item is being built. The bound
     * admits only types whose entity class extends Mob.
     */
    private static RegistryObject<Item> egg(String name, Supplier<? extends EntityType<? extends Mob>> type) {
        return ITEMS.register(name + "_spawn_egg", () ->
                new ForgeSpawnEggItem(type, -1, -1, new Item.Properties()));
    }

    // 材料
    public static final RegistryObject<Item> INFECTION_BONE = simple("infection_bone");
    public static final RegistryObject<Item> HARD_FRAGMENTS = simple("hard_fragments");
    public static final RegistryObject<Item> CHITIN_POLYMER = simple("chitin_polymer");
    public static final RegistryObject<Item> LIVE_MEAT = simple("live_meat");
    public static final RegistryObject<Item> HOST_MEAT = simple("host_meat");
    public static final RegistryObject<Item> HOST_CARAPACE = simple("host_carapace");
    public static final RegistryObject<Item> HOST_TOOTH = simple("host_tooth");
    public static final RegistryObject<Item> DEGENERATE_HEART = simple("degenerate_heart");
    public static final RegistryObject<Item> LONG_ARM_BEAST_HEAD = simple("long_arm_beast_head");
    public static final RegistryObject<Item> LONG_ARM_BEAST_TOOTH = simple("long_arm_beast_tooth");
    public static final RegistryObject<Item> ACID_SAC = simple("acid_sac");
    /**
     * This acid_ball is in the item registry, so it does not collide with the acid_ball entity
     * type, which has the same name in a different registry.
     */
    public static final RegistryObject<Item> ACID_BALL = simple("acid_ball");
    // 注射器（最大堆叠 1）
    public static final RegistryObject<Item> SYRINGE = ITEMS.register("syringe", () ->
            new Item(new Item.Properties().m_41487_(1)));
    /**
     * Built exactly like SYRINGE; the two differ only by their registry names.
     */
    public static final RegistryObject<Item> SYRINGE_BLOODY_CONCENTRATE = ITEMS.register("syringe_bloody_concentrate", () ->
            new Item(new Item.Properties().m_41487_(1)));

    /**
     * A single tier instance shared by all five crude tools. Its methods return fixed constants
     * and an ingredient made from one vanilla item, so changing a value here changes every crude
     * tool at once.
     */
    private static final Tier CRUDE_TIER = new Tier() {
        public int m_6609_() { return 131; }
        public float m_6624_() { return 4.0F; }
        public float m_6631_() { return 0.5F; }
        public int m_6604_() { return 1; }
        public int m_6601_() { return 5; }
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(Items.f_42583_);
        }
    };

    // 简陋武器 5
    public static final RegistryObject<Item> CRUDE_SWORD = ITEMS.register("crude_sword", () -> new SwordItem(CRUDE_TIER, 3, -2.4F, new Item.Properties()));
    /**
     * After the tier, each vanilla tool constructor takes a damage modifier and an attack-speed
     * modifier. The axe and shovel take floats for damage, while the sword, pickaxe and hoe take
     * ints.
     */
    public static final RegistryObject<Item> CRUDE_AXE = ITEMS.register("crude_axe", () -> new AxeItem(CRUDE_TIER, 6.0F, -3.2F, new Item.Properties()));
    public static final RegistryObject<Item> CRUDE_PICKAXE = ITEMS.register("crude_pickaxe", () -> new PickaxeItem(CRUDE_TIER, 1, -2.8F, new Item.Properties()));
    public static final RegistryObject<Item> CRUDE_SHOVEL = ITEMS.register("crude_shovel", () -> new ShovelItem(CRUDE_TIER, 1.5F, -3.0F, new Item.Properties()));
    /**
     * The hoe's damage modifier of -2 subtracts two from the damage it would otherwise get from
     * the tier.
     */
    public static final RegistryObject<Item> CRUDE_HOE = ITEMS.register("crude_hoe", () -> new HoeItem(CRUDE_TIER, -2, -1.0F, new Item.Properties()));

    // 生物蛋
    public static final RegistryObject<Item> CORRUPTION_ZOMBIE_SPAWN_EGG = egg("corruption_zombie", CorruptionEntityTypes.CORRUPTION_ZOMBIE);
    /**
     * Each egg passes the matching CorruptionEntityTypes field. The name string and the field must
     * refer to the same mob, or the egg's key and the entity it spawns will disagree.
     */
    public static final RegistryObject<Item> CORRUPTION_PLAYER_SPAWN_EGG = egg("corruption_player", CorruptionEntityTypes.CORRUPTION_PLAYER);
    public static final RegistryObject<Item> CORRUPTION_COW_SPAWN_EGG = egg("corruption_cow", CorruptionEntityTypes.CORRUPTION_COW);
    public static final RegistryObject<Item> CORRUPTION_SHEEP_SPAWN_EGG = egg("corruption_sheep", CorruptionEntityTypes.CORRUPTION_SHEEP);
    public static final RegistryObject<Item> CORRUPTION_PIG_SPAWN_EGG = egg("corruption_pig", CorruptionEntityTypes.CORRUPTION_PIG);
    public static final RegistryObject<Item> CORRUPTION_BAT_SPAWN_EGG = egg("corruption_bat", CorruptionEntityTypes.CORRUPTION_BAT);
    public static final RegistryObject<Item> CORRUPTION_SKELETON_SPAWN_EGG = egg("corruption_skeleton", CorruptionEntityTypes.CORRUPTION_SKELETON);
    public static final RegistryObject<Item> CORRUPTION_BONE_RUINS_SPAWN_EGG = egg("corruption_bone_ruins", CorruptionEntityTypes.CORRUPTION_BONE_RUINS);
    public static final RegistryObject<Item> CORRUPTION_VILLAGER_SPAWN_EGG = egg("corruption_villager", CorruptionEntityTypes.CORRUPTION_VILLAGER);
    public static final RegistryObject<Item> CORRUPTION_WOLF_SPAWN_EGG = egg("corruption_wolf", CorruptionEntityTypes.CORRUPTION_WOLF);
    public static final RegistryObject<Item> CORRUPTION_CHICKEN_SPAWN_EGG = egg("corruption_chicken", CorruptionEntityTypes.CORRUPTION_CHICKEN);
    public static final RegistryObject<Item> DEGENERATE_PIG_SPAWN_EGG = egg("degenerate_pig", CorruptionEntityTypes.DEGENERATE_PIG);
    public static final RegistryObject<Item> DEGENERATE_ZOMBIE_SPAWN_EGG = egg("degenerate_zombie", CorruptionEntityTypes.DEGENERATE_ZOMBIE);
    public static final RegistryObject<Item> DEGENERATE_VILLAGER_SPAWN_EGG = egg("degenerate_villager", CorruptionEntityTypes.DEGENERATE_VILLAGER);
    public static final RegistryObject<Item> DEGENERATE_COW_SPAWN_EGG = egg("degenerate_cow", CorruptionEntityTypes.DEGENERATE_COW);
    public static final RegistryObject<Item> GROVELER_SPAWN_EGG = egg("groveler", CorruptionEntityTypes.GROVELER);
    public static final RegistryObject<Item> ATTACKER_SPAWN_EGG = egg("attacker", CorruptionEntityTypes.ATTACKER);
    public static final RegistryObject<Item> BEARER_SPAWN_EGG = egg("bearer", CorruptionEntityTypes.BEARER);
    public static final RegistryObject<Item> LONG_ARM_BEAST_SPAWN_EGG = egg("long_arm_beast", CorruptionEntityTypes.LONG_ARM_BEAST);
    public static final RegistryObject<Item> SHOCKER_SPAWN_EGG = egg("shocker", CorruptionEntityTypes.SHOCKER);
    public static final RegistryObject<Item> HUMUS_COLUMN_SPAWN_EGG = egg("humus_column", CorruptionEntityTypes.HUMUS_COLUMN);
    public static final RegistryObject<Item> SUMMONING_PILLAR_SPAWN_EGG = egg("summoning_pillar", CorruptionEntityTypes.SUMMONING_PILLAR);
    /**
     * This is the last egg. None of the seven skill entities gets one, and egg would accept them
     * only if their entity classes extended Mob.
     */
    public static final RegistryObject<Item> ORIGINAL_BUG_SPAWN_EGG = egg("original_bug", CorruptionEntityTypes.ORIGINAL_BUG);
}
