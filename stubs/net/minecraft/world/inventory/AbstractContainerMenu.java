// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, synced data slots and the carried stack, with vanilla's slot click and merge rules (drag-splitting left out).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** checkContainerSize */
    protected static void m_38869_(Container container, int min) {
        if (container.m_6643_() < min) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + min);
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }
    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot slot) { dataSlots.add(slot); return slot; }
    /** addDataSlots */
    protected void m_38884_(ContainerData data) { for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39401_(data, i)); }

    /** getSlot */
    public Slot m_38853_(int index) { return f_38839_.get(index); }

    /** stillValid */
    public abstract boolean m_6875_(Player player);
    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);
    /** clickMenuButton */
    public boolean m_6366_(Player player, int id) { return false; }
    /** canTakeItemForPickAll */
    public boolean m_5882_(ItemStack stack, Slot slot) { return true; }
    /** slotsChanged */
    public void m_6199_(Container container) { m_38946_(); }

    /** addSlotListener: the listener hears the slots that differ from what was last broadcast, at once and then on each broadcast */
    public void m_38893_(ContainerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            m_38946_();
        }
    }

    /** broadcastChanges: records what changed since the last call and tells the slot listeners (no network here) */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) {
                lastSlots.set(i, now.m_41777_());
                for (ContainerListener listener : listeners) listener.m_7934_(this, i, now);
            }
        }
        // The changed flags are thrown away, so data slot changes reach no listener; vanilla
        // passes each change on to ContainerListener.dataChanged, which this stub's
        // ContainerListener lacks.
        for (DataSlot slot : dataSlots) slot.m_39409_();
    }

    /**
     * Host-facing stand-in for the server's container content and data packets: this (client) menu takes the slot
     * contents and data values of the server's menu with the same id.
     */
    public void syncFrom(AbstractContainerMenu server) {
        for (int i = 0; i < Math.min(f_38839_.size(), server.f_38839_.size()); i++) {
            f_38839_.get(i).m_5852_(server.f_38839_.get(i).m_7993_().m_41777_());
        }
        for (int i = 0; i < Math.min(dataSlots.size(), server.dataSlots.size()); i++) {
            dataSlots.get(i).m_6422_(server.dataSlots.get(i).m_6501_());
        }
    }

    /** removed: the carried stack goes back to the player's inventory */
    public void m_6877_(Player player) {
        // This always puts the carried stack back into the inventory, while vanilla does so only
        // for a server player who is alive and connected, and otherwise drops the stack.
        if (!carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** clicked */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_CRAFT) return;
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == -999) {
                if (!carried.m_41619_()) {
                    if (button == 0) { player.m_36176_(carried, true); carried = ItemStack.f_41583_; }
                    else player.m_36176_(carried.m_41620_(1), true);
                }
            } else if (type == ClickType.QUICK_MOVE) {
                if (slotId < 0) return;
                Slot slot = f_38839_.get(slotId);
                if (!slot.m_8010_(player)) return;
                ItemStack moved = m_7648_(player, slotId);
                while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            } else {
                if (slotId < 0) return;
                pickup(f_38839_.get(slotId), button == 0, player);
            }
        } else if (type == ClickType.SWAP) {
            // No range check on button is made here; vanilla swaps only for hotbar indexes 0 to 8
            // or the offhand index 40 and ignores other values.
            swap(f_38839_.get(slotId), button, player);
        } else if (type == ClickType.CLONE && player.m_150110_().f_35937_ && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            if (slot.m_6657_()) carried = slot.m_7993_().m_255036_(slot.m_7993_().m_41741_());
        } else if (type == ClickType.THROW && carried.m_41619_() && slotId >= 0) {
            Slot slot = f_38839_.get(slotId);
            ItemStack thrown = slot.m_150647_(button == 0 ? 1 : slot.m_7993_().m_41613_(), Integer.MAX_VALUE, player);
            if (!thrown.m_41619_()) player.m_36176_(thrown, true);
        } else if (type == ClickType.PICKUP_ALL && slotId >= 0) {
            pickupAll(f_38839_.get(slotId), button, player);
        }
    }

    private void pickup(Slot slot, boolean primary, Player player) {
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) carried = slot.m_150656_(carried, primary ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = primary ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                Optional<ItemStack> taken = slot.m_150641_(n, Integer.MAX_VALUE, player);
                taken.ifPresent(s -> { carried = s; slot.m_142406_(player, s); });
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) carried = slot.m_150656_(carried, primary ? carried.m_41613_() : 1);
                else if (carried.m_41613_() <= slot.m_5866_(carried)) { ItemStack old = inSlot; slot.m_269060_(carried); carried = old; }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                Optional<ItemStack> taken = slot.m_150641_(inSlot.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                taken.ifPresent(s -> { carried.m_41769_(s.m_41613_()); slot.m_142406_(player, s); });
            }
        }
        slot.m_6654_();
    }

    private void swap(Slot slot, int hotbar, Player player) {
        Inventory inventory = player.m_150109_();
        ItemStack hot = inventory.m_8020_(hotbar);
        ItemStack inSlot = slot.m_7993_();
        if (hot.m_41619_() && inSlot.m_41619_()) return;
        if (hot.m_41619_()) {
            if (slot.m_8010_(player)) { inventory.m_6836_(hotbar, inSlot); slot.m_5852_(ItemStack.f_41583_); slot.m_142406_(player, inSlot); }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(hot)) {
                int max = slot.m_5866_(hot);
                if (hot.m_41613_() > max) slot.m_269060_(hot.m_41620_(max));
                else { inventory.m_6836_(hotbar, ItemStack.f_41583_); slot.m_269060_(hot); }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(hot)) {
            int max = slot.m_5866_(hot);
            if (hot.m_41613_() > max) {
                slot.m_269060_(hot.m_41620_(max));
                slot.m_142406_(player, inSlot);
                if (!inventory.m_36054_(inSlot)) player.m_36176_(inSlot, true);
            } else {
                inventory.m_6836_(hotbar, inSlot);
                slot.m_269060_(hot);
                slot.m_142406_(player, inSlot);
            }
        }
    }

    private void pickupAll(Slot clicked, int button, Player player) {
        if (carried.m_41619_() || clicked.m_6657_() && clicked.m_8010_(player)) return;
        int start = button == 0 ? 0 : f_38839_.size() - 1, step = button == 0 ? 1 : -1;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = start; i >= 0 && i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i += step) {
                Slot slot = f_38839_.get(i);
                if (slot.m_6657_() && m_38899_(slot, carried, true) && slot.m_8010_(player) && m_5882_(carried, slot)) {
                    ItemStack s = slot.m_7993_();
                    if (pass != 0 || s.m_41613_() != s.m_41741_()) {
                        ItemStack taken = slot.m_150647_(s.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                        carried.m_41769_(taken.m_41613_());
                    }
                }
            }
        }
    }

    /** canItemQuickReplace */
    public static boolean m_38899_(@Nullable Slot slot, ItemStack stack, boolean ignoreCount) {
        boolean empty = slot == null || !slot.m_6657_();
        if (!empty && ItemStack.m_150942_(stack, slot.m_7993_()))
            return slot.m_7993_().m_41613_() + (ignoreCount ? 0 : stack.m_41613_()) <= stack.m_41741_();
        return empty;
    }

    /** moveItemStackTo: merges into matching stacks first, then fills empty slots, within [start, end) */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int total = there.m_41613_() + stack.m_41613_();
                    int max = slot.m_5866_(there);
                    if (total <= max) { stack.m_41764_(0); there.m_41764_(total); slot.m_6654_(); moved = true; }
                    else if (there.m_41613_() < max) { stack.m_41774_(max - there.m_41613_()); there.m_41764_(max); slot.m_6654_(); moved = true; }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
