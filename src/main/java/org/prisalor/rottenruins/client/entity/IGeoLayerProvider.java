package org.prisalor.rottenruins.client.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.client.entity.render.GeoBaseRender;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * GeckoLib 实体可选的一次额外渲染层契约。
 * <p>
 * 适用于需要将次置纹理叠加到实体上的场景（如腐化覆盖层）。
 */
public interface IGeoLayerProvider {

    /**
     * @param renderer     活动渲染器（可复用 {@link GeoBaseRender#reRender}）。
     * @param entity       渲染中的实体。
     * @param model        实体的烘焙模型。
     * @param renderType   主渲染传递使用的渲染类型。
     * @param bufferSource 缓冲区源。
     * @param buffer       {@code renderType} 的缓冲区。
     * @param poseStack    当前位姿。
     * @param partialTicks 插值因子。
     * @param packedLight  打包的光照数据。
     * @param packedOverlay 打包的覆盖层数据。
     */
    void renderAdditionalLayer(
            GeoBaseRender<?> renderer,
            LivingEntity entity,
            BakedGeoModel model,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            PoseStack poseStack,
            float partialTicks,
            int packedLight,
            int packedOverlay);
}
