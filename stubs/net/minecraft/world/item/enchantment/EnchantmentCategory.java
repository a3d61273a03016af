// Stand-in for Minecraft's EnchantmentCategory: which items an enchantment kind fits (the categories this mod and the vanilla enchantments here use).
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    WEAPON(item -> item instanceof SwordItem),
    DIGGER(item -> item instanceof DiggerItem),
    BREAKABLE(Item::m_41465_);

    private final Predicate<Item> delegate;

    EnchantmentCategory(Predicate<Item> delegate) { this.delegate = delegate; }

    /** canEnchant */
    public boolean m_7454_(Item item) { return delegate.test(item); }
}
