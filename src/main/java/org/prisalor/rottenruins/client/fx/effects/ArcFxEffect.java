/*
 * Builds a low-resolution edge field from an item silhouette mask, then draws noise-driven arcs
 * from that field onto the main target with additive blending. buildEdge blurs the mask into two
 * pooled RGBA8 fields and leaves its result in arcEdge. composite samples arcEdge in the state
 * buildEdge last left it, and logEdgeScan reads the same target back for logging. The single
 * private instance registers itself with ItemFxRegistry when the class initializes. Shader
 * parameters come from the config holder and fall back to fixed defaults when the holder is absent
 * or throws.
 */
package org.prisalor.rottenruins.client.fx.effects;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;
import java.util.List;

import me.shedaniel.autoconfig.ConfigHolder;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;

import org.prisalor.rottenruins.client.fx.ItemFxBlend;
import org.prisalor.rottenruins.client.fx.ItemFxDomain;
import org.prisalor.rottenruins.client.fx.ItemFxEffect;
import org.prisalor.rottenruins.client.fx.ItemFxFieldPool;
import org.prisalor.rottenruins.client.fx.ItemFxFieldSpec;
import org.prisalor.rottenruins.client.fx.ItemFxFormat;
import org.prisalor.rottenruins.client.fx.ItemFxQuad;
import org.prisalor.rottenruins.client.fx.ItemFxRegistry;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * "电弧"流派：由物品轮廓遮罩生成 1/8 分辨率的边缘场，再以噪声电弧合成到 Main 上（加法混合）。
 */
public final class ArcFxEffect implements ItemFxEffect
{
    /**
     * ID is also the owner key in every ItemFxFieldPool.get call below, so both fields and the
     * registry entry share it through id().
     */
    public static final String ID = "arc";

    public static final String FIELD_EDGE_H = "arcEdgeH";
    public static final String FIELD_EDGE = "arcEdge";
    /**
     * Divisor for the low-resolution passes: a main f_83915_ of 1920 gives dw = 1920 / 8 = 240
     * texels, and logEdgeScan multiplies positions by it to map them back.
     */
    public static final int EDGE_DEN = 8;
    public static final int SCISSOR_PAD_PX = 220;

    /**
     * These specs are what fields() reports, but each pool lookup below rebuilds them inline, so a
     * change of format or scale here has to be repeated in those calls.
     */
    private static final List<ItemFxFieldSpec> FIELDS = List.of(
        ItemFxFieldSpec.scaled(FIELD_EDGE_H, ItemFxFormat.RGBA8, EDGE_DEN, 320),
        ItemFxFieldSpec.scaled(FIELD_EDGE, ItemFxFormat.RGBA8, EDGE_DEN, 320));

    private static final ArcFxEffect INSTANCE = new ArcFxEffect();

    static
    {
        // Runs once, on class initialization, with the single instance created just above.
        ItemFxRegistry.register(INSTANCE);
    }

    private ArcFxEffect()
    {
    }

    public static ArcFxEffect instance()
    {
        return INSTANCE;
    }

    @Override
    public String id()
    {
        return ID;
    }

    @Override
    public ItemFxDomain domain()
    {
        return ItemFxDomain.SILHOUETTE;
    }

    @Override
    public List<ItemFxFieldSpec> fields()
    {
        return FIELDS;
    }

    @Override
    public ItemFxBlend blend()
    {
        return ItemFxBlend.ADD;
    }

    @Override
    public float order()
    {
        return 180f;
    }

    /**
     * 边缘提取：先以全分辨率步长模糊遮罩写入 arcEdgeH，再在 arcEdgeH 与 arcEdge 之间来回模糊三次（步长 2、4、8），
     * 结果落在 arcEdge。结束后恢复之前的帧缓冲与视口。
     */
    public static boolean buildEdge(RenderTarget main, @Nullable TextureTarget edgeSrc)
    {
        ShaderInstance blur = SplendidingShaders.outlineHaloBlurShader;
        TextureTarget edgeH = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE_H, ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        TextureTarget edge = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE, ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        // Returns false before any GL state is touched when the shader, either pooled field or the
        // source mask is missing.
        if (blur == null || edgeH == null || edge == null || edgeSrc == null) return false;

        // The draw framebuffer and viewport are saved because the passes below rebind edgeH and
        // edge, and both are put back at the end.
        int previousFramebuffer = GL30.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int[] previousViewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, previousViewport);

