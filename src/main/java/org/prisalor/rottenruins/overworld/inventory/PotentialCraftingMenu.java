/*
 * Backs the potential crafting table screen: a ring of single-item slots around one output slot,
 * followed by the player's 27 inventory slots and 9 hotbar slots. The server builds it straight
 * from the block entity. The client builds it from a block position read off the network plus
 * empty containers of the same sizes, so slot and data indices line up on both sides. A crafting
 * flag in the synced data locks the ring and output while a craft runs, and button 0 asks the
 * block entity to start one.
 */
package org.prisalor.rottenruins.overworld.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.prisalor.rottenruins.overworld.registry.SourceMenus;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;
import org.jetbrains.annotations.NotNull;

public final class PotentialCraftingMenu extends AbstractContainerMenu {
    public static final int IMAGE_WIDTH = 176;
    public static final int IMAGE_HEIGHT = 256;
    /**
     * Ring slots are placed around this point, and the output slot at (88, 76) is this point less
     * 8, so it sits in the middle of the ring.
     */
    public static final int RING_CENTER_X = 96;
    public static final int RING_CENTER_Y = 84;
    public static final int RING_RADIUS = 48;
    public static final int BUTTON_START = 0;
    public static final int BUTTON_X = 58;
    public static final int BUTTON_Y = 146;
    public static final int BUTTON_WIDTH = 60;
    public static final int BUTTON_HEIGHT = 18;

    private static final int INVENTORY_Y = 182;
    private static final int HOTBAR_Y = 236;

    private final Container container;
    private final ContainerData data;
    private final BlockPos pos;

    public PotentialCraftingMenu(int id, @NotNull Inventory inventory, @NotNull FriendlyByteBuf buffer) {
        this(id, inventory, buffer.m_130135_(), new SimpleContainer(PotentialCraftingTableBlockEntity.SLOT_COUNT), new SimpleContainerData(PotentialCraftingTableBlockEntity.DATA_COUNT));
    }

    public PotentialCraftingMenu(int id, @NotNull Inventory inventory, @NotNull PotentialCraftingTableBlockEntity entity) {
        this(id, inventory, entity.m_58899_(), entity, entity.data);
    }

