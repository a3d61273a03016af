/*
 * Registers one enchantment under the rotten_ruins namespace. It is built as an anonymous
 * Enchantment subclass of uncommon rarity for the main hand, whose overrides return fixed numbers
 * and check the item type.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.content.magic.base.StaffBase;

/**
 * Wand-specific enchantments.
 */
public final class WandEnchantments {

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "rotten_ruins");

    /** Mana efficiency - 节魔; only applies to staffs. */
    public static final RegistryObject<Enchantment> EFFICIENCY =
            ENCHANTMENTS.register("mana_efficiency", () -> new Enchantment(
                    Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE,
                    new EquipmentSlot[]{EquipmentSlot.MAINHAND}) {
                @Override public int m_6586_() { return 5; }
                // Grows by 10 per level starting from 8, so level 1 gives 8, level 3 gives 28 and
                // level 5 gives 48.
                @Override public int m_6183_(int level) { return 8 + 10 * (level - 1); }
                // Always 25 above the method before it for the same level, so level 2 pairs 18
                // with 43.
                @Override public int m_6175_(int level) { return m_6183_(level) + 25; }
                // The category passed above is BREAKABLE, but this override accepts only stacks
                // whose m_41720_ result is a StaffBase.
                @Override public boolean m_6081_(ItemStack stack) {
                    return stack.m_41720_() instanceof StaffBase;
                }
            });

    private WandEnchantments() {}
}
