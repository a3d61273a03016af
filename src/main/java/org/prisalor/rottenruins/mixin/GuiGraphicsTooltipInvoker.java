package org.prisalor.rottenruins.mixin;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@link GuiGraphics}'s private tooltip draw (renderTooltipInternal), so the spell tooltip
 * animator can draw the card itself inside its own clip and pose.
 */
@Mixin(GuiGraphics.class)
public interface GuiGraphicsTooltipInvoker {

    /** Mixin generates the call; the name is the SRG name of renderTooltipInternal. */
    @Invoker("m_280497_")
    void rottenruins$renderTooltipInternal(Font font, List<ClientTooltipComponent> components, int mouseX, int mouseY,
                                           ClientTooltipPositioner positioner);
}
