/*
 * Draws the radial wheel GUI and a set of shape primitives by setting uniforms on shader programs
 * held in SplendidingShaders and submitting one screen-space quad per shape, so the fragment
 * shader decides which pixels of that quad are filled. drawWheel runs three passes (aura, slices,
 * core), and each pass is wrapped in begin/end. begin flushes pending GUI draws, sets blend and
 * depth state and binds the shader; end restores fixed defaults. The sdf primitives all use one
 * SDF shader, choose their shape through uMode, and call base first so uniforms left by the
 * previous primitive are reset. A static sdfBatching flag lets callers wrap many primitives in
 * sdfBegin/sdfEnd so that state is bound only once; outside a batch, each primitive binds and
 * restores state by itself.
 */
package org.prisalor.rottenruins.client.rend.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.joml.Matrix4f;

/**
 * 轮盘 GUI 的着色器绘制：轮盘三层（光晕 / 扇形段 / 核心）与 {@code wheel_sdf} 图元。
 * <p>
 * 每个图元都是一个 {@link VertexFormat.Mode#QUADS} 四边形，形状完全由 {@link SplendidingShaders}
 * 中对应的着色器决定；顶点用单位矩阵变换。
 */
@OnlyIn(Dist.CLIENT)
public final class WheelGuiShaders {

    private WheelGuiShaders() {}

    // ================= 可用性 =================

    /** 轮盘着色器是否就绪 —— 任一为 {@code null} 时为 {@code false}。 */
    public static boolean wheelAvailable() {
        // Checks only the three wheel shaders; the SDF primitives use a separate check, so either
        // group can be usable while the other is not.
        return SplendidingShaders.wheelSliceShader != null
                && SplendidingShaders.wheelAuraShader != null
                && SplendidingShaders.wheelCoreShader != null;
    }

    // ================= 数据载体 =================

    /** 单个扇形段的全部参数（对应扇形段着色器的 uniform）。 */
    public record Slice(
            float startAngle, float endAngle,        // 段角范围
            float colorA_r, float colorA_g, float colorA_b,
            float colorB_r, float colorB_g, float colorB_b,
            float hover, float selected, float locked,
            float cooldown, float intensity) {}

    // ================= 单帧绘制 =================

