// Stand-in for Minecraft's Slot: one container slot shown in a menu, with its placement and pickup rules.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** container */
    public final Container f_40218_;
    /** index (in the menu) */
    public int f_40219_;
    /** x */
    public int f_40220_;
    /** y */
    public int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** onTake */
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    /** mayPlace */
    public boolean m_5857_(ItemStack stack) { return true; }
    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    /** setByPlayer */
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    /** set */
    public void m_5852_(ItemStack stack) { f_40218_.m_6836_(slot, stack); m_6654_(); }
    /** setChanged */
    public void m_6654_() { f_40218_.m_6596_(); }
    /** getMaxStackSize */
    public int m_6641_() { return f_40218_.m_6893_(); }
    /** getMaxStackSize(ItemStack) */
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    /** remove */
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }
    /** mayPickup */
    public boolean m_8010_(Player player) { return true; }
    /** isActive */
    public boolean m_6659_() { return true; }
    /** getContainerSlot */
    public int m_150661_() { return slot; }
    /** allowModification */
    public boolean m_150651_(Player player) { return m_8010_(player) && m_5857_(m_7993_()); }

    /** tryRemove: takes up to min(count, decrement) items if the player may */
    public Optional<ItemStack> m_150641_(int count, int decrement, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        if (!m_150651_(player) && decrement < m_7993_().m_41613_()) return Optional.empty();
        ItemStack taken = m_6201_(Math.min(count, decrement));
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
        return Optional.of(taken);
    }
    /** safeTake */
    public ItemStack m_150647_(int count, int decrement, Player player) {
        Optional<ItemStack> taken = m_150641_(count, decrement, player);
        taken.ifPresent(s -> m_142406_(player, s));
        return taken.orElse(ItemStack.f_41583_);
    }
    /** safeInsert: puts as much as fits and returns the rest */
    public ItemStack m_150656_(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int n = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - current.m_41613_());
        // A count of zero or less returns the stack untouched in this stub; vanilla
        // Slot.safeInsert has no such check, so an empty slot there still gets stack.split of that
        // count and a matching slot gets shrink and grow by it.
        if (n <= 0) return stack;
        if (current.m_41619_()) m_269060_(stack.m_41620_(n));
        else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(n);
            current.m_41769_(n);
            m_269060_(current);
        }
        return stack;
    }
}
