// Stand-in for Minecraft's GuiGraphics: GUI draw calls that draw nothing; it tracks the pose stack and the scissor stack, and keeps the strings and items drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;
    /**
     * Areas are pushed as given and are never applied. Minecraft intersects each new area with the
     * one below it and sets the render scissor, and popping an empty stack throws there, while
     * poll here does nothing.
     */
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final java.util.List<String> drawnText = new java.util.ArrayList<>();
    private final java.util.List<ItemStack> drawnItems = new java.util.ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
        this.minecraft = minecraft;
        this.buffers = buffers;
    }

    /** guiWidth */
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }
    /** guiHeight */
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }
    /** host-facing: the strings drawn so far, in order (nothing reaches a screen) */
    public java.util.List<String> drawnText() { return drawnText; }
    /** host-facing: the item stacks drawn so far, in order */
    public java.util.List<ItemStack> drawnItems() { return drawnItems; }
    /** pose */
    public PoseStack m_280168_() { return pose; }
    /** flush */
    public void m_280262_() { buffers.m_109911_(); }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[]{x1, y1, x2, y2}); }
    /** disableScissor */
    public void m_280618_() { scissors.poll(); }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}
    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {}

    /** drawString(Font, String, x, y, color, shadow): returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text != null) drawnText.add(text);
        return text == null ? 0 : x + font.m_92895_(text) + (shadow ? 1 : 0);
    }
    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawnText.add(text.getString());
        return x + font.m_92852_(text) + (shadow ? 1 : 0);
    }
    /** drawString(Font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return x + font.m_92724_(text) + (shadow ? 1 : 0);
    }
    /** drawCenteredString(Font, Component, ...) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {}
    /** drawCenteredString(Font, FormattedCharSequence, ...) */
    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) {}

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {}
    /** blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {}

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) { if (!stack.m_41619_()) drawnItems.add(stack); }
    /** renderTooltip(Font, Component, x, y) */
    public void m_280557_(Font font, Component text, int x, int y) {}
    /** renderTooltipInternal: the tooltip box and its components (no drawing here) */
    private void m_280497_(Font font, java.util.List<net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent> components,
                           int mouseX, int mouseY, net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner positioner) {}
}