    /**
     * 绘制一帧轮盘：光晕、扇形段、核心三层。着色器未就绪时不画。
     *
     * @param gui          GuiGraphics
     * @param cx           圆心 x
     * @param cy           圆心 y
     * @param radius       外半径
     * @param inner        内半径
     * @param time         时间
     * @param loadoutMode  编配模式（光晕减弱）
     * @param openT        0..1 展开进度（乘算到光晕与核心的 intensity 上）
     * @param slices       扇形段，{@code null} 元素跳过
     * @param hovered      光标所在槽索引，-1 = 无
     * @param selected     已选槽索引，-1 = 无
     * @param manaFrac     魔力 0..1
     * @param charge       蓄力 0..1
     * @param cooldownFrac 冷却 0..1
     * @param coreR        核心主色 R
     * @param coreG        核心主色 G
     * @param coreB        核心主色 B
     */
    public static void drawWheel(GuiGraphics gui,
                                 float cx, float cy,
                                 float radius, float inner,
                                 float time,
                                 boolean loadoutMode,
                                 float openT,
                                 Slice[] slices,
                                 int hovered, int selected,
                                 float manaFrac, float charge, float cooldownFrac,
                                 float coreR, float coreG, float coreB) {
        // Returning before any begin call leaves render state untouched when a shader is missing.
        if (!wheelAvailable()) return;
        // Clamped once and reused for both the aura and core intensity, so an openT of 1.4 acts as
        // 1 and -0.2 acts as 0.
        float t = clamp01(openT);

        ShaderInstance aura = SplendidingShaders.wheelAuraShader;
        ShaderInstance slice = SplendidingShaders.wheelSliceShader;
        ShaderInstance core = SplendidingShaders.wheelCoreShader;

        // Pass 1 — 主环外的光晕层，悬停 / 选中的槽位方向加强
        begin(gui, aura);
        // The aura quad is 3.1 times the outer radius on a side, reaching 1.55 radii from the
        // centre and leaving room for glow past the ring; with radius 40 it is a 124px square with
        // its origin at cx-62.
        float ap = radius * 3.1F;
        float axp = cx - ap * 0.5F, ayp = cy - ap * 0.5F;
        set(aura, "uCenter", cx, cy);
        set(aura, "uQuadOrigin", axp, ayp);
        set(aura, "uQuadSize", ap, ap);
        set(aura, "uOuter", radius);
        set(aura, "uInner", inner);
        set(aura, "uTime", time);
        // A selected slot outranks a hovered one; selected 2 gives slotAngle(2) = -π/2 + π/2 = 0
        // with strength 0.90, while with neither set the angle and strength are both 0, which
        // turns the directional boost off.
        float hAngle = selected >= 0 ? slotAngle(selected)
                : (hovered >= 0 ? slotAngle(hovered) : 0);
        set(aura, "uHoverAngle", hAngle);
        set(aura, "uHoverStrength", selected >= 0 ? 0.90f : (hovered >= 0 ? 0.45f : 0f));
        set(aura, "uIntensity", t * (loadoutMode ? 0.55f : 1.00f));
        set(aura, "uColorA", 0.906f, 0.769f, 0.416f, 1f); // 暖琥珀
        set(aura, "uColorB", 0.435f, 0.847f, 0.753f, 1f); // 青绿
        set(aura, "uColorC", 0.165f, 0.106f, 0.302f, 1f); // 深紫底色
        quad(axp, ayp, ap, ap);
        end();

        // Pass 2 — 扇形段（任意 N 段）
        begin(gui, slice);
        // Every slice gets its own quad and draw call inside one shader binding. Its uniforms must
        // be set before quad, because quad submits the draw immediately.
        for (Slice s : slices) {
            if (s == null) continue;
            // The quad size depends only on radius, so every slice covers the same square and the
            // shader cuts it down to its angle range.
            float sp = radius * 2.70F; // 段边界 AA 与外缘余量
            float sxp = cx - sp * 0.5F, syp = cy - sp * 0.5F;
            set(slice, "uCenter", cx, cy);
            set(slice, "uQuadOrigin", sxp, syp);
            set(slice, "uQuadSize", sp, sp);
            set(slice, "uRadius", radius);
            set(slice, "uInnerRadius", inner);
            set(slice, "uStartAngle", s.startAngle());
            set(slice, "uEndAngle", s.endAngle());
            set(slice, "uColorA", s.colorA_r(), s.colorA_g(), s.colorA_b(), 1f);
            set(slice, "uColorB", s.colorB_r(), s.colorB_g(), s.colorB_b(), 1f);
            set(slice, "uTime", time);
            set(slice, "uHover", s.hover());
            set(slice, "uSelected", s.selected());
            set(slice, "uLocked", s.locked());
            set(slice, "uCooldown", s.cooldown());
            set(slice, "uIntensity", s.intensity());
            quad(sxp, syp, sp, sp);
        }
        end();

        // Pass 3 — 中央核心（贴在内缘内侧，留 4px 内缝）
        begin(gui, core);
        // Sets the core radius 4px inside the inner radius but never below 8; inner 30 gives 26, a
        // 67.6px quad and uCoreRadius 23.92, while inner 10 falls back to 8.
        float coreR2 = Math.max(8f, inner - 4f);
        float cp = coreR2 * 2.60F;
        float cxp = cx - cp * 0.5F, cyp = cy - cp * 0.5F;
        set(core, "uCenter", cx, cy);
        set(core, "uQuadOrigin", cxp, cyp);
        set(core, "uQuadSize", cp, cp);
        set(core, "uCoreRadius", coreR2 * 0.92f);
        set(core, "uTime", time);
        set(core, "uMana", clamp01(manaFrac));
        set(core, "uCharge", clamp01(charge));
        set(core, "uCooldown", clamp01(cooldownFrac));
        set(core, "uColorA", coreR, coreG, coreB, 1f); // 主色
        set(core, "uColorB", 1.00f, 0.894f, 0.604f, 1f); // 暖色高光
        set(core, "uIntensity", t);
        quad(cxp, cyp, cp, cp);
        end();
    }

