/*
 * Runs a small flame simulation each frame and composites it additively over the main target, with
 * all state held in static fields that every caller shares. The state implies an order within a
 * frame. beginFuelFrame clears fuel once and markBurning flags activity. wantsSimulation then
 * decides whether step runs, and step reads the current sim field plus fuel, writes the other
 * field and flips parity. composite draws from the field parity now names, and endFrame updates
 * the idle timer and arms the next fuel clear. nextDeltaSeconds, endFrame and resetForNewWorld can
 * each mark both sim fields to be cleared on the next step.
 */
package org.prisalor.rottenruins.client.fx.effects;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Locale;

import me.shedaniel.autoconfig.ConfigHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;

import org.prisalor.rottenruins.client.fx.ItemFxBlend;
import org.prisalor.rottenruins.client.fx.ItemFxDomain;
import org.prisalor.rottenruins.client.fx.ItemFxEffect;
import org.prisalor.rottenruins.client.fx.ItemFxFieldPool;
import org.prisalor.rottenruins.client.fx.ItemFxFieldSpec;
import org.prisalor.rottenruins.client.fx.ItemFxFloatTarget;
import org.prisalor.rottenruins.client.fx.ItemFxFormat;
import org.prisalor.rottenruins.client.fx.ItemFxQuad;
import org.prisalor.rottenruins.client.fx.ItemFxRegistry;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * "flame" 流派：双缓冲 RG16F 模拟场 + RGBA8 燃料缓冲，逐帧模拟后合成到 Main 上（加法混合）。
 */
public final class FlameFxEffect implements ItemFxEffect
{
    /**
     * Owner key for all three pool lookups in this class.
     */
    public static final String ID = "flame";
    public static final String FIELD_SIM_A = "simA";
    public static final String FIELD_SIM_B = "simB";
    public static final String FIELD_FUEL = "fuel";

    public static final int SCISSOR_PAD_PX = 320;

    /**
     * Two RG16F state fields form the double buffer and an RGBA8 scaled field holds fuel; target()
     * and fuelTarget() rebuild these specs inline, so both places must stay in step.
     */
    private static final List<ItemFxFieldSpec> FIELDS = List.of(
        ItemFxFieldSpec.state(FIELD_SIM_A, ItemFxFormat.RG16F, 4, 64),
        ItemFxFieldSpec.state(FIELD_SIM_B, ItemFxFormat.RG16F, 4, 64),
        ItemFxFieldSpec.scaled(FIELD_FUEL, ItemFxFormat.RGBA8, 4, 64));

    private static final FlameFxEffect INSTANCE = new FlameFxEffect();

    static
    {
        ItemFxRegistry.register(INSTANCE);
    }

    private FlameFxEffect()
    {
    }

