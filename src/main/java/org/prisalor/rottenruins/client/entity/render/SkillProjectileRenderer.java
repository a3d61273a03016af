/*
 * Renders no geometry for any entity it is bound to: the render method is empty and no texture is
 * supplied.
 */
package org.prisalor.rottenruins.client.entity.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * 不渲染任何内容的 no-op 渲染器。
 */
public class SkillProjectileRenderer extends EntityRenderer<Entity> {

    public SkillProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(Entity entity, float entityYaw, float partialTick,
                        PoseStack poseStack,
                        MultiBufferSource bufferSource,
                        int packedLight) {
        // 故意不渲染。
    }

    @Override
    public ResourceLocation m_5478_(Entity entity) {
        // Null is returned because the empty render method never binds a texture.
        return null;
    }
}