    // ================= SDF 批次管理 =================
    //
    // 调用方用 sdfBegin / 绘制 / sdfEnd 包一层，批次内的图元共用一次 begin/end，
    // 不再逐个绑定着色器与恢复状态。

    private static boolean sdfBatching = false;

    /** SDF 着色器是否已就绪。 */
    public static boolean sdfAvailable() {
        return SplendidingShaders.wheelSdfShader != null;
    }

    /**
     * Does nothing if a batch is already open or the SDF shader is missing; in the second case
     * sdfBatching stays false, so each primitive checks the shader again and returns.
     */
    public static void sdfBegin(GuiGraphics gui) {
        if (sdfBatching || !sdfAvailable()) return;
        sdfBatching = true;
        begin(gui, SplendidingShaders.wheelSdfShader);
    }

    /**
     * Restores state only when sdfBegin actually opened a batch, so an unmatched call does
     * nothing.
     */
    public static void sdfEnd() {
        if (!sdfBatching) return;
        sdfBatching = false;
        end();
    }

    // ================= Wheel SDF 原语集 =================

    /** 实心圆（内半径为 0 的环）。 */
    public static void sdfDisc(GuiGraphics gui, float cx, float cy, float r, int colorC, int colorE) {
        // Passing radialGrad false selects uGradMode 1 in sdfRing.
        sdfRing(gui, cx, cy, 0f, r, colorC, colorE, false);
    }

    /**
     * 环（{@code rIn=0} 即圆）。
     * {@code radialGrad} 选择 colorIn→colorOut 的渐变模式。
     */
    public static void sdfRing(GuiGraphics gui, float cx, float cy, float rIn, float rOut,
                               int colorIn, int colorOut, boolean radialGrad) {
        ShaderInstance sdf = SplendidingShaders.wheelSdfShader;
        // Radii at or below 0.05 draw nothing and change no state, because the return comes before
        // begin.
        if (sdf == null || rOut <= 0.05f) return;
        float gs = (float) Minecraft.m_91087_().m_91268_().m_85449_();
        float pad = 2f;
        // The quad is the circle's bounding square plus a 2px margin for edge smoothing; cx 50
        // with rOut 10 gives bx 38 and side 24, so uCenter, which is measured from the quad
        // origin, becomes 12.
        float bx = cx - rOut - pad, by = cy - rOut - pad;
        float s = (rOut + pad) * 2f;
        // Outside a batch the primitive binds and restores state itself; inside a batch it only
        // sets uniforms and draws.
        boolean own = !sdfBatching;
        if (own) begin(gui, sdf);
        base(sdf, bx, by, s, s, gs);
        set(sdf, "uMode", 0);
        set(sdf, "uCenter", cx - bx, cy - by);
        set(sdf, "uRIn", Math.max(0f, rIn));
        set(sdf, "uROut", rOut);
        set(sdf, "uA0", 0f);
        set(sdf, "uA1", (float) (Math.PI * 2));
        set(sdf, "uGradMode", radialGrad ? 0f : 1f);
        setColor(sdf, "uColorIn", colorIn);
        setColor(sdf, "uColorOut", colorOut);
        quad(bx, by, s, s);
        if (own) end();
    }

