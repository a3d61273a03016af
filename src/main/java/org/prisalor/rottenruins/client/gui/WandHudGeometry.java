/*
 * Classifies a pointer offset from the HUD icon center into icon, inner player ring, outer wand
 * ring or nothing by radial distance. Both rings widen with hover values clamped at zero, and the
 * wand ring is pushed outward when the player ring is hovered. `cooldownWidth` separately scales
 * an icon width by a clamped fraction.
 */
package org.prisalor.rottenruins.client.gui;

/**
 * 魔杖 HUD 的命中与几何（纯计算，无 GuiGraphics 依赖）。{@code dx/dy} 为相对图标中心的偏移；
 * {@code playerHover/wandHover} 为悬停插值。
 */
public final class WandHudGeometry {

    public static final int TICKS = 20;

    public enum Target {NONE, ICON, PLAYER, WAND}

    private WandHudGeometry() {
    }

    /** 环的内外半径。 */
    public record Ring(float inner, float outer) {
    }

    /** 把 (dx,dy) 归类为命中目标（无悬停扩张版本）。 */
    public static Target target(double dx, double dy) {
        return target(dx, dy, 0f, 0f);
    }

    /** 玩家环（内层）：外径随悬停向外扩张。 */
    public static Ring playerRing(float hover) {
        // Negative hover is treated as zero; hover 1 widens the outer radius from 25 to 30.
        return new Ring(22.5f, 25.0f + 5.0f * Math.max(0f, hover));
    }

    /** 魔杖环（外层）：随玩家环悬停整体外推，外径随自身悬停扩张。 */
    public static Ring wandRing(float playerHover, float wandHover) {
        // For example, playerHover 1 and wandHover 0 give a wand ring of 33 to 35.5.
        float push = 5.0f * Math.max(0f, playerHover);
        return new Ring(28.0f + push,
                30.5f + push
                        + 5.0f * Math.max(0f, wandHover));
    }

    /** 命中分类：ICON/PLAYER/WAND/NONE。环带两侧各有 0.5px 容差。 */
    public static Target target(double dx, double dy, float playerHover, float wandHover) {
        double dist = Math.hypot(dx, dy);
        // The icon is tested first; distances above 20 but below 22 (the player ring's inner edge
        // less 0.5) fall through to NONE.
        if (dist <= 20.0) return Target.ICON;
        WandHudGeometry.Ring playerRing = playerRing(playerHover);
        WandHudGeometry.Ring wandRing = wandRing(playerHover, wandHover);
        // Player is checked before wand, so any overlap of the two tolerance bands resolves to
        // PLAYER.
        if (dist >= playerRing.inner() - 0.5 && dist <= playerRing.outer() + 0.5) return Target.PLAYER;
        if (dist >= wandRing.inner() - 0.5 && dist <= wandRing.outer() + 0.5) return Target.WAND;
        return Target.NONE;
    }

    /** 冷却遮罩宽度：图标宽度乘以夹在 [0,1] 内的剩余比例。 */
    public static float cooldownWidth(int iconWidth, float remainingFraction) {
        // For example, a width of 16 with 0.25 remaining gives 4; values outside 0..1 are clamped
        // first.
        return iconWidth * Math.max(0f, Math.min(1f, remainingFraction));
    }
}
