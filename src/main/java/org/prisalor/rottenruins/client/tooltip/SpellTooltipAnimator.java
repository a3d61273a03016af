/*
 * Plays open and close animations for tooltips of CMagicBaseItem items. Frame-start events clear
 * drawnThisFrame, and onTooltipPre draws the animated card and records a snapshot. Frame-end
 * events then compare this frame with the last one; when the tooltip vanished on the same screen,
 * they replay the snapshot shrinking. All timing state is static, so only one animated tooltip is
 * tracked at a time.
 */
package org.prisalor.rottenruins.client.tooltip;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;

import org.prisalor.rottenruins.content.magic.base.CMagicBaseItem;
import org.prisalor.rottenruins.mixin.GuiGraphicsTooltipInvoker;
import org.joml.Vector2i;
import org.joml.Vector2ic;

/**
 * 咒术物品 tooltip 的打开/收起动画。
 *
 * <p>取消原版渲染，自行调用一次 {@code renderTooltipInternal} 画出完整卡片，
 * 再用裁剪限定可见区域并在 Y 方向缩放；裁剪与矩阵只作用于这一次调用，
 * 结束后 {@code flush()}、{@code popPose()}、{@code disableScissor()} 恢复原状。</p>
 */
@OnlyIn(Dist.CLIENT)
public final class SpellTooltipAnimator {
    private static final long OPEN_MS = 140L;
    private static final long CLOSE_MS = 130L;
    private static final int PAD = 4;
    private static final float MIN_SCALE = 0.03F;
    /**
     * Set while this class calls the tooltip renderer, so the event that call raises passes
     * through untouched.
     */
    private static boolean selfRender;
    /**
     * Cleared at each frame start and set when a spell tooltip was drawn; compared with
     * drawnLastFrame at frame end to detect a close.
     */
    private static boolean drawnThisFrame;
    private static boolean drawnLastFrame;
    private static long openStart;
    private static Item lastItem;
    private static boolean closing;
    private static long closeStart;
    /**
     * Snapshot of the last drawn tooltip, overwritten every frame it shows and used for the close
     * animation.
     */
    private static Screen closeScreen;
    private static Font closeFont;
    private static List<ClientTooltipComponent> closeComponents = List.of();
    private static int closeMouseX, closeMouseY, closeOriginX, closeOriginY;
    private static int closeX, closeY, closeW, closeH;

    // 收起动画固定使用快照里记下的位置，不再跟随鼠标
    private static final ClientTooltipPositioner FIXED =
            (sw, sh, mx, my, tw, th) -> new Vector2i(closeOriginX, closeOriginY);

    private SpellTooltipAnimator() {
    }

    public static void onScreenPre(ScreenEvent.Render.Pre event) {
        drawnThisFrame = false;
    }

    public static void onGuiPre(RenderGuiEvent.Pre event) {
        drawnThisFrame = false;
    }

    public static void onTooltipPre(RenderTooltipEvent.Pre event) {
        if (selfRender) {
            return;  // 自行渲染时放行原版，避免无限递归
        }
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !(stack.m_41720_() instanceof CMagicBaseItem)) {
            return;
        }

        GuiGraphics gui = event.getGraphics();
        Font font = event.getFont();
        List<ClientTooltipComponent> components = event.getComponents();
        if (components.isEmpty()) {
            return;
        }

        // Width is the widest component; height sums component heights, less 2 for a single line.
        int width = widthOf(components, font);
        int height = heightOf(components);
        long now = Util.m_137550_();
        if (!drawnLastFrame || stack.m_41720_() != lastItem) {
            openStart = now; // 上一帧没有显示或换了物品时重新开始打开动画
        }
        lastItem = stack.m_41720_();

        // ---- 原定位（同原版 ClientTooltipPositioner） ----
        Vector2ic origin = event.getTooltipPositioner().m_262814_(
                gui.m_280182_(), gui.m_280206_(),
                event.getX(), event.getY(), width, height);
        int bx = origin.x() - PAD, by = origin.y() - PAD;
        int bw = width + PAD * 2, bh = height + PAD * 2;
        rememberSnapshot(event, font, components, origin);

        ModernUiTooltipCompat.silence();
        // 裁剪区从左向右展开，同时以卡片中心做 Y 缩放
        float k = clamp01((now - openStart) / (float) OPEN_MS);
        float e = easeOutCubic(k);
        int cx = bx + bw / 2;
        int cy = by + bh / 2;
        // At least one pixel stays revealed even at k = 0.
        int reveal = bx + Math.max(1, Math.round(bw * e));

        gui.m_280262_();
        gui.m_280588_(bx, by, reveal, by + bh);

        PoseStack p = gui.m_280168_();
        p.m_85836_();
        p.m_85837_(cx, cy, 0.0D);
        p.m_85841_(1.0F, MIN_SCALE + (1.0F - MIN_SCALE) * e, 1.0F);
        p.m_85837_(-cx, -cy, 0.0D);

