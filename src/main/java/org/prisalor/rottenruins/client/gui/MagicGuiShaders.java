/*
 * Draws three GUI effects with custom shaders held in static fields of SplendidingShaders: a
 * starfield filling the screen, constellation lines drawn one segment at a time, and a pulse band
 * along a single segment. Each public method returns false before touching any uniform or render
 * state when its shader is null or its geometry is degenerate. Otherwise it sets the uniforms
 * first, then binds the shader and switches depth and blend state. It then emits
 * position-plus-texture quads at z 0 through the shared IDENTITY matrix and restores depth writes
 * and depth testing. The uniform helpers share WARNED_UNIFORMS, so each failing uniform name is
 * logged at most once.
 */
package org.prisalor.rottenruins.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.joml.Matrix4f;

/**
 * 给 GUI 用的 shader 绘制工具（仅客户端）。
 *
 * <h3>职责</h3>
 * <ul>
 *   <li>封装对 {@link SplendidingShaders} 三个 GUI shader 的引用与 uniform 上传</li>
 *   <li>提供 {@link #drawStarfield}/{@link #drawConstellation}/{@link #drawPlacementPulse}
 *       三个高层 API</li>
 *   <li>shader 未加载时返回 false，由调用方自行 fallback</li>
 * </ul>
 *
 * <h3>coord system</h3>
 * 顶点格式为 position + tex，z 固定 0；矩阵为单位矩阵 —— GUI 本身已走屏幕像素坐标，不需要额外投影。
 */
@OnlyIn(Dist.CLIENT)
public final class MagicGuiShaders {

    /**
     * Only static methods exist, so the class is never instantiated.
     */
    private MagicGuiShaders() {}

    /** 背景星空：从 (0,0) 铺满 width × height。 */
    public static boolean drawStarfield(GuiGraphics gui, int width, int height,
                                        float time, float mouseNormX, float mouseNormY) {
        var shader = SplendidingShaders.magicStarfieldShader;
        if (shader == null) return false;
        // A zero or negative size returns before anything is uploaded, so render state is left
        // untouched.
        if (width <= 0 || height <= 0) return false;

        set1(shader, "uTime", time);
        set2(shader, "uSize", width, height);
        set2(shader, "uMouse", mouseNormX, mouseNormY);
        set1(shader, "uIntensity", 1.0f);

        // 先提交 GUI 已缓冲的绘制，再切到自定义 shader
        gui.m_280262_();
        // Blending is off, so the quad replaces whatever is behind it as an opaque background.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);
        drawQuad(0, 0, width, height);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        // After the starfield, blend is left enabled with the default function, whereas the other
        // two methods end with blend disabled.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        return true;
    }

    /**
     * 逐段绘制相邻点之间的星座连线。
     *
     * <p>{@code segmentIntensity[i]} 控制第 i 段的亮度，缺省为 1；亮度不超过 0.001 的段跳过。</p>
     */
    public static boolean drawConstellation(GuiGraphics gui, int[] xs, int[] ys,
                                            float time, float fadeZoneHalf,
                                            float[] segmentIntensity) {
        var shader = SplendidingShaders.magicConstellationShader;
        if (shader == null) return false;
        if (xs == null || ys == null) return false;

        // The shorter array sets the point count. For example, xs of length 5 and ys of length 4
        // give 4 points and 3 segments; fewer than two points returns false.
        int count = Math.min(xs.length, ys.length);
        int segments = count - 1;
        if (segments <= 0) return false;

        set1(shader, "uTime", time);
        set4(shader, "uColor", 0.93f, 0.72f, 0.36f, 0.85f);

        gui.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        Matrix4f identity = IDENTITY;
        for (int i = 0; i < segments; i++) {
            // A null or short intensity array falls back to 1 per segment. With 3 segments and an
            // array of length 1, segments 1 and 2 draw at full intensity.
            float intensity = segmentIntensity != null && i < segmentIntensity.length
                    ? segmentIntensity[i] : 1f;
            if (intensity <= 0.001f) {
                continue;
            }
            // The intensity uniform is set again before each segment's own upload, so every
            // segment draws with its own value. For example, 0.5 becomes 0.85 × 0.5 = 0.425.
            set1(shader, "uIntensity", 0.85f * intensity);
            float x1 = xs[i];
            float y1 = ys[i];
            float x2 = xs[i + 1];
            float y2 = ys[i + 1];
            float dx = x2 - x1;
            float dy = y2 - y1;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // Coincident points give zero length, and skipping them avoids dividing by zero when
            // the normal is built.
            if (len < 0.001f) {
                continue;
            }

            // 垂直方向扩窄带（屏幕像素大小 = 粗细），由 fadeZoneHalf 控制
            float px = -dy / len * fadeZoneHalf;
            float py = dx / len * fadeZoneHalf;
            // u 沿线长，每 64 像素为 1；v ∈ [0,1]: 宽度方向，供 shader 算垂直 fade
            float u0 = 0f, u1 = len / 64f;
            float v0 = 0f, v1 = 1f;

            // Each drawn segment begins and uploads its own buffer. A segment skipped by continue
            // never begins one, so no partly built buffer is left behind.
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // The corners go around the quad: the minus side carries v = 1 and the plus side v =
            // 0, which matches the drawQuad winding.
            buffer.m_252986_(identity, x1 - px, y1 - py, 0f).m_7421_(u0, v1).m_5752_();
            buffer.m_252986_(identity, x1 + px, y1 + py, 0f).m_7421_(u0, v0).m_5752_();
            buffer.m_252986_(identity, x2 + px, y2 + py, 0f).m_7421_(u1, v0).m_5752_();
            buffer.m_252986_(identity, x2 - px, y2 - py, 0f).m_7421_(u1, v1).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
        }
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        return true;
    }

