// Stand-in for Minecraft's AbstractWidget: a widget with bounds, message, tooltip and active/visible state; clicks inside call onClick.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    /** width, height */
    protected int f_93618_, f_93619_;
    /** isHovered */
    protected boolean f_93622_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    private int x, y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render: updates the hover state, then renderWidget when visible */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        // Minecraft also shows the tooltip here while the widget is hovered or focused, but this
        // stub only stores it in setTooltip and never shows it.
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** getX */
    public int m_252754_() { return x; }
    /** getY */
    public int m_252907_() { return y; }
    /** getMessage */
    public Component m_6035_() { return message; }
    /** getWidth */
    public int m_5711_() { return f_93618_; }
    /** getHeight */
    public int m_93694_() { return f_93619_; }
    /** setMessage */
    public void m_93666_(Component message) { this.message = message; }
    /** setTooltip */
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    /** isHoveredOrFocused */
    public boolean m_198029_() { return f_93622_ || focused; }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }

    /** onClick */
    public void m_5716_(double mouseX, double mouseY) {}
    /** onRelease */
    public void m_7691_(double mouseX, double mouseY) {}
    /** onDrag */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {}

    /** isValidClickButton: the left button */
    protected boolean m_7972_(int button) { return button == 0; }

    /** clicked: active, visible and inside the bounds */
    protected boolean m_93680_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && m_7972_(button) && m_93680_(mouseX, mouseY)) {
            // Minecraft plays the click sound before onClick, but no sound is played here.
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (!m_7972_(button)) return false;
        m_7691_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (!m_7972_(button)) return false;
        m_7212_(mouseX, mouseY, dragX, dragY);
        return true;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) { return f_93623_ && f_93624_ && m_93680_(mouseX, mouseY); }
}
