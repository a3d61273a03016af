// Stand-in for Minecraft's Enchantments: the vanilla enchantments this mod reads (plus looting for loot), registered under their vanilla ids with vanilla levels, costs and damage bonus.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    private static final EquipmentSlot[] MAINHAND = {EquipmentSlot.MAINHAND};

    /** SHARPNESS */
    public static final Enchantment f_44977_ = register("sharpness", new Simple(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, 1, 11, 20, true) {
        @Override public float m_7335_(int level, MobType type) { return 1.0F + (float) Math.max(0, level - 1) * 0.5F; }
        @Override public boolean m_6081_(ItemStack stack) { return stack.m_41720_() instanceof AxeItem || super.m_6081_(stack); }
    });
    /** KNOCKBACK */
    public static final Enchantment f_44980_ = register("knockback", new Simple(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2, 5, 20, 50, false));
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = register("fire_aspect", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2, 10, 20, 50, false));
    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = register("looting", new Simple(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, 15, 9, 50, false));
    /** SILK_TOUCH */
    public static final Enchantment f_44985_ = register("silk_touch", new Simple(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 1, 15, 0, 50, false));

    private static Enchantment register(String name, Enchantment enchantment) {
        BuiltInRegistries.registry(ForgeRegistries.Keys.ENCHANTMENTS).put(new ResourceLocation("minecraft", name), enchantment);
        return enchantment;
    }

    /** A main-hand enchantment with vanilla's level range and cost steps (max cost = own or base min cost + extra). */
    private static class Simple extends Enchantment {
        private final int maxLevel, baseCost, costStep, extraCost;
        private final boolean extraOnOwnCost;

        Simple(Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel, int baseCost, int costStep, int extraCost, boolean extraOnOwnCost) {
            super(rarity, category, MAINHAND);
            this.maxLevel = maxLevel; this.baseCost = baseCost; this.costStep = costStep; this.extraCost = extraCost; this.extraOnOwnCost = extraOnOwnCost;
        }

        @Override public int m_6586_() { return maxLevel; }
        @Override public int m_6183_(int level) { return baseCost + (level - 1) * costStep; }
        @Override public int m_6175_(int level) { return (extraOnOwnCost ? m_6183_(level) : 1 + level * 10) + extraCost; }
    }
}
