/*
 * Defines the contract for a custom item renderer: shouldRender decides from the stack and display
 * context whether this helper handles the item, and render then draws it. isWrapModel and
 * postRender are optional hooks whose defaults do nothing special.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractItemRenderHelper {
    /**
     * 决定是否需要由该渲染逻辑渲染
     * @param itemStack 需要渲染的物品
     * @param pTransformType 物品的视角样式
     * @return 是否渲染
     */
    public abstract boolean shouldRender(ItemStack itemStack, ItemDisplayContext pTransformType);

    /**
     * 渲染具体逻辑
     */
    public abstract void render(PoseStack pPoseStack, ItemStack itemStack, ItemDisplayContext pTransformType, MultiBufferSource pBufferSource, int packedLightIn, int packedOverlayIn);

    /**
     * 是否对渲染的物品使用包装模型
     * @return 默认为 false
     */
    public boolean isWrapModel() {
        return false;
    }
    /**
     * Empty by default; an override receives only the pose stack.
     */
    public void postRender(PoseStack stack) {}
}
