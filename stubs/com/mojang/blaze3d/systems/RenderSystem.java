// Stand-in for Minecraft's RenderSystem: render state setters that hold their state; nothing is drawn.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

/**
 * Unlike the real RenderSystem, no method here asserts that it runs on the render thread or queues
 * calls made from other threads.
 */
public class RenderSystem {
    private static final PoseStack MODEL_VIEW_STACK = new PoseStack();
    private static Matrix4f modelViewMatrix = new Matrix4f();
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.f_276450_;
    private static ShaderInstance shader;

    // GL switches and draw-state setters: nothing reads them back without rendering, so they do nothing.
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void disableScissor() {}
    public static void depthMask(boolean mask) {}
    public static void depthFunc(int func) {}
    public static void activeTexture(int unit) {}
    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}
    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
                                         GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {}
    public static void defaultBlendFunc() {}
    public static void clearColor(float r, float g, float b, float a) {}
    public static void clear(int mask, boolean checkError) {}
    public static void viewport(int x, int y, int width, int height) {}
    /**
     * The real method stores this color for getShaderColor and the shaders; this one drops it.
     */
    public static void setShaderColor(float r, float g, float b, float a) {}

    /** binds a texture (GlStateManager holds the binding) */
    public static void bindTexture(int id) { GlStateManager._bindTexture(id); }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static ShaderInstance getShader() { return shader; }

    public static PoseStack getModelViewStack() { return MODEL_VIEW_STACK; }

    /** copies the model-view stack's top pose into the model-view matrix */
    public static void applyModelViewMatrix() { modelViewMatrix = new Matrix4f(MODEL_VIEW_STACK.m_85850_().m_252922_()); }

    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(matrix);
        vertexSorting = sorting;
    }

    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static VertexSorting getVertexSorting() { return vertexSorting; }
}
