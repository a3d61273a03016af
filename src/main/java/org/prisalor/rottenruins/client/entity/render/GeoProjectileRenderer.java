/*
 * GeckoLib renderer for projectiles that supply their own resources through GeoProjectileModel.
 * Projectiles also marked IBillboardRenderable get the camera's orientation applied inside a
 * pushed pose before the normal GeckoLib render, and all others render unchanged.
 */
package org.prisalor.rottenruins.client.entity.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;

import org.prisalor.rottenruins.api.render.IAutoRenderableProjectile;
import org.prisalor.rottenruins.api.render.IBillboardRenderable;
import org.prisalor.rottenruins.client.entity.model.GeoProjectileModel;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GeoProjectileRenderer<T extends Entity & IAutoRenderableProjectile> extends GeoEntityRenderer<T> {

    public GeoProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new GeoProjectileModel<>());
    }

    @Override
    public void m_7392_(T animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (animatable instanceof IBillboardRenderable) {
            // Billboards face the camera.
            poseStack.m_85836_();
            // The camera orientation from f_114476_ is applied after the push and undone by the
            // pop, so it affects only this projectile.
            poseStack.m_252781_(f_114476_.m_253208_());
            super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            poseStack.m_85849_();
            // Returning here stops the call below from rendering a second time.
            return;
        }
        super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
