/*
 * Declares the "fracture" silhouette effect and provides two helpers that a caller runs in
 * sequence for each item. buildEdge downsamples the item mask into an eighth-size target and blurs
 * it back and forth between two pooled targets. It leaves a soft edge in FIELD_EDGE. composite
 * then reads that edge with the mask and draws cracks using config values, with built-in defaults
 * when no config is available. The only state the two helpers share is the pooled edge target, so
 * buildEdge must have succeeded before composite has anything current to read.
 */
package org.prisalor.rottenruins.client.fx.effects;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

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
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class FractureFxEffect implements ItemFxEffect {

    public static final String ID = "fracture";

    /** edge ping-pong 的两个字段。 */
    public static final String FIELD_EDGE_H = "fracEdgeH";
    public static final String FIELD_EDGE = "fracEdge";

    /** edge 字段每轴缩放的分母。 */
    public static final int EDGE_DEN = 8;

    public static final int SCISSOR_PAD_PX = 64;

    /**
     * The specs built in buildEdge and composite repeat these arguments exactly, so a change to
     * the divisor or the second argument has to be made in all three places.
     */
    private static final List<ItemFxFieldSpec> FIELDS = List.of(
            ItemFxFieldSpec.scaled(FIELD_EDGE_H, ItemFxFormat.RGBA8, EDGE_DEN, 320),
            ItemFxFieldSpec.scaled(FIELD_EDGE,   ItemFxFormat.RGBA8, EDGE_DEN, 320)
    );

    /**
     * FIELDS is declared above this, so it is already set when the static block below registers
     * the instance.
     */
    private static final FractureFxEffect INSTANCE = new FractureFxEffect();

    static {
        ItemFxRegistry.register(INSTANCE);
    }

    private FractureFxEffect() {
    }

    public static FractureFxEffect instance() {
        return INSTANCE;
    }

    @Override
    public String id() {
        return ID;
    }

    @Override
    public ItemFxDomain domain() {
        return ItemFxDomain.SILHOUETTE;
    }

    @Override
    public List<ItemFxFieldSpec> fields() {
        return FIELDS;
    }

    @Override
    public ItemFxBlend blend() {
        return ItemFxBlend.ADD;
    }

    @Override
    public float order() {
        // 190 sits below OutlineFxEffect's 200 within the same SILHOUETTE domain.
        return 190;
    }

    // --- 按条目辅助调用 ---

    /**
     * 从 {@code mask} 生成模糊后的 edge：先降采样一次，再做 3 次 ping-pong 模糊，
     * 结果留在 {@link #FIELD_EDGE} 供 {@link #composite} 读取。
     * 完成后恢复之前的 framebuffer 与 viewport。
     *
     * @return 所需 shader 或 target 缺失时返回 false
     */
    public static boolean buildEdge(RenderTarget main, @Nullable TextureTarget mask) {
        ShaderInstance blur = SplendidingShaders.outlineHaloBlurShader;
        TextureTarget h = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE_H, ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        TextureTarget e = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE,   ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        // All pooled targets are fetched before this check, so a missing shader still requests
        // both of them from the pool.
        if (blur == null || h == null || e == null || mask == null) return false;

        // The framebuffer binding and viewport are saved so they can be restored at the end. The
        // scissor, blend and depth states disabled below are not put back.
        int prevFbo = GL30.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        int[] prevViewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, prevViewport);
        RenderSystem.disableScissor();
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        // Both sizes are floored at 1 so the divisions below never see zero. For example, fw 1920
        // and fh 1080 give dw 240 and dh 135, while fw 5 gives dw 1.
        int fw = Math.max(1, main.f_83915_);
        int fh = Math.max(1, main.f_83916_);
        int dw = Math.max(1, fw / EDGE_DEN);
        int dh = Math.max(1, fh / EDGE_DEN);

        // pass 0: 把 mask 降采样到 H
        blur.m_173350_("Source", mask.m_83975_());
        // This first pass samples the full-size mask, so its texel step uses fw and fh rather than
        // the downsampled sizes.
        ItemFxQuad.setVec2(blur, "TexelStep", 1F / fw, 1F / fh);
        ItemFxQuad.setFloat(blur, "BlurScale", 1F);
        h.m_83947_(true);
        ItemFxQuad.draw(blur);

        TextureTarget src = h;
        for (int i = 0; i < 3; i++) {
            // The step doubles on each pass (2, 4, then 8 texels of the downsampled target), so
            // the blur widens without adding more passes.
            float step = (float) (2 << i);
            // The destination alternates with each pass: h to e, e to h, then h to e. An even pass
            // count would leave the result in h, where composite never reads.
            TextureTarget dst = (src == h) ? e : h;
            blur.m_173350_("Source", src.m_83975_());
            ItemFxQuad.setVec2(blur, "TexelStep", step / dw, step / dh);
            ItemFxQuad.setFloat(blur, "BlurScale", 0.5F);
            dst.m_83947_(true);
            ItemFxQuad.draw(blur);
            src = dst;
        }
        // 三次 ping-pong 后终点在 E，即 composite 读取的字段。

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, prevFbo);
        RenderSystem.viewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);
        return true;
    }

    /**
     * 在 item 轮廓内叠加裂纹。{@code originU}/{@code originV} 是噪声原点；
     * {@code itemUv} 至少含 6 个值时依次作为 ItemOrigin、ItemBasisX、ItemBasisY，
     * 否则 ItemOrigin 取噪声原点、两个 basis 置零。
     */
    public static void composite(RenderTarget main, @Nullable TextureTarget mask,
                                 float originU, float originV,
                                 float time, float r, float g, float b, float seed,
                                 @Nullable float[] itemUv) {
        ShaderInstance cmp = SplendidingShaders.fractureCompositeShader;
        // Only the edge field is needed here, and it is fetched with the same spec buildEdge wrote
        // to.
        TextureTarget e = ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_EDGE, ItemFxFormat.RGBA8, EDGE_DEN, 320), main);
        if (cmp == null || e == null || mask == null) return;
        SplendidingConfig cfg = config();
        cmp.m_173350_("Mask", mask.m_83975_());
        cmp.m_173350_("Edge", e.m_83975_());
        ItemFxQuad.setVec2(cmp, "ScreenSize", main.f_83915_, main.f_83916_);
        ItemFxQuad.setVec2(cmp, "NoiseOrigin", originU, originV);
        ItemFxQuad.setFloat(cmp, "Time", time);
        ItemFxQuad.setFloat (cmp, "CrackScale",     cfg == null ? 14 : cfg.crackScale);
        // Converts a pixel width into a fraction of the target's f_83916_ size, with that size
        // floored at 1. For example, 2 px against 1080 gives about 0.00185.
        ItemFxQuad.setFloat (cmp, "CrackWidth",     (cfg == null ? 2F : cfg.crackLinePx) / Math.max(1F, main.f_83916_));
        ItemFxQuad.setFloat (cmp, "CrackGlow",      cfg == null ? 0.55F : cfg.crackGlow);
        ItemFxQuad.setFloat (cmp, "CrackGlowWidth", cfg == null ? 3.5F : cfg.crackGlowWidth);
        ItemFxQuad.setFloat (cmp, "CrackReach",     cfg == null ? 0.55F : cfg.crackReach);
        ItemFxQuad.setFloat (cmp, "CrackProgress",  cfg == null ? 1F : Mth.m_14036_(cfg.crackProgress, 0F, 1F));
        ItemFxQuad.setFloat (cmp, "CrackSeed",      seed);
        // Fewer than six values, or null, falls back to the noise origin and zero bases.
        if (itemUv != null && itemUv.length >= 6) {
            ItemFxQuad.setVec2(cmp, "ItemOrigin", itemUv[0], itemUv[1]);
            ItemFxQuad.setVec2(cmp, "ItemBasisX", itemUv[2], itemUv[3]);
            ItemFxQuad.setVec2(cmp, "ItemBasisY", itemUv[4], itemUv[5]);
        } else {
            ItemFxQuad.setVec2(cmp, "ItemOrigin", originU, originV);
            ItemFxQuad.setVec2(cmp, "ItemBasisX", 0F, 0F);
            ItemFxQuad.setVec2(cmp, "ItemBasisY", 0F, 0F);
        }
        if (cmp.m_173348_("CrackColor") != null) cmp.m_173348_("CrackColor").m_5889_(r, g, b);
        ItemFxQuad.draw(cmp);
    }

    @Nullable
    private static SplendidingConfig config() {
        // Any Throwable raised while reading the holder yields null, and composite then uses its
        // hard-coded defaults.
        try {
            ConfigHolder<SplendidingConfig> h = ConfigHelper.configHolder;
            return h == null ? null : h.get();
        } catch (Throwable t) {
            return null;
        }
    }
}
