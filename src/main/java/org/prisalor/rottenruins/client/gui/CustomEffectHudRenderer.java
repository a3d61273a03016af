/*
 * Builds and draws the custom-effect icon column. activeOf copies the player's active effects,
 * drops invisible ones and sorts them by remaining duration. drawColumn then stacks one icon per
 * entry, STEP pixels apart. Each icon is a set of nested filled rectangles plus a time stamp
 * beside it and an optional level numeral in the corner.
 */
package org.prisalor.rottenruins.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectInstance;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;
import org.jetbrains.annotations.NotNull;

/**
 * {@link CustomEffectHud} 的渲染器：一列图标盒，每个盒以 {@code effect.getColor()}
 * 填充，带边框、时间串（{@code M:SS}）和等级罗马数字。
 *
 * <p>列从 {@code y} 向下增长。
 */
public final class CustomEffectHudRenderer {

    /** 方形像素。 */
    public static final int BOX = 20;
    /** 相邻 icon 的 y-step （盒 + 2px gap）。 */
    public static final int STEP = BOX + 2;

    private CustomEffectHudRenderer() {
    }

    /** 取可见的 active instance，按剩余 duration 升序排列。 */
    @NotNull
    public static List<CustomEffectInstance> activeOf(@NotNull LocalPlayer player) {
        // A copy is made so removeIf and sort never change the list returned by CustomEffects.
        List<CustomEffectInstance> all = new ArrayList<>(CustomEffects.getActiveEffects(player));
        all.removeIf(fx -> !fx.getEffect().isVisible());
        // Ascending order puts the effect closest to expiry at the top of the column.
        all.sort(Comparator.comparingInt(CustomEffectInstance::getDuration));
        return all;
    }

    /**
     * 从 {@code (x, y)} 向下绘制图标列，屏幕 HUD 与 inventory 共用。
     *
     * @param rightAlign 为 true 时时间串画在图标右侧，否则画在左侧
     * @return 实际绘制的图标数
     */
    public static int drawColumn(@NotNull GuiGraphics g,
                                 @NotNull List<CustomEffectInstance> effects,
                                 int x,
                                 int y,
                                 boolean rightAlign) {
        Minecraft mc = Minecraft.m_91087_();
        // When mc.f_91062_ is null, the method returns 0 and draws nothing.
        if (mc.f_91062_ == null) return 0;
        int shown = 0;
        for (CustomEffectInstance fx : effects) {
            // Each icon is offset by STEP; for example, the third icon lands at y + 44.
            drawIcon(g, fx, x, y + shown * STEP, rightAlign);
            shown++;
        }
        return shown;
    }

    private static void drawIcon(@NotNull GuiGraphics g, @NotNull CustomEffectInstance fx,
                                 int x, int y, boolean rightAlign) {
        Minecraft mc = Minecraft.m_91087_();
        int color = fx.getEffect().getColor();
        boolean harmful = fx.getEffect().isHarmful();
        // 边框颜色区分负面/正面效果。
        int edge = harmful ? 0xFFB03A3A : 0xFF3A8F4A;
        // 边框 + 深色内衬 + 效果颜色填充。
        g.m_280509_(x, y, x + BOX, y + BOX, edge);
        // Each rectangle is inset 1 px more than the previous one. This leaves a 1 px edge, a 1 px
        // dark liner and a 16x16 fill of the effect color.
        g.m_280509_(x + 1, y + 1, x + BOX - 1, y + BOX - 1, 0xFF12161F);
        g.m_280509_(x + 2, y + 2, x + BOX - 2, y + BOX - 2, withAlpha(color, 0xFF));
        // 左上角的小高光条。
        g.m_280509_(x + 3, y + 3, x + 7, y + 5, 0x55FFFFFF);
        // 剩余 10 秒以内时间串变红。
        String stamp = formatDuration(fx.getDuration());
        // 200 ticks is 10 seconds at 20 ticks per second.
        int tcol = fx.getDuration() <= 200 ? 0xFFFF5555 : 0xFFF2F2F2;
        // Right-aligned text starts 2 px past the box. Otherwise the text's measured width is
        // subtracted, so it ends 2 px before x.
        int tx = rightAlign ? (x + BOX + 2)
                : (x - 2 - mc.f_91062_.m_92895_(stamp));
        if (rightAlign) {
            g.m_280056_(mc.f_91062_, stamp, tx, y + 6, tcol, true);
        } else {
            g.m_280056_(mc.f_91062_, stamp, tx, y + 6, tcol, true);
        }
        // 等级高于一级时在右下角画罗马数字。
        int amp = fx.getAmplifier();
        if (amp > 0) {
            // The shown level is the amplifier plus one, so an amplifier of 1 prints "II". The
            // numeral's width is subtracted so it ends 1 px inside the box's right edge.
            String lv = roman(amp + 1);
            g.m_280056_(mc.f_91062_, lv, x + BOX - 1 - mc.f_91062_.m_92895_(lv), y + BOX - 9, 0xFFFFFFFF, true);
        }
    }

    /** 把 tick 数格式化为 {@code M:SS}；负数返回 {@code **}。 */
    @NotNull
    public static String formatDuration(int ticks) {
        if (ticks < 0) return "**";
        int secs = Mth.m_14167_(ticks / 20f);
        // For example, secs 125 gives m 2 and s 5, which is formatted as "2:05".
        int m = secs / 60;
        int s = secs % 60;
        return String.format("%d:%02d", m, s);
    }

    private static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            // Levels above 4 print as plain digits; for example, 5 prints as "5".
            default -> String.valueOf(n);
        };
    }

    private static int withAlpha(int rgb, int alpha) {
        // Keeps the low 24 color bits and places alpha in the top byte. For example, 0x3A8F4A with
        // 0xFF becomes 0xFF3A8F4A.
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
