/*
 * Runs a timed craft over a 16-slot inventory: 15 ring slots that each hold one item, plus one
 * output slot. requestStart matches a recipe against the current contents, records how many items
 * each ring slot will lose and which stack it will produce, and sets a progress target. The static
 * tick then adds power-dependent progress on each server tick until finishCraft removes the
 * recorded items and places or drops the output. While a craft runs (totalTicks > 0), the
 * face-slot query returns no slots and the side placement and extraction checks refuse. Craft
 * state is saved with the items, pushed to clients through block updates, and read by the menu
 * through the ContainerData view.
 */
package org.prisalor.rottenruins.overworld.registry.blockentity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.overworld.crafting.PotentialCraftingRecipe;
import org.prisalor.rottenruins.overworld.inventory.PotentialCraftingMenu;
import org.prisalor.rottenruins.overworld.registry.PotentialCraftingRecipes;
import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class PotentialCraftingTableBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider, GeoBlockEntity {
   @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
   @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
    /**
     * Ring slots are indices 0 to 14, so the output slot is the index just after them and
     * SLOT_COUNT is RING_SLOTS + 1.
     */
    public static final int RING_SLOTS = 15;
    public static final int OUTPUT_SLOT = 15;
    public static final int SLOT_COUNT = 16;
    /**
     * Serves both as the fixed part of each powered tick's progress and as the multiplier that
     * turns recipe ticks into requiredProgress.
     */
    public static final int POWER_UNITS = 15;
    public static final int DATA_COUNT = 4;

    /**
     * Built once at class load as 0..14 and returned for every face except the bottom.
     */
    private static final int[] RING_FACE_SLOTS = buildRingFaceSlots();
    private static final int[] OUTPUT_FACE_SLOTS = {OUTPUT_SLOT};
    private static final int[] NO_SLOTS = new int[0];

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SLOT_COUNT, ItemStack.f_41583_);
    /**
     * Progress accumulates toward requiredProgress, and totalTicks holds the recipe time;
     * totalTicks > 0 is the only "crafting" flag, so all three must be cleared together by
     * resetCraft.
     */
    private int progress;
    private int requiredProgress;
    private int totalTicks;
    /**
     * Per ring slot, how many items finishCraft will remove; filled in requestStart and zeroed in
     * resetCraft.
     */
    private final int[] consume = new int[RING_SLOTS];
    private ItemStack pendingOutput = ItemStack.f_41583_;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public PotentialCraftingTableBlockEntity(BlockPos pos, BlockState state) {
        super(RegisterBlockEntities.POTENTIAL_CRAFTING_TABLE.get(), pos, state);
    }

    public boolean isCrafting() {
        return totalTicks > 0;
    }

    /**
     * The multiply is done in long so progress * 1000 cannot overflow int. For example, progress
     * 450 of 1500 gives 300. The cap is needed because the last tick can push progress past the
     * target.
     */
    public int progressPermille() {
        if (requiredProgress <= 0) {
            return 0;
        }
        return Math.min(1000, (int) ((long) progress * 1000L / requiredProgress));
    }

    public int totalTicks() {
        return totalTicks;
    }

    public int currentPower() {
        BlockState state = m_58900_();
        // A state without the POWER property counts as unpowered, which blocks both starting and
        // ticking.
        return state.m_61138_(SourceMachineBlock.POWER) ? state.m_61143_(SourceMachineBlock.POWER) : 0;
    }

    /**
     * Progress only advances on the server while crafting and powered; a tick at power 0 pauses
     * the craft without resetting it. For a recipe of 100 ticks the target is 1500: at power 15
     * each tick adds 30, so it takes 50 ticks, and at power 1 each tick adds 16, so it takes 94
     * ticks.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PotentialCraftingTableBlockEntity station) {
        if (level.f_46443_ || !station.isCrafting()) {
            return;
        }
        int power = station.currentPower();
        if (power <= 0) {
            return;
        }
        station.progress += POWER_UNITS + power;
        station.m_6596_();
        // Clients are only resynced every 10 game ticks while in progress; the start and finish
        // each sync on their own.
        if (level.m_46467_() % 10 == 0) {
            station.syncToClient();
        }
        // Uses >= because the last step usually overshoots the target.
        if (station.progress >= station.requiredProgress) {
            station.finishCraft();
        }
    }

    /**
     * The guards run cheapest first. A matching recipe still has to produce a consumption array,
     * since a null array means the contents do not satisfy it. The output must be non-empty and
     * must fit the output slot as it is now.
     */
    public boolean requestStart() {
        if (isCrafting() || f_58857_ == null || f_58857_.f_46443_ || currentPower() <= 0) {
            return false;
        }
        PotentialCraftingRecipe recipe = PotentialCraftingRecipes.findMatch(f_58857_, this);
        if (recipe == null) {
            return false;
        }
        int[] consumption = recipe.matchConsumption(this);
        if (consumption == null) {
            return false;
        }

        ItemStack output = recipe.m_8043_(f_58857_.m_9598_()).m_41777_();
        if (output.m_41619_() || !canAcceptOutput(output)) {
            return false;
        }
        // Only the first RING_SLOTS entries are copied, so the recipe's array must have at least
        // that many entries.
        System.arraycopy(consumption, 0, consume, 0, RING_SLOTS);
        pendingOutput = output;
        totalTicks = recipe.timeTicks();
        // every tick adds POWER_UNITS plus the current power, so full power roughly halves the time
        requiredProgress = recipe.timeTicks() * POWER_UNITS;
        progress = 0;
        m_6596_();
        syncToClient();
        return true;
    }

    /**
     * An empty output slot accepts anything. Otherwise the stacks must pass m_150942_ and their
     * combined count must stay within the current stack's limit. For example, 60 plus 4 with a
     * limit of 64 is accepted, and 60 plus 5 is refused.
     */
    private boolean canAcceptOutput(@NotNull ItemStack output) {
        ItemStack current = items.get(OUTPUT_SLOT);
        if (current.m_41619_()) {
            return true;
        }
        return ItemStack.m_150942_(current, output)
                && current.m_41613_() + output.m_41613_() <= current.m_41741_();
    }

    /**
     * The recorded counts are removed from the ring first. The output slot was checked at start
     * but may hold something else by now, so the output is placed in an empty slot, merged if it
     * matches and fits, or otherwise dropped into the world at the block's centre 0.9 above its
     * base.
     */
    private void finishCraft() {
        for (int slot = 0; slot < RING_SLOTS; slot++) {
            if (consume[slot] > 0) {
                items.get(slot).m_41774_(consume[slot]);
            }
        }
        ItemStack output = pendingOutput.m_41777_();
        ItemStack current = items.get(OUTPUT_SLOT);
        if (current.m_41619_()) {
            items.set(OUTPUT_SLOT, output);
        } else if (ItemStack.m_150942_(current, output)
                && current.m_41613_() + output.m_41613_() <= current.m_41741_()) {
            current.m_41769_(output.m_41613_());
        } else if (f_58857_ != null) {
            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.9,
                    f_58858_.m_123343_() + 0.5, output);
        }
        resetCraft();
        syncToClient();
    }

    /**
     * Setting totalTicks to 0 is what makes isCrafting false, which reopens insertion and face
     * access.
     */
    private void resetCraft() {
        progress = 0;
        requiredProgress = 0;
        totalTicks = 0;
        pendingOutput = ItemStack.f_41583_;
        Arrays.fill(consume, 0);
        m_6596_();
    }

    /**
     * Does nothing when idle. When a craft is running, it removes the recorded inputs without
     * producing any output and clears the craft state; it does not resync clients itself.
     */
    public void dropRemainderAfterInterrupt() {
        if (!isCrafting()) {
            return;
        }
        for (int slot = 0; slot < RING_SLOTS; slot++) {
            if (consume[slot] > 0) {
                items.get(slot).m_41774_(consume[slot]);
            }
        }
        resetCraft();
    }

    @Override
    public int m_6643_() {
        return SLOT_COUNT;
    }

    @Override
    public int m_6893_() {
        // Ring slots hold one item each, and only ring slots accept insertion.
        return 1;
    }

    /**
     * True only when every one of the 16 slots is empty.
     */
    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public @NotNull ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    /**
     * Marks the entity changed and resyncs only when something was actually removed.
     */
    @Override
    public @NotNull ItemStack m_7407_(int slot, int amount) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) {
            m_6596_();
            syncToClient();
        }
        return result;
    }

    /**
     * Unlike the removal above, this neither marks the entity changed nor resyncs.
     */
    @Override
    public @NotNull ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    /**
     * The given stack's count is cut in place before it is stored: ring slots keep at most 1, so a
     * stack of 5 placed in slot 3 is stored with count 1. The output slot keeps up to the stack's
     * own limit. This path does not check whether a craft is running.
     */
    @Override
    public void m_6836_(int slot, @NotNull ItemStack stack) {
        int limit = slot < RING_SLOTS ? 1 : stack.m_41741_();
        stack.m_41764_(Math.min(stack.m_41613_(), limit));
        items.set(slot, stack);
        m_6596_();
        syncToClient();
    }

    private void syncToClient() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Only the server sends updates; the old and new state are the same, so the block
            // state is unchanged and only the entity data is sent.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public @NotNull CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * A ring slot accepts a non-empty stack only while idle and only when the slot is empty, so
     * each ring slot is filled once until it is emptied again.
     */
    @Override
    public boolean m_7013_(int slot, @NotNull ItemStack stack) {
        return !isCrafting() && slot >= 0 && slot < RING_SLOTS && items.get(slot).m_41619_() && !stack.m_41619_();
    }

    /**
     * During a craft no face exposes slots; otherwise the bottom reaches only the output slot and
     * every other face reaches the ring.
     */
    @Override
    public int[] m_7071_(@NotNull Direction side) {
        if (isCrafting()) {
            return NO_SLOTS;
        }
        return side == Direction.DOWN ? OUTPUT_FACE_SLOTS : RING_FACE_SLOTS;
    }

    /**
     * Adds the bottom-face exclusion on top of the slot rules in m_7013_.
     */
    @Override
    public boolean m_7155_(int slot, @NotNull ItemStack stack, @NotNull Direction side) {
        return side != Direction.DOWN && m_7013_(slot, stack);
    }

    /**
     * Extraction is allowed only from below, only from the output slot, and only while idle.
     */
    @Override
    public boolean m_7157_(int slot, @NotNull ItemStack stack, @NotNull Direction side) {
        return !isCrafting() && side == Direction.DOWN && slot == OUTPUT_SLOT;
    }

    /**
     * Requires that the block entity at this position is still this instance, and that the player
     * value measured to the block centre is at most 64.0.
     */
    @Override
    public boolean m_6542_(@NotNull Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    /**
     * Empties all slots and cancels any craft without removing recorded inputs separately, since
     * the slots are already cleared.
     */
    @Override
    public void m_6211_() {
        items.clear();
        resetCraft();
    }

    @Override
    public @NotNull Component m_5446_() {
        return Component.m_237115_("block.rotten_ruins.potential_crafting_table");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int id, @NotNull Inventory inventory, @NotNull Player player) {
        return new PotentialCraftingMenu(id, inventory, this);
    }

    // crafting flag, power, progress in permille, total ticks (capped)
    public final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            // Index 0 is the crafting flag, 1 the power, 2 progress in permille, and 3 the recipe
            // ticks; any other index reads 0.
            return switch (index) {
                case 0 -> isCrafting() ? 1 : 0;
                case 1 -> currentPower();
                case 2 -> progressPermille();
                // Recipe times above 30_000 report as 30_000; for example, 40_000 reads as 30_000.
                case 3 -> Math.min(30_000, totalTicks);
                default -> 0;
            };
        }

        // Writes are ignored because every value is derived from the entity's own state.
        @Override
        public void m_8050_(int index, int value) {
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    };

    /**
     * The scalars are always written, but Consume and Pending are written only during a craft, so
     * an idle save carries no stale consumption.
     */
    @Override
    protected void m_183515_(@NotNull CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("Required", requiredProgress);
        tag.m_128405_("TotalTicks", totalTicks);
        if (isCrafting()) {
            tag.m_128385_("Consume", consume.clone());
            tag.m_128365_("Pending", pendingOutput.m_41739_(new CompoundTag()));
        }
    }

    /**
     * Items are cleared first so slots missing from the tag load empty. At most 15 Consume entries
     * are copied, and a shorter array leaves the rest at 0. A tag with no recipe time or no
     * pending output loads as idle, whatever its progress says.
     */
    @Override
    public void m_142466_(@NotNull CompoundTag tag) {
        super.m_142466_(tag);
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        progress = tag.m_128451_("Progress");
        requiredProgress = tag.m_128451_("Required");
        totalTicks = tag.m_128451_("TotalTicks");
        Arrays.fill(consume, 0);
        if (tag.m_128441_("Consume")) {
            int[] stored = tag.m_128465_("Consume");
            System.arraycopy(stored, 0, consume, 0, Math.min(stored.length, RING_SLOTS));
        }
        pendingOutput = tag.m_128441_("Pending") ? ItemStack.m_41712_(tag.m_128469_("Pending")) : ItemStack.f_41583_;
        if (totalTicks <= 0 || pendingOutput.m_41619_()) {
            resetCraft();
        }
    }

    private static int[] buildRingFaceSlots() {
        int[] slots = new int[RING_SLOTS];
        for (int i = 0; i < RING_SLOTS; i++) {
            slots[i] = i;
        }
        return slots;
    }
}
