/*
 * GeckoLib entity renderer that draws the model and then hands the same render state to every
 * layer provider registered for the entity's type. Layers that need a second pass call reRender.
 * That call routes back into actuallyRender with isReRender set, so the layer loop runs only for
 * the top-level draw. The render type switches to a translucent one when the entity asks for it.
 */
package org.prisalor.rottenruins.client.entity.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.render.IAutoRenderableEntity;
import org.prisalor.rottenruins.client.entity.IGeoLayerProvider;
import org.prisalor.rottenruins.client.entity.model.GeoBaseModel;
import org.prisalor.rottenruins.overworld.registry.ClientRenderRegistry;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 通用的生物 GeckoLib 渲染器：资源来自实体的 {@link org.prisalor.rottenruins.api.render.IGeoResources}，
 * 主渲染之后依次调用该实体类型登记的 {@link IGeoLayerProvider}。
 */
public class GeoBaseRender<T extends LivingEntity & IAutoRenderableEntity> extends GeoEntityRenderer<T> {

    /**
     * The default constructor pairs the renderer with a GeoBaseModel; the second constructor takes
     * any other GeoModel.
     */
    public GeoBaseRender(EntityRendererProvider.Context context) {
        this(context, new GeoBaseModel<>());
    }

    public GeoBaseRender(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context, model);
    }

    /** 使用透明纹理的实体改用半透明渲染类型。 */
    @Override
    public RenderType getRenderType(T entity, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // Entities without a translucent texture keep GeckoLib's default render type; the
        // translucent type is built from the same texture.
        return entity.translucentTexture() ? RenderType.m_110473_(texture)
                : super.getRenderType(entity, texture, bufferSource, partialTick);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
        // A layer draws through reRender, which comes back here with isReRender set; skipping the
        // layers then keeps them from recursing.
        if (isReRender) return;
        // Providers run in the order the registry returns them, and all receive the base pass's
        // renderType, buffers and pose stack. A provider that pushes onto the pose stack must pop
        // it again, or every later provider inherits the change.
        for (IGeoLayerProvider layer : ClientRenderRegistry.layersFor(animatable.m_6095_())) {
            layer.renderAdditionalLayer(this, animatable, model, renderType, bufferSource, buffer, poseStack,
                    partialTick, packedLight, packedOverlay);
        }
    }

    /**
     * 供层在只知道 {@code GeoBaseRender<?>} 时重绘：实体必须是本渲染器所渲染的那一种。
     */
    @SuppressWarnings("unchecked")
    public void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, LivingEntity entity,
                         RenderType renderType, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay,
                         float red, float green, float blue, float alpha) {
        // The cast to T is unchecked, so passing an entity of a different class is not caught at
        // this line.
        super.reRender(model, poseStack, bufferSource, (T) entity, renderType, buffer, partialTick, packedLight,
                packedOverlay, red, green, blue, alpha);
    }
}
