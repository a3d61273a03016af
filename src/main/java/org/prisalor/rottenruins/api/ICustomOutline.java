/*
 * Describes an item's outline: the implementer supplies colour, shader key, pixel width and blend
 * mode, and turns drawing on or off per display context.
 */
package org.prisalor.rottenruins.api;

import net.minecraft.world.item.ItemDisplayContext;

/**
 * 物品自定义描边：颜色、着色器键、像素宽度、混合方式，以及在哪些显示场景下绘制。
 */
public interface ICustomOutline {

    /** 描边混合方式。 */
    enum BlendMode {
        TRANSLUCENT
    }

    /** ARGB 描边颜色。 */
    int outlineColor();

    /** 描边着色器的键。 */
    String outlineShaderKey();

    /** 描边宽度（屏幕像素）。 */
    float outlinePixelWidth();

    BlendMode outlineBlend();

    /** 该显示场景下是否绘制描边。 */
    boolean outlineEnabled(ItemDisplayContext context);
}
