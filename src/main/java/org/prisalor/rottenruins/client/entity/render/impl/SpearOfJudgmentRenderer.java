/*
 * Renders SpearOfJudgmentEntity as flat coloured geometry built from a plain white texture. The
 * pose is rotated to the entity's interpolated yaw and pitch and scaled by a small time-varying
 * factor, and then vertices are emitted into one render type. Three copies of a set of blades,
 * turned 0, 60 and 120 degrees about one axis, surround the long axis. A two-layer shaft and two
 * crossbars are drawn in the unturned frame, and then the base renderer runs with a fixed light
 * value.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.prisalor.rottenruins.overworld.registry.entities.population.magic.SpearOfJudgmentEntity;
import org.joml.Matrix4f;

public class SpearOfJudgmentRenderer extends EntityRenderer<SpearOfJudgmentEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/misc/white.png");

    public SpearOfJudgmentRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SpearOfJudgmentEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())));
        pose.m_252781_(Axis.f_252529_.m_252977_(-Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));
        // Uniform scale of 1 plus 0.05 times a value computed from the entity's age plus the
        // partial tick, advancing 0.7 per tick, so the spear's size varies over time.
        float shimmer = 1.0F + 0.05F * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.7F);
        pose.m_85841_(shimmer, shimmer, shimmer);
        // Taken before the petal loop, so the shaft and crossbars are drawn without any petal
        // rotation.
        Matrix4f matrix = pose.m_85850_().m_252922_();
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110502_());
        for (int i = 0; i < 3; i++) {
            // A push and pop for each petal keeps the 60-degree rotations from accumulating; each
            // one applies i·60 to the same base frame.
            pose.m_85836_();
            pose.m_252781_(Axis.f_252403_.m_252977_(i * 60.0F));
            Matrix4f petal = pose.m_85850_().m_252922_();
            // Each petal has a wide blade from 0.60 to 1.85 and a narrower, brighter blade over it
            // from 0.70 to 1.62. A dimmer blade points the other way, from −1.45 to −1.75.
            blade(vertices, petal, 0.0F, 0.60F, 1.85F, 0.120F, 92, 217, 255, 225);
            blade(vertices, petal, 0.0F, 0.70F, 1.62F, 0.055F, 240, 255, 255, 255);
            blade(vertices, petal, 0.0F, -1.45F, -1.75F, 0.090F, 45, 107, 179, 180);
            pose.m_85849_();
        }
        // The dark shaft runs from −1.60 to 0.75, with a thin light line laid along it.
        blade(vertices, matrix, 0.0F, -1.60F, 0.75F, 0.105F, 28, 39, 81, 255);
        blade(vertices, matrix, 0.0F, -1.58F, 0.75F, 0.035F, 137, 226, 255, 255);

        // Two crossbars of equal depth, the wider one at z 0.38 and the narrower, brighter one at
        // z 0.49.
        quad(vertices, matrix, -0.58F, 0.38F, 0.58F, 0.38F, 75, 175, 245, 235);
        quad(vertices, matrix, -0.37F, 0.49F, 0.37F, 0.49F, 230, 251, 255, 255);

        pose.m_85849_();
        // The base renderer gets a fixed LightTexture constant rather than the packedLight passed
        // in.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, LightTexture.f_109888_);
    }

    /**
     * Emits four vertices, the tip twice, so a triangle fills a four-vertex primitive: two base
     * corners at ±halfWidth along x, then the tip on the z axis.
     */
    private static void blade(VertexConsumer vertices, Matrix4f pose, float centerX, float base, float tip, float halfWidth, int red, int green, int blue, int alpha) {
        vertex(vertices, pose, centerX - halfWidth, 0.0F, base, red, green, blue, alpha);
        vertex(vertices, pose, centerX + halfWidth, 0.0F, base, red, green, blue, alpha);
        vertex(vertices, pose, centerX, 0.0F, tip, red, green, blue, alpha);
        vertex(vertices, pose, centerX, 0.0F, tip, red, green, blue, alpha);
    }

    /**
     * A strip 0.14 deep in z around leftZ and rightZ, running in x from leftBase to rightBase.
     */
    private static void quad(VertexConsumer vertices, Matrix4f pose, float leftBase, float leftZ, float rightBase, float rightZ, int red, int green, int blue, int alpha) {
        vertex(vertices, pose, leftBase, 0.0F, leftZ - 0.070F, red, green, blue, alpha);
        vertex(vertices, pose, rightBase, 0.0F, rightZ - 0.070F, red, green, blue, alpha);
        vertex(vertices, pose, rightBase, 0.0F, rightZ + 0.070F, red, green, blue, alpha);
        vertex(vertices, pose, leftBase, 0.0F, leftZ + 0.070F, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f pose, float x, float y, float z, int red, int green, int blue, int alpha) {
        vertices.m_252986_(pose, x, y, z).m_6122_(red, green, blue, alpha).m_5752_();
    }

    @Override public ResourceLocation m_5478_(SpearOfJudgmentEntity entity) { return TEXTURE; }
}
