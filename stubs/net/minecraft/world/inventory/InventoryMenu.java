// Stand-in for Minecraft's InventoryMenu: the player's own menu (2x2 crafting with result, armour, inventory, hotbar, offhand).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public class InventoryMenu extends AbstractContainerMenu {
    /** BLOCK_ATLAS */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    /** active */
    public final boolean f_39694_;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.f_39694_ = active;
        this.owner = owner;
        m_38897_(new Slot(resultSlots, 0, 154, 28) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
            @Override public void m_142406_(Player player, ItemStack stack) { takeCraftResult(player); }
        });
        for (int r = 0; r < 2; r++) for (int c = 0; c < 2; c++) m_38897_(new Slot(craftSlots, c + r * 2, 98 + c * 18, 18 + r * 18));
        // Armour slots (head to feet): no armour item exists here, so none accepts an item.
        for (int i = 0; i < 4; i++) {
            m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override public int m_6641_() { return 1; }
                @Override public boolean m_5857_(ItemStack stack) { return false; }
            });
        }
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    /** slotsChanged: the 2x2 grid's matching crafting recipe fills the result slot */
    @Override public void m_6199_(Container container) {
        if (container == craftSlots && owner != null && !owner.m_9236_().f_46443_) {
            resultSlots.m_6836_(0, owner.m_9236_().m_7465_().m_44015_(RecipeType.f_44107_, craftSlots, owner.m_9236_())
                    .map(r -> r.m_5874_(craftSlots, owner.m_9236_().m_9598_())).orElse(ItemStack.f_41583_));
        }
        super.m_6199_(container);
    }

    private void takeCraftResult(Player player) {
        var remaining = player.m_9236_().m_7465_().m_44069_(RecipeType.f_44107_, craftSlots, player.m_9236_());
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack in = craftSlots.m_8020_(i);
            if (!in.m_41619_()) craftSlots.m_7407_(i, 1);
            // Where the grid slot still holds an item, the leftover goes to the inventory or is
            // dropped, while vanilla's result slot first merges it into that grid slot when it is
            // the same item with the same tags.
            if (!remaining.get(i).m_41619_()) {
                if (craftSlots.m_8020_(i).m_41619_()) craftSlots.m_6836_(i, remaining.get(i));
                else if (!player.m_150109_().m_36054_(remaining.get(i))) player.m_36176_(remaining.get(i), false);
            }
        }
    }

    @Override public boolean m_6875_(Player player) { return true; }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        boolean moved;
        if (index == 0) moved = m_38903_(stack, 9, 45, true);
        else if (index < 9) moved = m_38903_(stack, 9, 45, false);
        else if (index < 36) moved = m_38903_(stack, 36, 45, false);
        else if (index < 45) moved = m_38903_(stack, 9, 36, false);
        else moved = m_38903_(stack, 9, 45, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        // Only the result slot's onTake runs here, while vanilla calls onTake on whichever slot a
        // quick move took items from.
        if (index == 0) slot.m_142406_(player, stack);
        return original;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        resultSlots.m_6211_();
        if (!player.m_9236_().f_46443_) for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack s = craftSlots.m_8016_(i);
            if (!s.m_41619_()) player.m_150109_().m_150079_(s);
        }
    }
}
