/*
 * Holds the mod's own core shaders as static fields filled during shader registration, plus two
 * lazily built render types for the backplate. register loads each shader with its vertex format
 * and a callback that stores the instance, and consumers read the fields directly and must handle
 * null. The backplate getters return null until their shader exists. setBackplateUniforms is
 * called with the layer flag before drawing with either type, so the shared shader knows which
 * layer it renders.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.client.fx.ItemFxQuad;
import org.prisalor.rottenruins.client.rend.backplate.CrimsonVowBackplateRig;

/**
 * 模组自有的核心着色器。在 {@link RegisterShadersEvent} 中加载；加载前或加载失败时字段为 null，调用方各自判空。
 *
 * <p>每个着色器单独加载：一个失败只记录 [Shaders] 报错，不影响其余。</p>
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SplendidingShaders {
    // POSITION_COLOR_NORMAL：赤红誓约与陨星事件的世界空间网格
    public static ShaderInstance crimsonSigilShader;
    /**
     * Each field is null before registration and stays null if its shader fails to load, so every
     * reader must check it.
     */
    public static ShaderInstance crimsonWarpShader;
    public static ShaderInstance crimsonCubeShader;
    public static ShaderInstance meteorEventShader;
    public static ShaderInstance meteorHeatShader;
    // POSITION_COLOR：陨星 2bit 屏效
    public static ShaderInstance meteorScreenShader;
    // POSITION_TEX：法术轮盘与魔法界面
    public static ShaderInstance wheelAuraShader;
    public static ShaderInstance wheelSliceShader;
    public static ShaderInstance wheelCoreShader;
    public static ShaderInstance wheelSdfShader;
    public static ShaderInstance magicStarfieldShader;
    public static ShaderInstance magicConstellationShader;
    public static ShaderInstance magicPulseShader;
    // ItemFxQuad.FORMAT：物品特效的全屏 pass
    public static ShaderInstance outlineHaloBlurShader;
    public static ShaderInstance arcCompositeShader;
    public static ShaderInstance flameSimShader;
    public static ShaderInstance flameCompositeShader;
    public static ShaderInstance fractureCompositeShader;
    // NEW_ENTITY：赤红誓约背板
    public static ShaderInstance crimsonBackplateShader;

    /**
     * Cached after the first successful request and never rebuilt; the shader state reads the
     * static field at draw time, so a reloaded shader is used without a new type.
     */
    @Nullable private static RenderType backplateType;
    @Nullable private static RenderType backplateGlowType;

    private SplendidingShaders() {
    }

    @SubscribeEvent
    public static void register(RegisterShadersEvent event) {
        // The vertex format passed to each load has to match what the drawing code emits, grouped
        // here as in the field comments.
        VertexFormat pcn = DefaultVertexFormat.f_166851_;
        load(event, "crimson_sigil", pcn, s -> crimsonSigilShader = s);
        load(event, "crimson_warp", pcn, s -> crimsonWarpShader = s);
        load(event, "crimson_cube", pcn, s -> crimsonCubeShader = s);
        load(event, "meteor_event", pcn, s -> meteorEventShader = s);
        load(event, "meteor_heat", pcn, s -> meteorHeatShader = s);
        load(event, "meteor_screen", DefaultVertexFormat.f_85815_, s -> meteorScreenShader = s);
        VertexFormat pt = DefaultVertexFormat.f_85817_;
        load(event, "wheel_aura", pt, s -> wheelAuraShader = s);
        load(event, "wheel_slice", pt, s -> wheelSliceShader = s);
        load(event, "wheel_core", pt, s -> wheelCoreShader = s);
        load(event, "wheel_sdf", pt, s -> wheelSdfShader = s);
        load(event, "magic_starfield", pt, s -> magicStarfieldShader = s);
        load(event, "magic_constellation", pt, s -> magicConstellationShader = s);
        load(event, "magic_pulse", pt, s -> magicPulseShader = s);
        load(event, "outline_halo_blur", ItemFxQuad.FORMAT, s -> outlineHaloBlurShader = s);
        load(event, "arc_composite", ItemFxQuad.FORMAT, s -> arcCompositeShader = s);
        load(event, "flame_sim", ItemFxQuad.FORMAT, s -> flameSimShader = s);
        load(event, "flame_composite", ItemFxQuad.FORMAT, s -> flameCompositeShader = s);
        load(event, "fracture_composite", ItemFxQuad.FORMAT, s -> fractureCompositeShader = s);
        // The backplate uses the same entity vertex format as baked quads.
        load(event, "rendertype_crimson_backplate", DefaultVertexFormat.f_85812_, s -> crimsonBackplateShader = s);
    }

    private static void load(RegisterShadersEvent event, String name, VertexFormat format, Consumer<ShaderInstance> sink) {
        try {
            // The sink runs only when the event delivers the loaded shader; a throw during
            // construction skips it and leaves the field as it was.
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    ResourceLocation.fromNamespaceAndPath("rotten_ruins", name), format), sink);
        } catch (Exception e) {
            // Logging each shader's failure and continuing keeps one broken shader from stopping
            // the rest.
            HallMod.LOGGER.error("[Shaders] 着色器 {} 加载失败", name, e);
        }
    }

    /** 背板底层；着色器 rendertype_crimson_backplate 未加载时为 null。 */
    @Nullable
    public static RenderType getCrimsonBackplateRenderType() {
        if (crimsonBackplateShader == null) return null;
        // Built once the shader is present; while the shader is null, callers get null and skip
        // the draw.
        if (backplateType == null) backplateType = BackplateTypes.create(false);
        return backplateType;
    }

    /** 背板发光层：只写颜色不写深度。 */
    @Nullable
    public static RenderType getCrimsonBackplateGlowRenderType() {
        if (crimsonBackplateShader == null) return null;
        if (backplateGlowType == null) backplateGlowType = BackplateTypes.create(true);
        return backplateGlowType;
    }

    /** 上传背板 uniform；底层与发光层共用一个着色器，以 uGlowPass 区分。 */
    public static void setBackplateUniforms(float time, CrimsonVowBackplateRig.Anim anim, boolean glow) {
        // Copied to a local so that all five uniforms go to the same instance.
        ShaderInstance shader = crimsonBackplateShader;
        if (shader == null) return;
        set(shader, "uTime", time);
        set(shader, "uOpen", anim.open());
        set(shader, "uGlow", anim.glow());
        set(shader, "uSway", anim.sway());
        set(shader, "uGlowPass", glow ? 1.0F : 0.0F);
    }

    private static void set(ShaderInstance shader, String name, float v) {
        Uniform u = shader.m_173348_(name);
        // A uniform the shader does not declare is skipped by the null check.
        if (u != null) u.m_5985_(v);
    }

    /** 只为访问 RenderType 的状态分片与工厂；构造器从不调用。 */
    private static final class BackplateTypes extends RenderType {
        private BackplateTypes() {
            // The arguments are placeholders, since only subclass access to the factory and shards
            // is needed.
            super("unused", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {});
        }

        static RenderType create(boolean glow) {
            // Both variants share the shader supplier and three state shards; only the glow
            // variant adds one more setting, which by the note below stops depth writes.
            RenderType.CompositeState.CompositeStateBuilder state = RenderType.CompositeState.m_110628_()
                    .m_173292_(new RenderStateShard.ShaderStateShard(() -> crimsonBackplateShader))
                    .m_110685_(f_110139_).m_110661_(f_110110_).m_110663_(f_110113_);
            // The glow pass draws over the base pass without writing depth.
            if (glow) state.m_110687_(f_110115_);
            // Distinct names keep the two cached variants apart, and the glow flag also fills the
            // last boolean argument, so the two types differ there too.
            return m_173215_(glow ? "crimson_backplate_glow" : "crimson_backplate", DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS, 1024, true, glow, state.m_110691_(false));
        }
    }
}