    private PotentialCraftingMenu(int id, @NotNull Inventory inventory, @NotNull BlockPos pos, @NotNull Container container, @NotNull ContainerData data) {
        super(SourceMenus.POTENTIAL_CRAFTING.get(), id);
        this.pos = pos;
        this.container = container;
        this.data = data;
        // Rejects a container with fewer than SLOT_COUNT slots before any slot index below is
        // used.
        m_38869_(container, PotentialCraftingTableBlockEntity.SLOT_COUNT);
        m_38884_(data);

        // Ring slots take menu indices 0 to RING_SLOTS - 1, which ringEmpty and the shift-click
        // code rely on. For index 1 the angle is -66 degrees, cos·48 ≈ 19.5 floors to 19 and
        // sin·48 ≈ -43.9 floors to -44, giving (96 + 19 - 8, 84 - 44 - 8) = (107, 32). The -8
        // centres the 16-pixel slot on the circle.
        for (int index = 0; index < PotentialCraftingTableBlockEntity.RING_SLOTS; index++) {
            double angle = Math.toRadians(ringAngleDegrees(index));
            m_38897_(new RingSlot(container, index, RING_CENTER_X + Mth.m_14107_(Math.cos(angle) * RING_RADIUS) - 8, RING_CENTER_Y + Mth.m_14107_(Math.sin(angle) * RING_RADIUS) - 8));
        }
        m_38897_(new Slot(container, PotentialCraftingTableBlockEntity.OUTPUT_SLOT, 88, 76) {
            @Override
            public boolean m_5857_(@NotNull ItemStack stack) {
                return false;
            }

            @Override
            public boolean m_8010_(@NotNull Player player) {
                return !isCrafting();
            }
        });

        // Rows map to player inventory indices 9 to 35, 18 pixels apart from INVENTORY_Y; the
        // hotbar loop below uses indices 0 to 8 at HOTBAR_Y.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, INVENTORY_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            m_38897_(new Slot(inventory, column, 8 + column * 18, HOTBAR_Y));
        }
    }

    /**
     * Index 0 points straight up at -90 degrees and each further slot turns 24 degrees clockwise
     * on screen, so index 3 gives -90 + 72 = -18.
     */
    public static int ringAngleDegrees(int index) {
        return -90 + Math.round(index * 24.0F);
    }

    public BlockPos pos() {
        return pos;
    }

    /**
     * Data slot 0 is the crafting flag, 1 the power, 2 the progress in thousandths and 3 the total
     * tick count.
     */
    public boolean isCrafting() {
        return data.m_6413_(0) == 1;
    }

    public int power() {
        return data.m_6413_(1);
    }

    public int progressPermille() {
        return data.m_6413_(2);
    }

    public int totalTicks() {
        return data.m_6413_(3);
    }

    /**
     * Progress 500 gives 0.5; values outside 0 to 1000 are clamped, so 1200 gives 1.0.
     */
    public float progressFraction() {
        return Mth.m_14036_(progressPermille() / 1000.0F, 0.0F, 1.0F);
    }

    public @NotNull BlockPos blockPos() {
        return pos;
    }

    /**
     * Reads the menu's first RING_SLOTS slots, so on the client it works from the synced slot
     * contents.
     */
    public boolean ringEmpty() {
        for (int index = 0; index < PotentialCraftingTableBlockEntity.RING_SLOTS; index++) {
            if (f_38839_.get(index).m_6657_()) {
                return false;
            }
        }
        return true;
    }

    public @NotNull Container container() {
        return container;
    }

    /**
     * Only button BUTTON_START does anything. On the client the container is a plain
     * SimpleContainer, so this returns false there; on the server the result comes from the block
     * entity's requestStart.
     */
    @Override
    public boolean m_6366_(@NotNull Player player, int id) {
        if (id != BUTTON_START) {
            return false;
        }
        return container instanceof PotentialCraftingTableBlockEntity entity
            && entity.requestStart();
    }

    /**
     * While crafting, every click on a table slot is dropped before the default handling, but
     * clicks on player slots or outside the slot list still go through.
     */
    @Override
    public void m_150399_(int slotId, int button, @NotNull ClickType clickType, @NotNull Player player) {
        if (isCrafting() && slotId >= 0 && slotId < PotentialCraftingTableBlockEntity.SLOT_COUNT) {
            return;
        }
        super.m_150399_(slotId, button, clickType, player);
    }

    /**
     * Shift-click: indices below SLOT_COUNT count as table slots and move to the player slots,
     * filled from the end. Player items go only into the ring, never the output. Ring slots hold
     * one item each, so a stack of 5 spreads over up to 5 empty ring slots. During a craft the
     * ring refuses placement, so that move fails. Returning the untouched copy tells the caller
     * something moved.
     */
    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int ringEnd = PotentialCraftingTableBlockEntity.RING_SLOTS;
        int containerEnd = PotentialCraftingTableBlockEntity.SLOT_COUNT;
        if (index < containerEnd) {
            if (isCrafting()) {
                return ItemStack.f_41583_;
            }
            if (!m_38903_(stack, containerEnd, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!m_38903_(stack, 0, ringEnd, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        slot.m_142406_(player, stack);
        return original;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        return container.m_6542_(player);
    }

    /**
     * Inner rather than static so placement and pickup can read the menu's crafting flag.
     */
    private final class RingSlot extends Slot {
        private RingSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public int m_6641_() {
            return 1;
        }

        /**
         * Also defers to the container's own placement check for this slot index.
         */
        @Override
        public boolean m_5857_(@NotNull ItemStack stack) {
            return !isCrafting() && f_40218_.m_7013_(m_150661_(), stack);
        }

        @Override
        public boolean m_8010_(@NotNull Player player) {
            return !isCrafting();
        }
    }
}
