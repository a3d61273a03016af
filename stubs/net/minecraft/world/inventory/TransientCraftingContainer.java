// Stand-in for Minecraft's TransientCraftingContainer: a crafting grid held in memory that tells its menu when it changes.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width, height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this(menu, width, height, NonNullList.m_122780_(width * height, ItemStack.f_41583_));
    }

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height, NonNullList<ItemStack> items) {
        this.items = items; this.menu = menu; this.width = width; this.height = height;
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    /**
     * A negative slot gives the empty stack in this stub; vanilla
     * TransientCraftingContainer.getItem checks only the upper bound, so there a negative slot
     * fails on the list lookup.
     */
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, count);
        if (!removed.m_41619_()) menu.m_6199_(this);
        return removed;
    }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); menu.m_6199_(this); }
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { items.clear(); }
    @Override public int m_39347_() { return width; }
    @Override public int m_39346_() { return height; }
}
