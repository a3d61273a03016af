/*
 * Keeps a player's spells in a fixed 64-entry backing list, of which only the first getSlots()
 * entries are usable, and refuses inserts or moves that would hold the same item twice. A
 * SpellLoadoutState holds the selected slot and the wheel bindings (3 pages of 8 positions
 * pointing at pool slots), and SpellCooldowns holds timers keyed by spell id. Changes call
 * markDirty, and isDirty also reports a capacity change, so the owner can send snapshot() and then
 * call clearDirty. The receiving side calls applyServerSnapshot, which pins the capacity and
 * re-checks the selection and bindings.
 */
package org.prisalor.rottenruins.gameplay.magic.inventory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.IntPredicate;
import java.util.function.IntSupplier;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.core.magic.rules.MagicMath;
import org.prisalor.rottenruins.core.magic.state.SpellCooldowns;
import org.prisalor.rottenruins.core.magic.state.SpellLoadoutState;
import org.prisalor.rottenruins.gameplay.magic.spell.IMagicBaseItem;
import org.prisalor.rottenruins.gameplay.magic.stats.MagicStats;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpellInventory {
    public static final int WHEEL_PAGES = 3;
    public static final int WHEEL_SLOTS_PER_PAGE = 8;
    public static final int WHEEL_EMPTY = -1;

    /**
     * The length never changes; entries at or past getSlots() are kept until drainOverflow empties
     * them, so a shrinking capacity does not erase spells at once.
     */
    private static final int BACKING_SIZE = 64;

    private final IntSupplier slotCount;
    private final NonNullList<ItemStack> slots;
    private final SpellCooldowns cooldowns = new SpellCooldowns();
    private final SpellLoadoutState loadout = new SpellLoadoutState();
    private boolean dirty;
    /**
     * Set only by applyServerSnapshot; while it is zero or less, getSlots falls back to the
     * supplier.
     */
    private int replicatedCapacity = -1;
    /**
     * Capacity at the last clearDirty; the initial -1 makes isDirty true on the first check unless
     * getSlots also returns -1.
     */
    private int lastSentCapacity = -1;

    public SpellInventory(IntSupplier slotCount) {
        this.slotCount = Objects.requireNonNull(slotCount);
        this.slots = NonNullList.m_122780_(BACKING_SIZE, ItemStack.f_41583_);
    }

    public int getSlots() {
        // Once a snapshot has arrived, the server's capacity wins; otherwise the supplier is read
        // on every call, so a stat change moves the limit immediately.
        return replicatedCapacity > 0 ? replicatedCapacity : MagicMath.slotCount(slotCount.getAsInt());
    }

    public @NotNull ItemStack getStackInSlot(int slot) {
        return isValidSlot(slot) ? slots.get(slot) : ItemStack.f_41583_;
    }

    public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !isValidSlot(slot) || !isItemValid(slot, stack)) {
            return stack;
        }
        // An occupied slot is never merged into, even when it holds the same item.
        if (!slots.get(slot).m_41619_()) {
            return stack;
        }
        if (!simulate) {
            slots.set(slot, stack.m_255036_(1));
            // Every change to slot contents is followed by a wheel re-check, so a binding never
            // stays pointed at a slot whose spell left.
            sanitizeWheelSlots();
            markDirty();
        }
        if (stack.m_41613_() <= 1) {
            return ItemStack.f_41583_;
        }
        ItemStack remainder = stack.m_41777_();
        remainder.m_41774_(1);
        return remainder;
    }

    public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0 || !isValidSlot(slot)) {
            return ItemStack.f_41583_;
        }
        ItemStack existing = slots.get(slot);
        if (existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        // The returned stack is capped at the stored stack's m_41613_, but a real extract clears
        // the whole slot whatever amount was asked.
        ItemStack taken = existing.m_255036_(Math.min(amount, existing.m_41613_()));
        if (!simulate) {
            slots.set(slot, ItemStack.f_41583_);
            sanitizeWheelSlots();
            markDirty();
        }
        return taken;
    }

    public int getSlotLimit(int slot) {
        return 1;
    }

    public boolean isItemValid(int slot, @NotNull ItemStack stack) {
        if (stack.m_41619_() || !isValidSlot(slot)) {
            return false;
        }
        if (!canAdd(stack.m_41720_())) {
            return false;
        }
        // The target slot is skipped so that re-validating the stack already there does not count
        // as a duplicate.
        return !containsSpellExcept(stack.m_41720_(), slot);
    }

    public boolean canAdd(Item item) {
        return item instanceof IMagicBaseItem;
    }

    public int getSelectedSlot() {
        return loadout.selected(getSlots());
    }

    public void setSelectedSlot(int slot) {
        loadout.select(slot, getSlots());
        markDirty();
    }

    public void selectRelative(int delta) {
        loadout.selectRelative(delta, getSlots());
        markDirty();
    }

    public void selectNext() {
        selectRelative(1);
    }

    public void selectPrev() {
        selectRelative(-1);
    }

    public boolean isValidSlot(int slot) {
        return SpellLoadoutState.isValidSlot(slot, getSlots());
    }

    public boolean containsSpell(Item item) {
        return containsSpellExcept(item, -1);
    }

    /**
     * Compares Item identity over usable slots only, so a copy in an overflow entry is not seen;
     * exceptSlot -1 matches no index, so every slot is checked.
     */
    private boolean containsSpellExcept(Item item, int exceptSlot) {
        int count = getSlots();
        for (int i = 0; i < count; i++) {
            if (i == exceptSlot) {
                continue;
            }
            ItemStack stack = slots.get(i);
            if (!stack.m_41619_() && stack.m_41720_() == item) {
                return true;
            }
        }
        return false;
    }

    public @Nullable ResourceLocation magicIdAt(int slot) {
        return MagicStats.magicId(getStackInSlot(slot));
    }

    /**
     * Fills the first empty slot, scanning from 0, that passes isItemValid; example: slots 0 and 1
     * full and slot 2 empty returns 2. Returns -1 for an empty input, a full pool or an item
     * already present.
     */
    public int addSpell(@NotNull ItemStack spell) {
        if (spell.m_41619_()) {
            return -1;
        }
        int count = getSlots();
        for (int i = 0; i < count; i++) {
            if (slots.get(i).m_41619_() && isItemValid(i, spell)) {
                slots.set(i, spell.m_255036_(1));
                markDirty();
                return i;
            }
        }
        return -1;
    }

    public boolean moveSpell(int from, int to) {
        if (!isValidSlot(from) || !isValidSlot(to) || from == to) {
            return false;
        }
        if (!slots.get(to).m_41619_()) {
            return false;
        }
        ItemStack moving = slots.get(from);
        // The stack must be single and not held in another slot; the same stack object is
        // relocated, not copied.
        if (moving.m_41619_() || moving.m_41613_() != 1 || !canAdd(moving.m_41720_()) || containsSpellExcept(moving.m_41720_(), from)) {
            return false;
        }
        slots.set(to, moving);
        slots.set(from, ItemStack.f_41583_);
        sanitizeWheelSlots();
        markDirty();
        return true;
    }

    /**
     * Timers are keyed by the id's string form; a null id always reads as ready.
     */
    public boolean onCooldown(@Nullable ResourceLocation magicId) {
        if (magicId == null) {
            return false;
        }
        return cooldowns.remaining(magicId.toString()) > 0;
    }

    public int getCooldownRemaining(@Nullable ResourceLocation magicId) {
        if (magicId == null) {
            return 0;
        }
        return cooldowns.remaining(magicId.toString());
    }

    public void setCooldown(@Nullable ResourceLocation magicId, int ticks) {
        // Null ids and non-positive durations are ignored and leave the dirty flag untouched.
        if (magicId == null || ticks <= 0) {
            return;
        }
        cooldowns.start(magicId.toString(), ticks);
        markDirty();
    }

    public void tickCooldowns(boolean server) {
        // Both sides count down, but only the server marks dirty on expiry, so a client's local
        // countdown never asks for a resend.
        boolean expired = cooldowns.tick();
        if (server && expired) {
            markDirty();
        }
    }

    public List<ItemStack> drainOverflow() {
        List<ItemStack> overflow = new ArrayList<>();
        // Example: if getSlots() drops from 10 to 8, stacks in entries 8 and 9 are cleared and
        // returned in index order; what happens to them is up to the caller.
        for (int i = getSlots(); i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            if (!stack.m_41619_()) {
                overflow.add(stack);
                slots.set(i, ItemStack.f_41583_);
            }
        }
        boolean changed = loadout.reconcileSelection(getSlots());
        // The |= still evaluates the sanitize call when the selection already changed, so bindings
        // are repaired in the same pass.
        changed |= loadout.sanitize(getSlots(), eligibleWheelBindings());
        if (!overflow.isEmpty() || changed) {
            markDirty();
        }
        return overflow;
    }

    public static boolean isValidWheelPage(int page) {
        return SpellLoadoutState.isValidPage(page);
    }

    public static boolean isValidWheelIndex(int index) {
        return SpellLoadoutState.isValidIndex(index);
    }

    public static boolean isValidWheelPosition(int page, int index) {
        return SpellLoadoutState.isValidPosition(page, index);
    }

    public int getWheelSlot(int page, int index) {
        int slot = loadout.binding(page, index);
        // Bindings are stored raw; one pointing at an empty, passive, non-spell or out-of-range
        // slot reads as WHEEL_EMPTY without being erased here.
        return isValidWheelTarget(slot) ? slot : WHEEL_EMPTY;
    }

    public @NotNull ItemStack getWheelStack(int page, int index) {
        int poolSlot = getWheelSlot(page, index);
        return poolSlot < 0 ? ItemStack.f_41583_ : getStackInSlot(poolSlot);
    }

    public @NotNull int[] copyWheelPage(int page) {
        return loadout.copyPage(page);
    }

    public int[] copyWheelSlots() {
        return loadout.copyWheel();
    }

    public void setWheelPage(int page, int[] mapping) {
        if (!isValidWheelPage(page) || mapping == null) {
            return;
        }
        // The mapping is filtered by the loadout against the current capacity and the duplicate-id
        // predicate; dirty is set even if nothing changed.
        loadout.setPage(page, mapping, getSlots(), eligibleWheelBindings());
        markDirty();
    }

    public boolean isValidWheelTarget(int poolSlot) {
        return isValidSlot(poolSlot) && isStoredWheelTarget(poolSlot);
    }

    private boolean isStoredWheelTarget(int poolSlot) {
        // Bounded by the backing size, not getSlots(), so an overflow entry can still qualify
        // here; isValidWheelTarget adds the capacity check.
        if (poolSlot < 0 || poolSlot >= slots.size()) {
            return false;
        }
        ItemStack stack = slots.get(poolSlot);
        return !stack.m_41619_() && MagicStats.isSpell(stack) && !MagicStats.isPassive(stack);
    }

    public void sanitizeWheelSlots() {
        if (loadout.sanitize(getSlots(), eligibleWheelBindings())) {
            markDirty();
        }
    }

    // Accepts an active spell slot only the first time its spell id is seen by this predicate.
    private IntPredicate eligibleWheelBindings() {
        HashSet<ResourceLocation> usedSpells = new HashSet<>();
        // A fresh set is built per call, so each sanitize or load pass tracks duplicates on its
        // own; a predicate reused across passes would reject every spell it had already seen.
        return slot -> isStoredWheelTarget(slot) && usedSpells.add(MagicStats.magicId(slots.get(slot)));
    }

    public @NotNull List<int[]> wheelPositionsOf(int poolSlot) {
        List<int[]> out = new ArrayList<>();
        for (int page = 0; page < WHEEL_PAGES; page++) {
            for (int index = 0; index < WHEEL_SLOTS_PER_PAGE; index++) {
                // Scans all 24 positions; passing WHEEL_EMPTY returns every unbound or invalid
                // position, since those all read as -1.
                if (getWheelSlot(page, index) == poolSlot) {
                    out.add(new int[]{page, index});
                }
            }
        }
        return out;
    }

    public boolean isDirty() {
        // A capacity change since the last clearDirty counts as dirty even when no slot changed.
        return dirty || lastSentCapacity != getSlots();
    }

    public void clearDirty() {
        dirty = false;
        lastSentCapacity = getSlots();
    }

    private void markDirty() {
        dirty = true;
    }

    public SpellInventorySnapshot snapshot() {
        // Sanitizing first keeps stale bindings out of the snapshot; the full 64-entry list is
        // passed, overflow entries included.
        sanitizeWheelSlots();
        return new SpellInventorySnapshot(slots, cooldowns.snapshot(), loadout.snapshot());
    }

    public void applyServerSnapshot(SpellInventorySnapshot snapshot, int capacity) {
        // Capacity is pinned before applying so that getSlots(), and every check below, uses the
        // server's value instead of the local stat.
        this.replicatedCapacity = MagicMath.slotCount(capacity);
        applySnapshot(snapshot);
        // Return values are ignored and dirty stays cleared, since this state came from the
        // server.
        loadout.reconcileSelection(getSlots());
        loadout.sanitize(getSlots(), eligibleWheelBindings());
        // Matching lastSentCapacity stops isDirty from reporting the capacity just received as a
        // change.
        this.lastSentCapacity = replicatedCapacity;
    }

    public void applySnapshot(SpellInventorySnapshot snapshot) {
        List<ItemStack> items = snapshot.items();
        for (int i = 0; i < slots.size(); i++) {
            // Entries missing from the snapshot are cleared; items past the 64th are ignored.
            slots.set(i, i < items.size() ? items.get(i) : ItemStack.f_41583_);
        }
        cooldowns.load(snapshot.cooldowns());
        // Bindings are loaded against the full backing size; applyServerSnapshot narrows them to
        // its capacity afterwards.
        loadout.load(snapshot.loadout(), BACKING_SIZE, eligibleWheelBindings());
        // lastSentCapacity is left as it was, so a capacity mismatch can still make isDirty true.
        dirty = false;
    }
}