    /** 扇形环（角度范围内的圆环楔形）。 */
    public static void sdfWedge(GuiGraphics gui, float cx, float cy, float rIn, float rOut,
                                float a0, float a1, int colorIn, int colorOut) {
        ShaderInstance sdf = SplendidingShaders.wheelSdfShader;
        if (sdf == null || rOut <= 0.05f) return;
        float gs = (float) Minecraft.m_91087_().m_91268_().m_85449_();
        float pad = 2f;
        float bx = cx - rOut - pad, by = cy - rOut - pad;
        float s = (rOut + pad) * 2f;
        boolean own = !sdfBatching;
        if (own) begin(gui, sdf);
        base(sdf, bx, by, s, s, gs);
        set(sdf, "uMode", 0);
        set(sdf, "uCenter", cx - bx, cy - by);
        set(sdf, "uRIn", Math.max(0f, rIn));
        set(sdf, "uROut", rOut);
        set(sdf, "uA0", a0);
        // a1 钳到 a0+2π：角度范围不超过满圈
        set(sdf, "uA1", Math.min(a1, a0 + (float) (Math.PI * 2)));
        set(sdf, "uGradMode", 0f);
        setColor(sdf, "uColorIn", colorIn);
        setColor(sdf, "uColorOut", colorOut);
        quad(bx, by, s, s);
        if (own) end();
    }

    /**
     * 圆角矩形，可带描边（宽度 {@code borderW}，颜色 {@code borderCol}）。
     * radius 自动钳到 [0, min(w,h)/2]。
     */
    public static void sdfRoundRect(GuiGraphics gui, float x, float y, float w, float h,
                                    float radius, int fillTop, int fillBot,
                                    int borderCol, float borderW) {
        ShaderInstance sdf = SplendidingShaders.wheelSdfShader;
        // Rectangles 0.5px or less in either dimension are skipped before any state changes.
        if (sdf == null || w <= 0.5f || h <= 0.5f) return;
        float gs = (float) Minecraft.m_91087_().m_91268_().m_85449_();
        boolean own = !sdfBatching;
        if (own) begin(gui, sdf);
        base(sdf, x, y, w, h, gs);
        set(sdf, "uMode", 1);
        set(sdf, "uCenter", w * 0.5f, h * 0.5f);
        set(sdf, "uHalfSize", w * 0.5f, h * 0.5f);
        set(sdf, "uRound", Math.max(0f, Math.min(radius, Math.min(w, h) * 0.5f)));
        set(sdf, "uBorder", Math.max(0f, borderW));
        // 两色相同时用 mode 2（纯色），否则用 mode 0 渐变
        set(sdf, "uGradMode", fillTop == fillBot ? 2f : 0f);
        setColor(sdf, "uColorIn", fillTop);
        setColor(sdf, "uColorOut", fillBot);
        setColor(sdf, "uBorderColor", borderCol);
        quad(x, y, w, h);
        if (own) end();
    }

    /** 抗锯齿线段；{@code halfWidth} 是半宽 px。 */
    public static void sdfLine(GuiGraphics gui, float x1, float y1, float x2, float y2,
                               float halfWidth, int col) {
        ShaderInstance sdf = SplendidingShaders.wheelSdfShader;
        if (sdf == null || halfWidth <= 0f) return;
        float gs = (float) Minecraft.m_91087_().m_91268_().m_85449_();
        // The margin covers the half width plus 2px, so line caps and edge smoothing stay inside
        // the quad; (0,0)→(10,0) with halfWidth 1 gives pad 3, a quad at (-3,-3) sized 16×6, and
        // endpoints (3,3) and (13,3) in quad space.
        float pad = halfWidth + 2f;
        float bx = Math.min(x1, x2) - pad;
        float by = Math.min(y1, y2) - pad;
        float ew = Math.abs(x2 - x1) + pad * 2f;
        float eh = Math.abs(y2 - y1) + pad * 2f;
        boolean own = !sdfBatching;
        if (own) begin(gui, sdf);
        base(sdf, bx, by, ew, eh, gs);
        set(sdf, "uMode", 2);
        set(sdf, "uP0", x1 - bx, y1 - by);
        set(sdf, "uP1", x2 - bx, y2 - by);
        set(sdf, "uThickness", halfWidth);
        // 纯色
        set(sdf, "uGradMode", 2f);
        setColor(sdf, "uColorIn", col);
        setColor(sdf, "uColorOut", col);
        quad(bx, by, ew, eh);
        if (own) end();
    }

