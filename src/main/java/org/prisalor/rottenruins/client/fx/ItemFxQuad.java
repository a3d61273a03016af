/*
 * Draws one full-viewport quad into whatever framebuffer is bound, for ItemFx effects whose
 * shaders are loaded with FORMAT. Callers bind the target and set samplers and uniforms before
 * draw. setFloat and setVec2 silently skip names the shader does not declare.
 */
package org.prisalor.rottenruins.client.fx;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * ItemFx 各效果共用的全屏四边形：在当前绑定的 FBO 上画一个覆盖整个视口的 quad。
 *
 * <p>顶点格式为 {@link #FORMAT}（POSITION_TEX）。位置直接是裁剪空间坐标 (-1..1)，着色器不乘矩阵；
 * uv 为 0..1。采样器由调用方设置。</p>
 */
public final class ItemFxQuad {
    /** 加载 ItemFx 着色器时使用的顶点格式 */
    public static final VertexFormat FORMAT = DefaultVertexFormat.f_85817_;

    private ItemFxQuad() {
    }

    /** 着色器未声明的 uniform 直接跳过。 */
    public static void setFloat(ShaderInstance shader, String name, float value) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_5985_(value);
    }

    public static void setVec2(ShaderInstance shader, String name, float x, float y) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_7971_(x, y);
    }

    /** 用给定着色器画一个全视口 quad。 */
    public static void draw(ShaderInstance shader) {
        // A null shader draws nothing and leaves the current shader unchanged.
        if (shader == null) return;
        RenderSystem.setShader(() -> shader);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, FORMAT);
        // Corners run counter-clockwise from bottom-left, with uv (0,0) at clip (-1,-1), so uv
        // follows OpenGL's bottom-up texture origin.
        buffer.m_5483_(-1.0, -1.0, 0.0).m_7421_(0.0F, 0.0F).m_5752_();
        buffer.m_5483_(1.0, -1.0, 0.0).m_7421_(1.0F, 0.0F).m_5752_();
        buffer.m_5483_(1.0, 1.0, 0.0).m_7421_(1.0F, 1.0F).m_5752_();
        buffer.m_5483_(-1.0, 1.0, 0.0).m_7421_(0.0F, 1.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
    }
}
