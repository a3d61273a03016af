// Stand-in for Minecraft's Inventory: a player's 36 main slots, 4 armour slots and off hand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected */
    public int f_35977_;
    /** player */
    public final Player f_35978_;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /** getFreeSlot */
    public int m_36050_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** add: merges into matching stacks, then empty slots; the stack shrinks by what fit */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_()) {
            int slot = m_36050_();
            // With no free slot, the real inventory still accepts the stack for a player whose
            // abilities have instabuild set, emptying it and returning true; this stub returns
            // false.
            if (slot < 0) return false;
            f_35974_.set(slot, stack.m_41777_());
            stack.m_41764_(0);
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        // The real method also empties and accepts a stack that did not shrink at all when the
        // player has instabuild; here that case returns false.
        return stack.m_41613_() < before || stack.m_41619_();
    }

    private int addResource(ItemStack stack) {
        int slot = -1;
        // Only main slots are searched for a matching stack here; the real inventory first tries
        // the selected hotbar slot and then the offhand.
        for (int i = 0; i < f_35974_.size() && slot < 0; i++) {
            ItemStack held = f_35974_.get(i);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack) && held.m_41613_() < Math.min(held.m_41741_(), m_6893_())) slot = i;
        }
        if (slot < 0) slot = m_36050_();
        if (slot < 0) return stack.m_41613_();
        ItemStack held = f_35974_.get(slot);
        if (held.m_41619_()) {
            held = stack.m_41777_();
            held.m_41764_(0);
            f_35974_.set(slot, held);
        }
        int moved = Math.min(stack.m_41613_(), Math.min(held.m_41741_(), m_6893_()) - held.m_41613_());
        if (moved <= 0) return stack.m_41613_();
        held.m_41769_(moved);
        return stack.m_41613_() - moved;
    }

    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot[0] < list.size()) return list;
            slot[0] -= list.size();
        }
        return null;
    }

    /** placeItemBackInInventory: adds the stack, dropping what does not fit */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** getDisplayName */
    public net.minecraft.network.chat.Component m_5446_() { return net.minecraft.network.chat.Component.m_237115_("container.inventory"); }

    @Override
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> list = compartment(slot);
        return list == null ? ItemStack.f_41583_ : list.get(slot[0]);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        int[] slot = {index};
        NonNullList<ItemStack> list = compartment(slot);
        if (list == null || list.get(slot[0]).m_41619_()) return ItemStack.f_41583_;
        return list.get(slot[0]).m_41620_(count);
    }

    @Override
    public ItemStack m_8016_(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> list = compartment(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack stack = list.get(slot[0]);
        list.set(slot[0], ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        int[] slot = {index};
        NonNullList<ItemStack> list = compartment(slot);
        if (list != null) list.set(slot[0], stack);
    }

    @Override
    public void m_6596_() { ++timesChanged; }

    /** tick: every stack held gets its inventory tick (main slots, then armour, then offhand; slot numbers within each list) */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < list.size(); i++) {
                // Only main-list stacks can be flagged as selected here; the real inventory passes
                // selected == i in every list, so armour slot 0 counts as selected when hotbar
                // slot 0 is.
                if (!list.get(i).m_41619_()) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i && list == f_35974_);
            }
        }
    }

    @Override
    public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0; }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) java.util.Collections.fill(list, ItemStack.f_41583_);
    }

    /** save: the non-empty slots as vanilla's "Slot"/item entries */
    public ListTag m_36026_(ListTag tag) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            int id = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            entry.m_128344_("Slot", (byte) id);
            stack.m_41739_(entry);
            tag.add(entry);
        }
        return tag;
    }

    /** load */
    public void m_36035_(ListTag tag) {
        m_6211_();
        for (int i = 0; i < tag.size(); i++) {
            CompoundTag entry = tag.m_128728_(i);
            int id = entry.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(entry);
            if (stack.m_41619_()) continue;
            if (id < 36) f_35974_.set(id, stack);
            else if (id >= 100 && id < 104) f_35975_.set(id - 100, stack);
            else if (id == 150) f_35976_.set(0, stack);
        }
    }
}
