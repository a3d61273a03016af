/*
 * Lets other code call m_109382_ on an ItemInHandRenderer by casting the renderer to this
 * interface.
 */
package org.prisalor.rottenruins.mixin.accessor;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.HumanoidArm;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes the "apply item-holding arm transform" method of {@link ItemInHandRenderer}.
 */
@Mixin(ItemInHandRenderer.class)
public interface InvokerHandTransforms {

    /**
     * Mixin generates this body, and applying the mixin fails if the target has no matching
     * method.
     */
    @Invoker("m_109382_")
    void hall$applyItemArmTransform(PoseStack ps, HumanoidArm arm, float equippedProgress);
}