    public static FlameFxEffect instance()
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
        return 150f;
    }

    // ---- 帧内状态 ----
    private static boolean burningThisFrame;
    /**
     * Set by endFrame and cleared by the next beginFuelFrame, so fuel is cleared at most once
     * between endFrame calls; it starts false.
     */
    private static boolean fuelNeedsClear;
    /** 模拟双缓冲读写位（read=parity，write=parity^1）。*/
    private static int parity;
    /**
     * Zero means no step has been timed yet, and nextDeltaSeconds uses it as that sentinel.
     */
    private static long lastStepNanos;
    /**
     * Zero means the clock has not started; clockSeconds starts it on first use.
     */
    private static long clockStartNanos;
    /**
     * Starting at Float.MAX_VALUE keeps wantsSimulation false until something burns.
     */
    private static float idleSeconds = Float.MAX_VALUE;
    /**
     * When true, the next successful step clears both sim buffers first; starting true means the
     * first step begins from empty fields.
     */
    private static boolean fieldsDirty = true;
    /**
     * Tint used by composite until setTint replaces it.
     */
    private static float tintR = 1f, tintG = 0.42f, tintB = 0.12f;

    public static void markBurning()
    {
        burningThisFrame = true;
    }

    public static void setTint(float r, float g, float b)
    {
        tintR = r;
        tintG = g;
        tintB = b;
    }

    public static boolean isBurningThisFrame()
    {
        return burningThisFrame;
    }

    @Nullable
    public static TextureTarget fuelTarget(RenderTarget main)
    {
        return ItemFxFieldPool.get(ID, ItemFxFieldSpec.scaled(FIELD_FUEL, ItemFxFormat.RGBA8, 4, 64), main);
    }

    /**
     * 上一帧结束后首次调用时清空燃料缓冲，并恢复之前的帧缓冲与视口。
     */
    public static void beginFuelFrame(RenderTarget main)
    {
        // Before the first endFrame the flag is still false, so nothing is cleared on the very
        // first frame.
        if (!fuelNeedsClear) return;
        TextureTarget fuel = fuelTarget(main);
        // The flag drops before the null check, so a missing fuel target is not retried until
        // endFrame arms it again.
        fuelNeedsClear = false;
        if (fuel == null) return;
        // The framebuffer binding and viewport are saved because binding fuel replaces both.
        int previousFbo = GL30.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING);
        int[] previousViewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, previousViewport);
        fuel.m_83947_(true);
        RenderSystem.disableScissor();
        RenderSystem.clearColor(0f, 0f, 0f, 0f);
        RenderSystem.clear(GL30.GL_COLOR_BUFFER_BIT, Minecraft.f_91002_);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousFbo);
        RenderSystem.viewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
    }

    /** 本帧在燃烧或空闲不足 2 秒时需要模拟；配置关闭 flameEnabled 时不模拟。*/
    public static boolean wantsSimulation()
    {
        SplendidingConfig cfg = config();
        // A null config does not stop simulation; only an explicit flameEnabled of false does.
        if (cfg != null && !cfg.flameEnabled) return false;
        // For example, 1.5 s after burning stops it still simulates, and once endFrame pushes
        // idleSeconds to 2 or more it stops.
        return burningThisFrame || idleSeconds < 2f;
    }

    /**
     * 读上一帧模拟场与燃料缓冲，经 flame_sim 着色器写入另一缓冲，然后交换读写位。
     */
    public static void step(RenderTarget main, float dtSeconds, float anchorU, float anchorV, float sizeScale)
    {
        ShaderInstance sim = SplendidingShaders.flameSimShader;
        ItemFxFloatTarget src = target(main, parity);
        ItemFxFloatTarget dst = target(main, parity ^ 1);
        TextureTarget fuel = fuelTarget(main);
        // Any missing piece returns before parity flips, so the read and write roles stay as they
        // were.
        if (sim == null || src == null || dst == null || fuel == null) return;

        // 场需重置时先清空两个缓冲
        if (fieldsDirty)
        {
            // Both buffers are cleared to (0, 0, 0, 1), so the reset holds whichever buffer is
            // read next.
            src.clear(0f, 0f, 0f, 1f);
            dst.clear(0f, 0f, 0f, 1f);
            fieldsDirty = false;
        }

        SplendidingConfig cfg = config();
        // Only rise and buoyancy scale with sizeScale; sizeScale 2 with defaults gives Rise 0.60
        // and Buoyancy 1.10.
        float rise = (cfg == null ? 0.30f : cfg.flameRise) * sizeScale;
        float buoy = (cfg == null ? 0.55f : cfg.flameBuoyancy) * sizeScale;
        float turb = cfg == null ? 0.55f : cfg.flameTurbulence;
        float inject = cfg == null ? 0.55f : cfg.flameInject;
        float cooling = cfg == null ? 2.1f : cfg.flameCooling;

        // dst is bound and scissor, blend and depth are disabled so the draw replaces its whole
        // contents; the previous framebuffer and these states are not restored here.
        dst.bindWrite(true);
        RenderSystem.disableScissor();
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        sim.m_173350_("Prev", src.colorTextureId());
        sim.m_173350_("Fuel", fuel.m_83975_());
        ItemFxQuad.setVec2(sim, "ScreenSize", main.f_83915_, main.f_83916_);
        ItemFxQuad.setVec2(sim, "AnchorUv", anchorU, anchorV);
        ItemFxQuad.setVec2(sim, "UpUv", 0f, 1f);
        // Time comes from the lazily started clock, independent of dtSeconds.
        ItemFxQuad.setFloat(sim, "Time", clockSeconds());
        ItemFxQuad.setFloat(sim, "Dt", dtSeconds);
        ItemFxQuad.setFloat(sim, "Rise", rise);
        ItemFxQuad.setFloat(sim, "Buoyancy", buoy);
        ItemFxQuad.setFloat(sim, "Turbulence", turb);
        ItemFxQuad.setFloat(sim, "Inject", inject);
        ItemFxQuad.setFloat(sim, "Cooling", cooling);
        ItemFxQuad.setFloat(sim, "SmokeYield", cfg == null ? 0.35f : cfg.flameSmokeYield);
        ItemFxQuad.setFloat(sim, "VentSpeed", 1.6f);
        ItemFxQuad.draw(sim);

        // With parity 0 this step read simA and wrote simB; parity becomes 1, so composite and the
        // next step read simB.
        parity ^= 1;
    }

    /**
     * 以当前模拟场、遮罩与可选可见性纹理把火焰合成到 Main 上。
     */
    public static void composite(RenderTarget main, @Nullable TextureTarget mask,
                                 @Nullable TextureTarget visibility,
                                 float freeAboveV, float scissorTopV, int debugMode, float depthNdc)
    {
        ShaderInstance shader = SplendidingShaders.flameCompositeShader;
        // Reads the field parity currently names, which after a successful step is the one just
        // written.
        ItemFxFloatTarget sim = target(main, parity);
        // visibility may be null, but a null mask skips drawing.
        if (shader == null || sim == null || mask == null) return;
        SplendidingConfig cfg = config();

        shader.m_173350_("Sim", sim.colorTextureId());
        shader.m_173350_("Mask", mask.m_83975_());
        if (visibility != null)
            shader.m_173350_("Visibility", visibility.m_83975_());
        // The gate is 1 only when a visibility texture was bound above; otherwise the Visibility
        // sampler is left unset and the gate is 0.
        ItemFxQuad.setFloat(shader, "VisibilityGate", visibility == null ? 0f : 1f);
        ItemFxQuad.setFloat(shader, "FlameFreeAboveV", freeAboveV);
        ItemFxQuad.setFloat(shader, "FlameScissorTopV", scissorTopV);
        ItemFxQuad.setFloat(shader, "DebugMode", debugMode);
        ItemFxQuad.setFloat(shader, "FlameDepthNdc", depthNdc);
        ItemFxQuad.setVec2(shader, "ScreenSize", main.f_83915_, main.f_83916_);
        ItemFxQuad.setFloat(shader, "Gain", cfg == null ? 2.2f : cfg.flameGain);
        ItemFxQuad.setFloat(shader, "TempScale", cfg == null ? 0.85f : cfg.flameTempScale);
        ItemFxQuad.setFloat(shader, "SmokeDarken", cfg == null ? 0.45f : cfg.flameSmokeDarken);
        ItemFxQuad.setFloat(shader, "Sparkle", cfg == null ? 0.55f : cfg.flameSparkle);

        // The tint is set only when the shader exposes FlameTint.
        if (shader.m_173348_("FlameTint") != null)
            shader.m_173348_("FlameTint").m_5889_(tintR, tintG, tintB);

        ItemFxQuad.draw(shader);
    }

    /** 帧尾：燃烧时空闲计时归零，否则累加；下一帧清空燃料缓冲。*/
    public static void endFrame(float dtSeconds)
    {
        if (burningThisFrame)
        {
            // Any burning frame resets the idle time to zero.
            idleSeconds = 0f;
        }
        else
        {
            // 空闲刚超过 2 秒时标记场需重置
            float before = idleSeconds;
            // A negative dt counts as 0, and the sum is capped, so the Float.MAX_VALUE start
            // becomes the cap after one idle frame.
            idleSeconds = Math.min(idleSeconds + Math.max(dtSeconds, 0f), 1.7014117E38f);
            // The reset fires only on the crossing: 1.98 + 0.05 = 2.03 marks the fields dirty, and
            // later idle frames do not.
            if (before < 2f && idleSeconds >= 2f) fieldsDirty = true;
        }
        // markBurning has to set the flag again during the next frame for it to count as burning.
        burningThisFrame = false;
        fuelNeedsClear = true;
    }

    /** @return 本帧步长（秒），上限 0.05；间隔超过 0.25 秒时标记场需重置并按 1/60 秒计。*/
    public static float nextDeltaSeconds()
    {
        long now = System.nanoTime();
        // The first call has no earlier sample and returns a nominal 1/60 s.
        if (lastStepNanos == 0L)
        {
            lastStepNanos = now;
            return 1f / 60f;
        }
        float dt = (now - lastStepNanos) / 1_000_000_000f;
        // The timestamp is updated before the checks, so a rejected interval is not measured
        // again.
        lastStepNanos = now;
        // A zero or negative interval falls back to 1/60 s without marking the fields.
        if (!(dt > 0f))
        {
            return 1f / 60f;
        }
        // A 0.3 s gap resets the fields and steps 1/60 s; a 0.1 s gap keeps the fields and is
        // clamped to 0.05 by the return below.
        if (dt > 0.25f)
        {
            fieldsDirty = true;
            dt = 1f / 60f;
        }
        return Math.min(dt, 0.05f);
    }

    /**
     * Returns fieldsDirty and leaves it set; only step clears it.
     */
    public static boolean consumeDirty()
    {
        return fieldsDirty;
    }

    public static void resetForNewWorld()
    {
        // Field and idle state are reset, so simulation stays off until something burns; parity,
        // clock and tint keep their values.
        fieldsDirty = true;
        idleSeconds = Float.MAX_VALUE;
    }

    // ---- 内部 ----
    @Nullable
    private static ItemFxFloatTarget target(RenderTarget main, int which)
    {
        // Index 0 maps to simA and any other value to simB, which is why callers pass parity or
        // parity ^ 1.
        String name = which == 0 ? FIELD_SIM_A : FIELD_SIM_B;
        return ItemFxFieldPool.getFloat(ID, ItemFxFieldSpec.state(name, ItemFxFormat.RG16F, 4, 64), main);
    }

    private static float clockSeconds()
    {
        // The clock starts on the first call, so Time begins near 0 at the first step.
        if (clockStartNanos == 0L) clockStartNanos = System.nanoTime();
        return (System.nanoTime() - clockStartNanos) / 1_000_000_000f;
    }

    @Nullable
    private static SplendidingConfig config()
    {
        try
        {
            // Any Throwable while reading the holder is swallowed and yields null, which every
            // caller here maps to defaults.
            ConfigHolder<SplendidingConfig> holder = ConfigHelper.configHolder;
            return holder == null ? null : holder.get();
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /** 诊断：记录场池描述、空闲时长与燃烧状态。*/
    public static void logStateOnce(RenderTarget main)
    {
        // Idle time is formatted with Locale.ROOT to two decimals, so the decimal separator is
        // always a dot.
        ModUtils.LOGGER.info("[ItemFlame] sim 场 = {} ；idle={}s ；burning={}",
            ItemFxFieldPool.describe(), String.format(Locale.ROOT, "%.2f", idleSeconds), burningThisFrame);
    }
}