    /** 多角星（角数钳到 3..8，rOut / rIn 为外 / 内半径，rot 为旋转）。 */
    public static void sdfStar(GuiGraphics gui, float cx, float cy, float rOut, float rIn,
                               int sides, float rot, int col) {
        ShaderInstance sdf = SplendidingShaders.wheelSdfShader;
        // The clamp runs before the null check; 12 becomes 8 and 1 becomes 3.
        sides = Math.max(3, Math.min(8, sides));
        if (sdf == null || rOut <= 0.1f) return;
        float gs = (float) Minecraft.m_91087_().m_91268_().m_85449_();
        float pad = 2f;
        float bx = cx - rOut - pad, by = cy - rOut - pad;
        float s = (rOut + pad) * 2f;
        boolean own = !sdfBatching;
        if (own) begin(gui, sdf);
        base(sdf, bx, by, s, s, gs);
        set(sdf, "uMode", 3);
        set(sdf, "uCenter", cx - bx, cy - by);
        set(sdf, "uROut", rOut);
        set(sdf, "uRIn", Math.max(0.05f, rIn));
        set(sdf, "uPoints", sides);
        set(sdf, "uRot", rot);
        // 纯色
        set(sdf, "uGradMode", 2f);
        setColor(sdf, "uColorIn", col);
        setColor(sdf, "uColorOut", col);
        quad(bx, by, s, s);
        if (own) end();
    }

    /**
     * 正 N 边形（可选描边）。
     * side 用作 N（至少 3），rot 为旋转角。
     */
    public static void sdfPolygon(GuiGraphics gui, float cx, float cy, float r, int side,
                                  float rot, int colorTop, int colorBot,
                                  int borderCol, float borderW) {
        ShaderInstance sdf = SplendidingShaders.wheelSdfShader;
        if (sdf == null || r <= 0.1f) return;
        float gs = (float) Minecraft.m_91087_().m_91268_().m_85449_();
        // The margin grows by the border width so a stroke drawn outside r is not cut off by the
        // quad edge.
        float pad = 2f + Math.max(0f, borderW);
        float bx = cx - r - pad, by = cy - r - pad;
        float s = (r + pad) * 2f;
        boolean own = !sdfBatching;
        if (own) begin(gui, sdf);
        base(sdf, bx, by, s, s, gs);
        set(sdf, "uMode", 4);
        set(sdf, "uCenter", cx - bx, cy - by);
        set(sdf, "uROut", r);
        set(sdf, "uPoints", Math.max(3, side));
        set(sdf, "uRot", rot);
        set(sdf, "uBorder", Math.max(0f, borderW));
        set(sdf, "uGradMode", 2f);
        setColor(sdf, "uColorIn", colorTop);
        setColor(sdf, "uColorOut", colorBot);
        setColor(sdf, "uBorderColor", borderCol);
        quad(bx, by, s, s);
        if (own) end();
    }

    // ================= 几何辅助（复用） =================
    private static final Matrix4f IDENTITY = new Matrix4f();

