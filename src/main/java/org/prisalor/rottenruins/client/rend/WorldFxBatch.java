/*
 * Shared immediate draw for the world effects. It moves the pose into camera-relative space, sets
 * blend, cull and depth-write state, and lets the Body write position-color vertices in world
 * coordinates. It then uploads them and restores the state in reverse order. Callers must emit
 * vertices matching the mode they pass: four per quad or three per triangle.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * 服务器下发的世界特效（闪电、陨石灼痕、判定方块）共用的绘制流程：
 * 以相机为原点的一批位置-颜色顶点，半透明、不写深度。
 */
final class WorldFxBatch {
    interface Body {
        void draw(BufferBuilder buffer, Matrix4f mat);
    }

    private WorldFxBatch() {
    }

    /** additive 为加色混合（原版闪电的做法）；cull 为 false 时双面绘制。 */
    static void draw(RenderLevelStageEvent event, VertexFormat.Mode mode, boolean additive, boolean cull, Body body) {
        Minecraft mc = Minecraft.m_91087_();
        // Returns before pushing the pose, so nothing needs undoing when no level is loaded.
        if (mc.f_91073_ == null) return;
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        PoseStack ps = event.getPoseStack();
        ps.m_85836_();
        // Translating by the negative camera position lets bodies pass world coordinates directly.
        ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        Matrix4f mat = ps.m_85850_().m_252922_();
        RenderSystem.enableBlend();
        if (additive) {
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        } else {
            RenderSystem.defaultBlendFunc();
        }
        if (!cull) RenderSystem.disableCull();
        // Depth writes are off, so overlapping translucent effects do not hide one another by
        // depth; they are turned back on right after the upload.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Position-color format, matching the position-color shader set above and the color-only
        // vertices the bodies write.
        buffer.m_166779_(mode, DefaultVertexFormat.f_85815_);
        body.draw(buffer, mat);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.depthMask(true);
        if (!cull) RenderSystem.enableCull();
        if (additive) RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        ps.m_85849_();
    }
}