    /** 放置成功时沿线段绘制的脉冲 overlay。 */
    public static boolean drawPlacementPulse(GuiGraphics gui, float x0, float y0, float x1, float y1,
                                             float progress, float bandWidth) {
        var shader = SplendidingShaders.magicPulseShader;
        if (shader == null) return false;

        float dx = x1 - x0;
        float dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // A zero-length segment returns false before any uniform is set.
        if (len < 0.001f) return false;

        set1(shader, "uProgress", progress);
        set4(shader, "uColor", 1.0f, 0.86f, 0.52f, 1.0f);
        set1(shader, "uIntensity", 0.9f);

        gui.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);
        // 带状 quad：垂直于线段方向扩 ±bandWidth，u 沿线段从 0 到 1
        float px = -dy / len * bandWidth;
        float py = dx / len * bandWidth;
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        buffer.m_252986_(IDENTITY, x0 - px, y0 - py, 0f).m_7421_(0f, 1f).m_5752_();
        buffer.m_252986_(IDENTITY, x0 + px, y0 + py, 0f).m_7421_(0f, 0f).m_5752_();
        buffer.m_252986_(IDENTITY, x1 + px, y1 + py, 0f).m_7421_(1f, 0f).m_5752_();
        buffer.m_252986_(IDENTITY, x1 - px, y1 - py, 0f).m_7421_(1f, 1f).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        return true;
    }

    // ===== Helpers =========================================================

    private static final Matrix4f IDENTITY = new Matrix4f();

    /**
     * Builds an axis-aligned quad whose texture coordinates go from (0,0) at (x, y) to (1,1) at
     * (x+w, y+h), uploaded immediately through the currently bound shader.
     */
    private static void drawQuad(int x, int y, int w, int h) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        buffer.m_252986_(IDENTITY, x,     y,     0f).m_7421_(0f, 0f).m_5752_();
        buffer.m_252986_(IDENTITY, x,     y + h, 0f).m_7421_(0f, 1f).m_5752_();
        buffer.m_252986_(IDENTITY, x + w, y + h, 0f).m_7421_(1f, 1f).m_5752_();
        buffer.m_252986_(IDENTITY, x + w, y,     0f).m_7421_(1f, 0f).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /** 已警告过的 uniform 名，每个只打印一次。 */
    private static final Set<String> WARNED_UNIFORMS = new HashSet<>();

    // 仅当 shader 实际声明了这个 uniform 时才上传
    private static void set1(ShaderInstance shader, String name, float v) {
        var u = shader.m_173348_(name);
        if (u == null) return;
        // Catching Throwable keeps a failed upload from aborting the frame; the draw goes on with
        // whatever value the uniform already held.
        try { shader.m_173356_(name).m_5985_(v); } catch (Throwable t) { warnUniformOnce(name, t); }
    }
    private static void set2(ShaderInstance shader, String name, float a, float b) {
        var u = shader.m_173348_(name);
        if (u == null) return;
        try { shader.m_173356_(name).m_7971_(a, b); } catch (Throwable t) { warnUniformOnce(name, t); }
    }
    private static void set4(ShaderInstance shader, String name,
                             float a, float b, float c, float d) {
        var u = shader.m_173348_(name);
        if (u == null) return;
        try { shader.m_173356_(name).m_5805_(a, b, c, d); } catch (Throwable t) { warnUniformOnce(name, t); }
    }

    private static void warnUniformOnce(String name, Throwable t) {
        // Set.add returns true only for a name not yet present, so repeat failures of the same
        // uniform log nothing. The set is never cleared.
        if (WARNED_UNIFORMS.add(name)) {
            // 只在第一次失败时打印一次，避免每帧刷屏。
            HallMod.LOGGER.warn(
                    "[MagicGuiShaders] uniform '{}' 上传失败（多半是 json 里的 type 与 shader 声明不一致）：{}",
                    name, t.toString());
        }
    }
}
