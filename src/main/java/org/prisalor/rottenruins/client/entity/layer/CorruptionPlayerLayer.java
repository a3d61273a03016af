/*
 * Draws a second pass of a corruption player's baked GeckoLib model with one fixed overlay
 * texture. It reuses the renderer's reRender with the main pass's pose, light and overlay.
 */
package org.prisalor.rottenruins.client.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.client.entity.IGeoLayerProvider;
import org.prisalor.rottenruins.client.entity.render.GeoBaseRender;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionPlayerEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * 为腐化玩家实体额外叠加一层覆盖纹理；实体隐身时跳过。
 */
public final class CorruptionPlayerLayer implements IGeoLayerProvider {
    /**
     * Texture for the extra pass, stored under the rotten_ruins namespace.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "rotten_ruins",
            "textures/entity/corruption_player_layer.png");

    @Override
    public void renderAdditionalLayer(GeoBaseRender<?> renderer,
            LivingEntity entity, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, PoseStack poseStack,
            float partialTicks, int packedLight, int packedOverlay) {
        // Any other entity type, or one for which m_20145_ returns true, gets no overlay pass.
        if (!(entity instanceof CorruptionPlayerEntity player) || entity.m_20145_()) {
            return;
        }
        // The layer gets its own translucent render type and buffer, so the buffer passed in for
        // the main render type is not used.
        RenderType layerType = RenderType.m_110473_(TEXTURE);
        VertexConsumer layerBuffer = bufferSource.m_6299_(layerType);
        // Colour multipliers of 1 for red, green, blue and alpha draw the texture unchanged over
        // the same model and pose.
        renderer.reRender(model, poseStack, bufferSource, player, layerType, layerBuffer,
                partialTicks, packedLight, packedOverlay, 1f, 1f, 1f, 1f);
    }
}
