/*
 * Renders corruption-player hosts through GeoBaseRender with a private model subclass whose model
 * and texture depend on a looked-up online skin. Before each draw, the skin for the entity's skin
 * player id is stored in that one shared model. The base render then reads it through the
 * overridden getters, so the field must be set just before super renders.
 */
package org.prisalor.rottenruins.client.entity.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.prisalor.rottenruins.client.entity.model.GeoBaseModel;
import org.prisalor.rottenruins.client.entity.skin.OnlinePlayerSkins;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionPlayerEntity;

/** Renders hosts with the appropriate player-model geometry and a resolved skin texture. */
public final class CorruptionPlayerRenderer extends GeoBaseRender<CorruptionPlayerEntity> {
    public CorruptionPlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel());
    }

    /**
     * The skin field is overwritten on every call, because the single model instance serves every
     * host this renderer draws.
     */
    @Override
    public void m_7392_(CorruptionPlayerEntity entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int light) {
        ((PlayerModel) getGeoModel()).skin = OnlinePlayerSkins.get(entity.getSkinPlayerId());
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
    }

    private static final class PlayerModel extends GeoBaseModel<CorruptionPlayerEntity> {
        /**
         * Null means no skin is available for the current entity, and both getters then fall back
         * to the entity's own resources.
         */
        private OnlinePlayerSkins.Skin skin;

        @Override
        public net.minecraft.resources.ResourceLocation getModelResource(CorruptionPlayerEntity entity) {
            // With a skin, slim() picks MODEL_SLIM and otherwise MODEL_WIDE.
            return skin == null ? entity.model()
                    : skin.slim() ? CorruptionPlayerEntity.MODEL_SLIM : CorruptionPlayerEntity.MODEL_WIDE;
        }

        @Override
        public net.minecraft.resources.ResourceLocation getTextureResource(CorruptionPlayerEntity entity) {
            // A resolved skin supplies its own texture in place of the entity's default.
            return skin == null ? entity.texture() : skin.texture();
        }
    }
}
