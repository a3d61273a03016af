/*
 * Adds a player render layer that draws a backplate mesh twice, first as a base pass and then as a
 * glow pass. Both passes use the same posed matrix from CrimsonVowBackplateRig and the same
 * animation state. Before each pass, SplendidingShaders receives the time, the animation and a
 * glow flag. When the buffer source supports it, each batch is drawn right away, so the first pass
 * is flushed before the second call to setBackplateUniforms. If either render type is missing,
 * nothing is drawn and a warning is logged once.
 */
package org.prisalor.rottenruins.client.rend.backplate;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.joml.Matrix4f;

public class CrimsonVowBackplateLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public CrimsonVowBackplateLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /**
     * Creates a layer bound to the given renderer and adds it to that renderer's layers.
     */
    public static void attachTo(PlayerRenderer renderer) {
        renderer.m_115326_(new CrimsonVowBackplateLayer(renderer));
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        // Both early returns happen before the push, so the pose stack stays balanced.
        if (!CrimsonVowBackplateRig.shouldRender(player)) return;
        RenderType baseType = SplendidingShaders.getCrimsonBackplateRenderType();
        RenderType glowType = SplendidingShaders.getCrimsonBackplateGlowRenderType();
        if (baseType == null || glowType == null) {
            if (!loggedMissingShader) { loggedMissingShader = true; HallMod.LOGGER.warn("[CrimsonVowBackplate] 着色器 rendertype_crimson_backplate 未加载，背板不绘制（看上面 [Shaders] 的报错堆栈）"); }
            return;
        }

        // The pose uses the whole tick count, while the time passed to the shader adds partialTick
        // so it moves smoothly between ticks.
        CrimsonVowBackplateRig.Anim anim = CrimsonVowBackplateRig.pose(player, player.f_19797_);
        float time = player.f_19797_ + partialTick;
        poseStack.m_85836_();
        CrimsonVowBackplateRig.transform(poseStack, player, anim, partialTick);
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        // Pass A: 底层
        VertexConsumer base = buffer.m_6299_(baseType);
        SplendidingShaders.setBackplateUniforms(time, anim, false);
        CrimsonVowBackplateMesh.render(pose, base, packedLight, 0);
        flush(buffer, baseType);

        // Pass B: 发光层
        VertexConsumer glow = buffer.m_6299_(glowType);
        SplendidingShaders.setBackplateUniforms(time, anim, true);
        CrimsonVowBackplateMesh.render(pose, glow, packedLight, 0);
        flush(buffer, glowType);

        poseStack.m_85849_();
    }

    private static void flush(MultiBufferSource buffer, RenderType type) {
        // Only a BufferSource can end a batch by render type; any other buffer leaves both batches
        // to be drawn later.
        if (buffer instanceof MultiBufferSource.BufferSource source) {
            source.m_109912_(type);
        }
    }

    /**
     * Static, so it is shared by every layer instance and the warning appears once for the whole
     * session.
     */
    private static boolean loggedMissingShader = false;

}
