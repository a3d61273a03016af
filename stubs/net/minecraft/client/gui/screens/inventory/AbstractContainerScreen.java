// Stand-in for Minecraft's AbstractContainerScreen: a screen over a menu; clicks on a slot go to the game mode as slot clicks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** titleLabelX, titleLabelY */
    protected int f_97728_ = 8, f_97729_ = 6;
    /** inventoryLabelX, inventoryLabelY */
    protected int f_97730_ = 8, f_97731_ = f_97727_ - 94;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** menu */
    protected final T f_97732_;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = inventory.m_5446_();
    }

    /** init: centres the image */
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** render: background, widgets, then labels (all draw nothing) */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280003_(graphics, mouseX, mouseY);
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {}

    /** renderTooltip */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {}

    /** tick: containerTick while the player is alive */
    @Override
    public final void m_86600_() {
        if (f_96541_.f_91074_ != null && f_96541_.f_91074_.m_6084_()) m_181908_();
        else if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
    }

    /** containerTick */
    protected void m_181908_() {}

    @Override
    public boolean m_7043_() { return false; }

    /** mouseClicked: a widget first, else the slot under the point (shift: quick move) */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        if (slot == null) return false;
        // Minecraft also handles clicks outside the window, drag-splitting, double-click
        // collecting, middle-click cloning and number-key swaps, but this stub only picks up or,
        // with Shift held, quick-moves.
        m_6597_(slot, slot.f_40219_, button, m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot s : f_97732_.f_38839_) {
            double x = mouseX - f_97735_, y = mouseY - f_97736_;
            if (s.m_6659_() && x >= s.f_40220_ - 1 && x < s.f_40220_ + 17 && y >= s.f_40221_ - 1 && y < s.f_40221_ + 17) return s;
        }
        return null;
    }

    /** slotClicked: hands the click to the game mode */
    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        if (f_96541_.f_91072_ != null) f_96541_.f_91072_.m_171799_(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
    }

    /** onClose: closes the player's container, then the screen */
    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    /** Forge getGuiLeft */
    public int getGuiLeft() { return f_97735_; }

    /** Forge getGuiTop */
    public int getGuiTop() { return f_97736_; }
}