        // The finally block runs the matching calls even if rendering throws, so the pose and clip
        // do not leak into later drawing.
        selfRender = true;
        try {
            ((GuiGraphicsTooltipInvoker) gui).rottenruins$renderTooltipInternal(
                    font, components, event.getX(), event.getY(), event.getTooltipPositioner());
        } finally {
            selfRender = false;
            gui.m_280262_();
            p.m_85849_();
            gui.m_280618_();
        }

        // Cancelling the original event leaves only the animated copy on screen.
        event.setCanceled(true);
        drawnThisFrame = true;
    }

    public static void onScreenPost(ScreenEvent.Render.Post event) {
        finishFrame(event.getGuiGraphics(), event.getScreen());
    }

    public static void onGuiPost(RenderGuiEvent.Post event) {
        // The GUI overlay only finishes the frame when Minecraft.m_91087_().f_91080_ is null,
        // matching the null closeScreen the snapshot records in that case.
        if (Minecraft.m_91087_().f_91080_ == null) {
            finishFrame(event.getGuiGraphics(), null);
        }
    }

    private static void finishFrame(GuiGraphics gui, Screen screen) {
        // Called every frame end, so a flag silenced during onTooltipPre is put back before other
        // drawing.
        ModernUiTooltipCompat.restore();

        // 此帧无 tooltip 且上帧有 tooltip：用最后一次快照播放收起动画
        if (drawnLastFrame && !drawnThisFrame && closeScreen == screen
                && closeFont != null && !closeComponents.isEmpty()) {
            closing = true;
            closeStart = Util.m_137550_();
        }
        // Must come after the close check, which needs the previous frame's value.
        drawnLastFrame = drawnThisFrame;
        if (!closing) {
            return;
        }
        // A close begun on another screen is dropped, not drawn.
        if (closeScreen != screen || closeFont == null || closeComponents.isEmpty()) {
            closing = false;  // 屏幕已变，旧快照无法延播
            return;
        }

        float k = clamp01((Util.m_137550_() - closeStart) / (float) CLOSE_MS);
        if (k >= 1.0F) {
            closing = false;
            return;
        }
        // At k = 0.5, the ease-in gives 0.125, so s = 0.875. With closeH = 40, half = round(17.5)
        // = 18, and the clip spans cy − 18 to cy + 18.
        float s = Math.max(MIN_SCALE, 1.0F - easeInCubic(k));
        int cx = closeX + closeW / 2;
        int cy = closeY + closeH / 2;
        int half = Math.max(1, Math.round(closeH * s / 2.0F));

        gui.m_280262_();
        gui.m_280588_(closeX, cy - half, closeX + closeW, cy + half);
        PoseStack p = gui.m_280168_();
        p.m_85836_();
        p.m_85837_(cx, cy, 0.0D);
        p.m_85841_(1.0F, s, 1.0F);
        p.m_85837_(-cx, -cy, 0.0D);

        selfRender = true;
        try {
            ((GuiGraphicsTooltipInvoker) gui).rottenruins$renderTooltipInternal(
                    closeFont, closeComponents, closeMouseX, closeMouseY, FIXED);
        } finally {
            selfRender = false;
            gui.m_280262_();
            p.m_85849_();
            gui.m_280618_();
        }
    }

    private static void rememberSnapshot(RenderTooltipEvent.Pre event, Font font,
                                         List<ClientTooltipComponent> components, Vector2ic origin) {
        closeFont = font;
        closeComponents = components;
        closeScreen = Minecraft.m_91087_().f_91080_;
        closeMouseX = event.getX();
        closeMouseY = event.getY();
        closeOriginX = origin.x();
        closeOriginY = origin.y();
        closeX = origin.x() - PAD;
        closeY = origin.y() - PAD;
        closeW = widthOf(components, font) + PAD * 2;
        closeH = heightOf(components) + PAD * 2;
        // A tooltip shown again during its close animation cancels the close.
        closing = false;  // tooltip 仍在显示，中止收起动画
    }

    private static int widthOf(List<ClientTooltipComponent> components, Font font) {
        int w = 0;
        for (ClientTooltipComponent c : components) {
            w = Math.max(w, c.m_142069_(font));
        }
        return w;
    }

    private static int heightOf(List<ClientTooltipComponent> components) {
        int h = components.size() == 1 ? -2 : 0;
        for (ClientTooltipComponent c : components) {
            h += c.m_142103_();
        }
        return h;
    }

    private static float clamp01(float v) {
        return v < 0.0F ? 0.0F : (v > 1.0F ? 1.0F : v);
    }

    private static float easeOutCubic(float t) {
        float o = 1.0F - t;
        return 1.0F - o * o * o;
    }

    private static float easeInCubic(float t) {
        return t * t * t;
    }
}
