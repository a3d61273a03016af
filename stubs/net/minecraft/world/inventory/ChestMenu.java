// Stand-in for Minecraft's ChestMenu: rows of 9 container slots above the player's inventory (generic_9x6 when made by m_39255_).
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ChestMenu extends AbstractContainerMenu {
    /**
     * This type requires every flag in the stub registry, while vanilla's generic_9x6 type
     * requires only the vanilla feature set.
     */
    private static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>(ChestMenu::m_39255_, FeatureFlags.f_244280_.m_247355_());
    static { BuiltInRegistries.registry(ForgeRegistries.Keys.MENU_TYPES).put(new ResourceLocation("minecraft", "generic_9x6"), GENERIC_9x6); }
    private final Container container;
    private final int containerRows;

    /** sixRows */
    public static ChestMenu m_39255_(int id, Inventory inventory) { return new ChestMenu(GENERIC_9x6, id, inventory, new SimpleContainer(54), 6); }

    public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
        super(type, id);
        m_38869_(container, rows * 9);
        this.container = container;
        this.containerRows = rows;
        container.m_5856_(inventory.f_35978_);
        int offset = (rows - 4) * 18;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(container, c + r * 9, 8 + c * 18, 18 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 103 + r * 18 + offset));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 161 + offset));
    }

    @Override public boolean m_6875_(Player player) { return container.m_6542_(player); }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        int chest = containerRows * 9;
        if (index < chest ? !m_38903_(stack, chest, f_38839_.size(), true) : !m_38903_(stack, 0, chest, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return original;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }
}