    /**
     * The flush must come first, so earlier GUI draws are finished under their own shader before
     * this one is bound.
     */
    private static void begin(GuiGraphics gui, ShaderInstance shader) {
        // 先刷出 GuiGraphics 已缓冲的内容，再切换到本着色器
        gui.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // 轮盘绘制不做深度测试、不写深度
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);
    }

    /**
     * Restores fixed values, depth test on, depth writes on and blending off, rather than whatever
     * was active before begin.
     */
    private static void end() {
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // 还原为默认的 position-tex 着色器
        RenderSystem.setShader(GameRenderer::m_172817_);
    }

    /**
     * uCanvas is the quad size in GUI units, which matches the quad-local coordinates the callers
     * use for uCenter and the line points. uPoints falls back to 4 and uGradMode to 2 (flat
     * colour). uScale is kept at 1 or more.
     */
    private static void base(ShaderInstance shader,
                             float originX, float originY, float sizeX, float sizeY,
                             float guiScale) {
        set(shader, "uCanvas", sizeX, sizeY);
        // 全字段清零 —— 同一着色器复用时不把上一图元的字段残留下来
        set(shader, "uCenter", 0f, 0f);
        set(shader, "uHalfSize", 0f, 0f);
        set(shader, "uP0", 0f, 0f);
        set(shader, "uP1", 0f, 0f);
        set(shader, "uRIn", 0f);
        set(shader, "uROut", 0f);
        set(shader, "uA0", 0f);
        set(shader, "uA1", 0f);
        set(shader, "uRound", 0f);
        set(shader, "uBorder", 0f);
        set(shader, "uThickness", 0f);
        set(shader, "uPoints", 4f);
        set(shader, "uRot", 0f);
        set(shader, "uSoft", 0f);
        set(shader, "uGradMode", 2f);
        set(shader, "uScale", Math.max(1f, guiScale));  // GUI→像素换算
    }

    /**
     * 绘制一个 quad（QUADS）。着色由对应的 shader 决定。
     */
    private static void quad(float x, float y, float w, float h) {
        // The vertices go top-left, bottom-left, bottom-right, top-right with UVs spanning 0..1,
        // and they are transformed by the identity matrix, so coordinates reach the shader exactly
        // as given and the GuiGraphics pose is not applied. The buffer is built and uploaded at
        // once, making one draw call per quad.
        Tesselator t = Tesselator.m_85913_();
        BufferBuilder buf = t.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        buf.m_252986_(IDENTITY, x,     y,     0f).m_7421_(0f, 0f).m_5752_();
        buf.m_252986_(IDENTITY, x,     y + h, 0f).m_7421_(0f, 1f).m_5752_();
        buf.m_252986_(IDENTITY, x + w, y + h, 0f).m_7421_(1f, 1f).m_5752_();
        buf.m_252986_(IDENTITY, x + w, y,     0f).m_7421_(1f, 0f).m_5752_();
        BufferUploader.m_231202_(buf.m_231175_());
    }

    /**
     * Unpacks ARGB into normalised RGBA. The unsigned shift keeps alpha from sign-extending, so
     * 0x80FF0000 becomes (1, 0, 0, 0.502).
     */
    private static void setColor(ShaderInstance s, String name, int argb) {
        set(s, name,
                ((argb >> 16) & 0xFF) / 255f,
                ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f,
                ((argb >>> 24) & 0xFF) / 255f);
    }

    // ----- uniform setters（不存在的 uniform 直接跳过，上传异常每个名字只警告一次）-----

    private static void set(ShaderInstance s, String name, float v) {
        // Skipping missing names lets one setter serve every shader and mode; for example, base
        // writes uHalfSize and uP0 even when the current shape ignores them.
        if (s.m_173348_(name) == null) return;
        try { s.m_173356_(name).m_5985_(v); }
        catch (Throwable t) { warnOnce(name, t); }
    }

    private static void set(ShaderInstance s, String name, float a, float b) {
        if (s.m_173348_(name) == null) return;
        try { s.m_173356_(name).m_7971_(a, b); }
        catch (Throwable t) { warnOnce(name, t); }
    }

    private static void set(ShaderInstance s, String name, float a, float b, float c, float d) {
        if (s.m_173348_(name) == null) return;
        try { s.m_173356_(name).m_5805_(a, b, c, d); }
        catch (Throwable t) { warnOnce(name, t); }
    }

    /**
     * Grows by at most one entry per distinct uniform name, so a uniform that fails every frame is
     * logged only once.
     */
    private static final Set<String> WARNED = new HashSet<>();

    private static void warnOnce(String name, Throwable t) {
        if (WARNED.add(name)) {
            HallMod.LOGGER.warn("[WheelGuiShaders] uniform '{}' 上传失败：{}", name, t.toString());
        }
    }

    /** 槽位的中心角度（8 槽等分，0 号槽在 -π/2）。 */
    public static float slotAngle(int idx) {
        // Slots are 45° apart, with slot 0 at the top in screen space: idx 2 gives 0 and idx 4
        // gives π/2. Indices of 8 or more simply go around the circle again.
        return (float) (-Math.PI / 2.0 + idx * 2.0 * Math.PI / 8.0);
    }

    /**
     * NaN fails both comparisons and comes back as NaN.
     */
    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
