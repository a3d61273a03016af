// Stand-in for Minecraft's ClientTooltipComponent: one block of a tooltip with its size.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;

public interface ClientTooltipComponent {
    /** getHeight */
    int m_142103_();

    /** getWidth */
    int m_142069_(Font font);
}