        // Scissor, blend and depth are turned off so that each full-screen blur replaces its whole
        // target; they are not switched back on here.
        RenderSystem.disableScissor();
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Each size is clamped to at least 1 so the 1/x texel steps never divide by zero; an
        // f_83915_ of 4 gives dw = max(1, 4 / 8) = 1.
        int fw = Math.max(1, main.f_83915_);
        int fh = Math.max(1, main.f_83916_);
        int dw = Math.max(1, fw / EDGE_DEN);
        int dh = Math.max(1, fh / EDGE_DEN);

        // 第一步：按全分辨率纹素步长模糊遮罩 → arcEdgeH
        blur.m_173350_("Source", edgeSrc.m_83975_());
        // The first pass steps in full-resolution texels of the mask while writing into the
        // 1/8-size edgeH.
        ItemFxQuad.setVec2(blur, "TexelStep", 1f / fw,  1f / fh);
        ItemFxQuad.setFloat(blur, "BlurScale", 1f);
        edgeH.m_83947_(true);
        ItemFxQuad.draw(blur);

        // 三次乒乓模糊，步长依次为 2、4、8 个低分辨率纹素，最终结果写入 arcEdge
        TextureTarget srcFb = edgeH;
        // Ping-pong: pass 0 reads edgeH into edge, pass 1 reads edge into edgeH, and pass 2 reads
        // edgeH into edge; the odd pass count is what leaves the result in arcEdge.
        for (int pass = 0; pass < 3; pass++)
        {
            // 2 << pass yields 2, 4 and 8, converted to a UV step by dividing by dw; for example 8
            // / 240 ≈ 0.033.
            int step = 2 << pass;
            TextureTarget dstFb = srcFb == edgeH ? edge : edgeH;
            blur.m_173350_("Source", srcFb.m_83975_());
            ItemFxQuad.setVec2(blur, "TexelStep", (float) step / dw, (float) step / dh);
            ItemFxQuad.setFloat(blur, "BlurScale", 0.5f);
            dstFb.m_83947_(true);
            ItemFxQuad.draw(blur);
            // The target just written becomes the source of the next pass.
            srcFb = dstFb;
        }

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousFramebuffer);
        RenderSystem.viewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
        return true;
    }

    /** 诊断用：读回边缘场中间一行，记录高值区间与 0.5 等值线首个位置。 */
    public static void logEdgeScan(RenderTarget main)
    {
        TextureTarget edge = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE, ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        // A field whose f_83920_ is not positive is treated as not yet created, and nothing is
        // read back.
        if (edge == null || edge.f_83920_ <= 0)
        {
            ModUtils.LOGGER.info("[ItemArc] 诊断：距离场还不存在");
            return;
        }
        int dw = Math.max(1, main.f_83915_ / EDGE_DEN);
        int dh = Math.max(1, main.f_83916_ / EDGE_DEN);
        // One row of RGBA bytes, 4 per low-resolution texel.
        ByteBuffer buf = BufferUtils.createByteBuffer(dw * 4);
        // The read binding is saved and restored around the readback so the caller's read
        // framebuffer is unchanged.
        int previousRead = GL30.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, edge.f_83920_);
        GL11.glReadBuffer(GL30.GL_COLOR_ATTACHMENT0);
        // Reads only the middle row y = dh / 2; with dh = 135 that is row 67.
        GL11.glReadPixels(0, dh / 2, dw, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousRead);
        // 红通道 > 0.5 的首末位置，以及首个约等于 0.5 的位置
        int firstEdge = -1, lastEdge = -1, firstIsoline = -1;
        for (int x = 0; x < dw; x++)
        {
            // & 0xFF turns the signed byte into 0..255, and 128 corresponds to about 0.5.
            int r = buf.get(x * 4) & 0xFF;
            if (r > 128)
            {
                if (firstEdge < 0) firstEdge = x;
                lastEdge = x;
            }
            // The window 124..132 lies around 128, so the first texel whose red is within about
            // ±0.016 of 0.5 counts as the isoline.
            if (firstIsoline < 0 && r >= 124 && r <= 132) firstIsoline = x;
        }
        // Low-resolution x values are multiplied by EDGE_DEN for the full-resolution figures, so x
        // = 30 is logged as 240, and a not-found -1 is logged as -8.
        ModUtils.LOGGER.info("[ItemArc] 诊断：距离场中间行（1/{} 分辨率 y={}/{}）高值区间 x=[{}..{}] → 全分辨率 [{}, {}]；0.5 等值线首个 x={} → 全分辨率 {}",
                EDGE_DEN, dh / 2, dh, firstEdge, lastEdge, firstEdge * EDGE_DEN, lastEdge * EDGE_DEN,
                firstIsoline, firstIsoline * EDGE_DEN);
    }

    /**
     * 合成：以边缘场与噪声在 Main 上绘制电弧，参数取自配置（无配置时用默认值）。
     */
    public static void composite(RenderTarget main, float originU, float originV,
                                 float colorR, float colorG, float colorB,
                                 float color2R, float color2G, float color2B,
                                 float strength, float time)
    {
        ShaderInstance shader = SplendidingShaders.arcCompositeShader;
        TextureTarget edge = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE, ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        // Without the shader or the edge field nothing is drawn, and unlike buildEdge no status is
        // returned.
        if (shader == null || edge == null) return;
        // Read once per call; a null config selects every hard-coded default below.
        SplendidingConfig cfg = config();
        shader.m_173350_("Edge", edge.m_83975_());
        ItemFxQuad.setVec2(shader, "ScreenSize", main.f_83915_, main.f_83916_);
        ItemFxQuad.setVec2(shader, "ArcNoiseOrigin", originU, originV);
        ItemFxQuad.setFloat(shader, "Time", time);
        ItemFxQuad.setFloat(shader, "ArcScale", cfg == null ? 26f : cfg.arcScale);
        // The line width in pixels is divided by f_83916_ (at least 1); for example 2.5 / 1080 ≈
        // 0.0023.
        ItemFxQuad.setFloat(shader, "ArcLine", (cfg == null ? 2.5f : cfg.arcLinePx) / Math.max(1f, main.f_83916_));
        ItemFxQuad.setFloat(shader, "ArcThreshold", cfg == null ? 0.5f : cfg.arcThreshold);
        // strength scales the configured gain, so a strength of 0 gives an ArcGain of zero
        // whatever the config says.
        ItemFxQuad.setFloat(shader, "ArcGain", strength * (cfg == null ? 2f : cfg.arcGain));
        ItemFxQuad.setFloat(shader, "ArcSpeed", cfg == null ? 1.6f : cfg.arcSpeed);
        // The configured band scale is floored at 0.05; the default of 0.6 does not pass through
        // the floor.
        ItemFxQuad.setFloat(shader, "ArcBand", cfg == null ? 0.6f : Math.max(0.05f, cfg.arcBandScale));
        ItemFxQuad.setFloat(shader, "ArcSub", cfg == null ? 0.12f : cfg.arcSub);
        ItemFxQuad.setFloat(shader, "ArcAniso", cfg == null ? 1f : cfg.arcAniso);
        ItemFxQuad.setFloat(shader, "ArcTonemap", cfg == null ? 1f : cfg.arcTonemap);
        ItemFxQuad.setFloat(shader, "ArcDebug", cfg == null ? 0f : Mth.m_14045_(cfg.arcDebugView, 0, 1));
        // Each color uniform is set only when m_173348_ returns non-null for its name, so a shader
        // without these uniforms still draws.
        if (shader.m_173348_("ArcColorA") != null)
            shader.m_173348_("ArcColorA").m_5889_(colorR, colorG, colorB);
        if (shader.m_173348_("ArcColorB") != null)
            shader.m_173348_("ArcColorB").m_5889_(color2R, color2G, color2B);
        ItemFxQuad.draw(shader);
    }

    @Nullable
    private static SplendidingConfig config()
    {
        try
        {
            // Any Throwable while reading the holder is swallowed and reported as null, which
            // callers take as "use defaults".
            ConfigHolder<SplendidingConfig> holder = ConfigHelper.configHolder;
            return holder == null ? null : holder.get();
        }
        catch (Throwable t)
        {
            return null;
        }
    }
}
