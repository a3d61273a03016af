/*
 * Draws a crimson field effect as a set of static passes that all read one per-frame Params
 * snapshot, which paramsOf builds from the entity and the partial tick. The regular per-entity
 * render call draws nothing. drawAll runs a screen-space warp cylinder first, then an additive
 * body pass. The body pass draws the ground sigil, the overhead portal, the descending ghost
 * column, the falling beam and the core cube, in that order. Each pass takes a shader from
 * SplendidingShaders, sets uniforms through CrimsonVowRenderSupport, fills the shared Tesselator
 * buffer with triangles and uploads it at once. The warp needs ShockwaveRenderer's scene copy
 * texture, and the warp and cube passes also use its resolved depth texture when one exists.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowFieldEntity;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * 血域的渲染
 每一层的详细渲染器都会根据自己的算法进行渲染，不论是立方体还是圆还是光柱
 **/
public class CrimsonVowFieldRenderer extends EntityRenderer<CrimsonVowFieldEntity> {
    /**
     * Only returned from m_5478_; the passes below bind their own scene-copy and depth textures
     * instead.
     */
    private static final ResourceLocation DUMMY_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/misc/white.png");

    /* 血色核心立方体：尺寸、上浮高度与紫红渐变 */
    private static final float CORE_SIZE    = 3.75F;
    /**
     * Multiplies the cube size to give its centre height above ground: fully deployed with finale
     * 0, size 3.75 and lift 1.65 put the centre 6.1875 above groundY; with finale 1, lift 2.2 and
     * size 3.15 put it at 6.93.
     */
    private static final float CORE_LIFT    = 1.65F;
    /**
     * RGB triples in the 0..1 range, sent unchanged as uGradA and uGradB.
     */
    private static final float[] CORE_GRAD_PURPLE = { 0.54F, 0.09F, 1.00F };
    private static final float[] CORE_GRAD_PINK   = { 1.00F, 0.32F, 0.71F };
    private static final float CORE_GRAD_RATE = 0.35F;
    /** 屏幕空间扭曲圆柱半径＝有效领域半径 × 该比例（贴合领域边界，不超额淹没四周） */
    private static final float WARP_RADIUS_RATIO = 0.94F;
    /* 主光柱：光晕、主体、核心三层的半径比例、收尖与摆动 */
    private static final float BEAM_RADIUS_RATIO = 0.34F;
    /**
     * Divides impactElapsed in beamIntensity, so the fade-out term is 0.5 at 14 elapsed ticks and
     * reaches 0 at 28.
     */
    private static final float BEAM_LINGER_TICKS = 28.0F;
    /**
     * Halo, body and core radii are these fractions of the field radius, with floors 0.55, 0.38
     * and 0.16; for radius 10 they give 3.2, 2.45 and 0.75 before the collapse shrink.
     */
    private static final float BEAM_HALO_RATIO = 0.32F;
    private static final float BEAM_BODY_RATIO = 0.245F;
    private static final float BEAM_CORE_RATIO = 0.075F;
    /**
     * Top radius of the body and core shafts is their base radius times this; the halo uses 0.93,
     * so it stays nearly straight.
     */
    private static final float BEAM_TOP_TAPER = 0.62F;
    /**
     * Per-layer values sent as uBeamWobble; the tip cones and the impact flare send 0 instead.
     */
    private static final float BEAM_WOBBLE_HALO = 0.26F;
    private static final float BEAM_WOBBLE_BODY = 0.18F;
    private static final float BEAM_WOBBLE_CORE = 0.05F;
    /**
     * Ring count for the three beam shafts; the tip cones use 4 and the flare uses 6.
     */
    private static final int BEAM_RINGS = 24;
    /**
     * Portal disc radius is max(6, radius × 2.1): radius 10 gives 21, while radius 2 gives the
     * floor of 6.
     */
    private static final float PORTAL_RADIUS_RATIO = 2.10F;
    /* 蓄力期魂体：从门户向地面下探的比例。 */
    private static final float GHOST_DESCEND = 0.72F;
    private static final float GHOST_SPAN    = 22.0F;

    public CrimsonVowFieldRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public void m_7392_(CrimsonVowFieldEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不走常规实体渲染
    }


    /** 一帧内所有 pass 共享的参数快照，避免每个方法重复插值取值。 */
    static final class Params {
        /**
         * Read without the partial tick, so the effect's position does not change between ticks; y
         * is treated as ground level by every pass.
         */
        final float x, groundY, z;
        final float radius;
        /** 特效网格半径：领域半径外再放 18% 余量。 */
        final float meshRadius;
        /**
         * Overall fade that gates every pass: the warp needs more than 0.01 and the other passes
         * more than 0.004.
         */
        final float intensity;
        /**
         * drawCube rescales this by DEFAULT_MAX_AGE / DEPLOY_TICKS to get its deploy progress.
         */
        final float life;
        final float wave;
        final float finale;
        /**
         * beamSpan switches from its falling branch to its collapse branch once this reaches 1.
         */
        final float beamFall;
        /**
         * Zero before PHASE_IMPACT; afterwards it falls from 1 as impactElapsed goes from 0 to 10
         * ticks.
         */
        final float impact;
        final float impactElapsed;
        final float impactAge;
        final float warn;
        /**
         * Ticks since beamStartAge, including the partial tick; it is negative before the beam
         * starts, which keeps beamVisible false.
         */
        final float beamElapsed;
        /**
         * Advances 0.05 per tick plus an offset of (entity id mod 17) × 0.37, so that several
         * fields do not animate in lockstep.
         */
        final float time;
        final float seed;
        final int phase;

        Params(float x, float groundY, float z, float radius, float meshRadius, float intensity,
               float life, float wave, float finale, float beamFall, float impact,
               float impactElapsed, float impactAge, float warn, float beamElapsed,
               float time, float seed, int phase) {
            this.x = x; this.groundY = groundY; this.z = z;
            this.radius = radius; this.meshRadius = meshRadius; this.intensity = intensity; this.life = life;
            this.wave = wave; this.finale = finale; this.beamFall = beamFall;
            this.impact = impact; this.impactElapsed = impactElapsed; this.impactAge = impactAge;
            this.warn = warn; this.beamElapsed = beamElapsed;
            this.time = time; this.seed = seed; this.phase = phase;
        }

        /**
         * The warp threshold is stricter than the 0.004 body threshold, so while fading the warp
         * disappears before the glow does.
         */
        boolean warpVisible() { return intensity > 0.01F; }
        boolean warnVisible() { return warn > 0.001F && intensity > 0.004F; }
        /**
         * Requires both that the beam has started and that its brightness exceeds 0.004.
         */
        boolean beamVisible() {
            return beamElapsed >= 0.0F && beamIntensity() > 0.004F;
        }
        /** 光柱亮度：随下落进度增强，冲击后在 28 tick 内淡出。 */
        float beamIntensity() {
            // The result is the smaller of a rise with fall progress and a decay after impact,
            // scaled by intensity. Taking bounded values fall 0.5 and imp 0, it gives min(0.59, 1)
            // = 0.59. With fall 1 and imp 0.5 it gives 0.5. Before any fall it is 0.18, so the
            // beam glows faintly from its start.
            float fadeIn = Mth.m_14036_(intensity, 0.0F, 1.0F);
            float fall = Mth.m_14036_(beamFall, 0.0F, 1.0F);
            float imp = Mth.m_14036_(impactElapsed / BEAM_LINGER_TICKS, 0.0F, 1.0F);
            return Math.min(0.18F + 0.82F * fall, 1.0F - imp) * fadeIn;
        }
    }

    /**
     * Build this once per frame and pass the same snapshot to every pass, so all of them agree on
     * time and progress.
     */
    static Params paramsOf(CrimsonVowFieldEntity entity, float partialTick) {
        float x = (float) entity.m_20185_();
        float z = (float) entity.m_20189_();
        float groundY = (float) entity.m_20186_();
        float radius = entity.getRadius();
        float meshRadius = radius * 1.18F;
        float intensity = entity.intensity(partialTick);
        float life = entity.lifeProgress(partialTick);
        float wave = entity.wavePhase(partialTick);
        float finale = entity.finaleProgress(partialTick);
        float beamFall = entity.beamFall(partialTick);
        float impactElapsed = entity.impactElapsed(partialTick);
        // Example: 5 elapsed impact ticks give 1 − 0.5 = 0.5; from 10 ticks on the value is 0.
        float impact = entity.getPhase() >= CrimsonVowFieldEntity.PHASE_IMPACT ? Mth.m_14036_(1.0F - impactElapsed / 10.0F, 0.0F, 1.0F) : 0.0F;
        // Negative partial ticks count as zero here, but the time value below uses partialTick as
        // given.
        float beamElapsed = entity.getAge() + Math.max(0.0F, partialTick) - entity.beamStartAge();
        /* 冲击发生在光柱开始后 14 tick；impactAge 每 tick 增加 0.05，冲击前为 -1。 */
        float impactTicks = beamElapsed - CrimsonVowFieldEntity.BEAM_FALL_TICKS;
        float impactAge = impactTicks >= 0.0F ? impactTicks * 0.05F : -1.0F;
        // Example: age 40, partial tick 0.5 and entity id 20 give 40.5 × 0.05 + 3 × 0.37 = 3.135.
        float time = (entity.getAge() + partialTick) * 0.05F + (entity.m_19879_() % 17) * 0.37F;
        return new Params(x, groundY, z, radius, meshRadius, intensity, life, wave, finale, beamFall, impact,
                impactElapsed, impactAge, entity.warningProgress(partialTick), beamElapsed, time, entity.getSeed() % 1024, entity.getPhase());
    }

    /** 先画屏幕扭曲，再画发光主体；各阶段自己切换并复位 GL 状态。 */
    static void drawAll(Params params, Matrix4f mat, float[] basis, Vec3 cam) {
        // The warp goes first, so the additive glow is added on top of the distorted pixels rather
        // than being blended under them.
        drawWarp(params, mat, basis, cam);
        drawBody(params, mat, basis, cam);
    }

    /** 与 drawAll 相同，使用传入的视图矩阵。 */
    static void drawAllDeferred(Params params, Matrix4f viewMatrix, float[] basis, Vec3 cam) {
        drawWarp(params, viewMatrix, basis, cam);
        drawBody(params, viewMatrix, basis, cam);
    }

    /**
     * 屏幕扭曲圆柱：采样场景拷贝贴图做扭曲与少量色散，有深度贴图时一并传入。
     */
    private static void drawWarp(Params params, Matrix4f mat, float[] basis, Vec3 cam) {
        ShaderInstance shader = SplendidingShaders.crimsonWarpShader;
        // Skips quietly when the shader has not loaded or when intensity is at or below 0.01.
        if (shader == null || !params.warpVisible()) return;
        int copyTex = ShockwaveRenderer.sceneCopyTextureId();
        int copyW = ShockwaveRenderer.sceneCopyWidth();
        int copyH = ShockwaveRenderer.sceneCopyHeight();
        if (copyTex <= 0 || copyW <= 0 || copyH <= 0) return;      // 场景拷贝尚不可用 → 跳过
        float[] baseVS = new float[3];
        // Ground centre of the field in view space, sent as uBaseVS so the shader knows where the
        // cylinder axis starts.
        CrimsonVowRenderSupport.worldToView(basis, params.x, params.groundY, params.z, cam.f_82479_, cam.f_82480_, cam.f_82481_, baseVS);
        float axisX = basis[1], axisY = basis[4], axisZ = basis[7];                  // world +Y 在 view 里的方向
        int depthTex = ShockwaveRenderer.resolveDepthTextureFor(Minecraft.m_91087_());
        boolean hasDepth = depthTex > 0;
        // Radius 10 gives 9.4; small fields still get a warp at least 1 block wide.
        float warpRadius = Math.max(1.0F, params.radius * WARP_RADIUS_RATIO);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        /* 关闭深度测试与剔除，圆柱背面也参与扭曲。 */
        RenderSystem.disableDepthTest();
        // With no depth write, the body passes that follow still test against the scene's own
        // depth.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);
        CrimsonVowRenderSupport.setUniform(shader, "uTime", params.time);
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", params.intensity);
        CrimsonVowRenderSupport.setUniform(shader, "uRadius", warpRadius);
        CrimsonVowRenderSupport.setUniform(shader, "uHeight", CrimsonVowFieldEntity.WARP_HEIGHT);
        CrimsonVowRenderSupport.setUniform(shader, "uWarp", 1.0F);
        CrimsonVowRenderSupport.setUniform(shader, "uChroma", 0.25F);
        CrimsonVowRenderSupport.setUniform(shader, "uFinale", params.finale);
        CrimsonVowRenderSupport.setUniform(shader, "uHasDepth", hasDepth ? 1.0F : 0.0F);
        CrimsonVowRenderSupport.setUniform2(shader, "uPixelSize", 1.0F / copyW, 1.0F / copyH);
        CrimsonVowRenderSupport.setUniform3(shader, "uBaseVS", baseVS[0], baseVS[1], baseVS[2]);
        CrimsonVowRenderSupport.setUniform3(shader, "uAxisVS", axisX, axisY, axisZ);
        // The current 2D binding is saved so that unit 0 can be given back to its previous texture
        // after the draw.
        int prev = GlStateManager._getInteger(GL11.GL_TEXTURE_BINDING_2D);
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(copyTex);
        shader.m_173350_("ScreenTexture", copyTex);
        // The depth sampler is bound only when ShockwaveRenderer resolved a texture; uHasDepth
        // tells the shader which case applies.
        if (hasDepth) shader.m_173350_("DepthTexture", depthTex);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        // A straight cylinder with equal radii from groundY up to WARP_HEIGHT above it, built with
        // a single ring.
        CrimsonVowRenderSupport.emitCylinder(buffer, mat, params.x, params.groundY, params.z,
                warpRadius, warpRadius, params.groundY + CrimsonVowFieldEntity.WARP_HEIGHT, 1);
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(prev);
        // The depth mask stays off here; drawBody sets it itself and turns it back on at its end.
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /** 叠加发光：魔法阵、门户、魂体、光柱和核心立方体。 */
    private static void drawBody(Params params, Matrix4f mat, float[] basis, Vec3 cam) {
        if (params.intensity <= 0.004F) return;
        /* 加法混合；做深度测试但不写深度。 */
        RenderSystem.enableBlend();
        // With ONE/ONE blending, overlapping layers add their brightness, so the sigil, portal,
        // ghost, beam and cube stack up instead of covering each other.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();

        // drawDisc and drawPortal change no GL state and rely on the setup above; the ghost and
        // beam set depth state again, and the cube changes the cull face and restores it.
        drawDisc(params, mat);
        drawPortal(params, mat);
        drawGhost(params, mat, basis, cam);
        drawBeam(params, mat, basis, cam);
        drawCube(params, mat, basis, cam);

        // Returns depth writes, culling and blending to their usual defaults for later rendering.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /** 血色魔法阵：贴地圆盘，网格半径为 meshRadius。 */
    private static void drawDisc(Params params, Matrix4f mat) {
        ShaderInstance shader = SplendidingShaders.crimsonSigilShader;
        if (shader == null || params.intensity <= 0.004F) return;
        RenderSystem.setShader(() -> shader);
        CrimsonVowRenderSupport.setUniform(shader, "uTime", params.time);
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", params.intensity);
        // The same sigil shader also serves the beam cylinders (uMode 3) and the portal (uMode 4).
        // Uniforms this pass leaves unset, such as uLayer, keep the last value the shared program
        // received.
        CrimsonVowRenderSupport.setUniform(shader, "uMode", 1.0F);
        CrimsonVowRenderSupport.setUniform(shader, "uRadius", params.radius);
        CrimsonVowRenderSupport.setUniform(shader, "uMeshRadius", params.meshRadius);
        CrimsonVowRenderSupport.setUniform(shader, "uCharge", 1.0F);
        CrimsonVowRenderSupport.setUniform(shader, "uPulse", params.wave);
        CrimsonVowRenderSupport.setUniform(shader, "uProgress", params.life);
        CrimsonVowRenderSupport.setUniform(shader, "uFinale", params.finale);
        CrimsonVowRenderSupport.setUniform(shader, "uSeed", params.seed);
        CrimsonVowRenderSupport.setUniform(shader, "uWarn", params.warn);
        CrimsonVowRenderSupport.setUniform(shader, "uImpactAge", params.impactAge);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamWobble", 0.0F);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamRadius", 0.0F);
        CrimsonVowRenderSupport.setPalette(shader);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        // Lifted 0.03 above groundY so the disc does not lie exactly on the ground surface under
        // the LEQUAL depth test.
        CrimsonVowRenderSupport.emitDisc(buffer, mat, params.x, params.groundY + 0.03F, params.z, params.meshRadius);
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /** 领域中心的血色核心立方体：紫红渐变，终局时上浮并略微缩小。 */
    private static void drawCube(Params params, Matrix4f mat, float[] basis, Vec3 cam) {
        ShaderInstance shader = SplendidingShaders.crimsonCubeShader;
        if (shader == null || params.intensity <= 0.004F) return;

        /* 按生命进度平滑展开（smoothstep）。 */
        float deploy = Mth.m_14036_(params.life * CrimsonVowFieldEntity.DEFAULT_MAX_AGE / CrimsonVowFieldEntity.DEPLOY_TICKS, 0.0F, 1.0F);
        // The smoothstep starts the cube at a quarter of its size: deploy 0 gives 0.25, deploy 0.5
        // gives 0.625 and deploy 1 gives 1.
        float grow   = 0.25F + 0.75F * (deploy * deploy * (3.0F - 2.0F * deploy));
        float lift   = CORE_LIFT + 0.55F * params.finale;
        // The finale shrinks the cube by up to 16%, and the 0.4 floor keeps it from vanishing.
        float size   = Math.max(0.4F, CORE_SIZE * grow * (1.0F - 0.16F * params.finale));
        // Height is size × lift, so a smaller cube also sits lower.
        float cx = params.x, cy = params.groundY + size * lift, cz = params.z;

        int depthTex = ShockwaveRenderer.resolveDepthTextureFor(Minecraft.m_91087_());
        boolean hasDepth = depthTex > 0;

        /* 剔除正面只画背面，相机进入立方体内部时仍然可见。 */
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableCull();
        GL11.glCullFace(GL11.GL_FRONT);

        RenderSystem.setShader(() -> shader);
        CrimsonVowRenderSupport.setUniform(shader, "uTime", params.time);
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", params.intensity);
        CrimsonVowRenderSupport.setUniform(shader, "uProgress", params.life);
        // The finale alone can raise uImpact to at most 0.35, while a fresh impact drives it to 1.
        CrimsonVowRenderSupport.setUniform(shader, "uImpact", Math.max(params.impact, params.finale * 0.35F));
        CrimsonVowRenderSupport.setUniform(shader, "uSize", size);
        CrimsonVowRenderSupport.setUniform(shader, "uGroundY", params.groundY + 0.1F);
        CrimsonVowRenderSupport.setUniform(shader, "uHasDepth", hasDepth ? 1.0F : 0.0F);
        CrimsonVowRenderSupport.setUniform3(shader, "uCenter", cx, cy, cz);
        CrimsonVowRenderSupport.setUniform3(shader, "uCamPos", (float) cam.f_82479_, (float) cam.f_82480_, (float) cam.f_82481_);
        // The three rows of the view basis go to the shader as right, up and forward vectors.
        CrimsonVowRenderSupport.setUniform3(shader, "uViewRight", basis[0], basis[1], basis[2]);
        CrimsonVowRenderSupport.setUniform3(shader, "uViewUp", basis[3], basis[4], basis[5]);
        CrimsonVowRenderSupport.setUniform3(shader, "uViewFwd", basis[6], basis[7], basis[8]);
        CrimsonVowRenderSupport.setUniform3(shader, "uGradA", CORE_GRAD_PURPLE[0], CORE_GRAD_PURPLE[1], CORE_GRAD_PURPLE[2]);
        CrimsonVowRenderSupport.setUniform3(shader, "uGradB", CORE_GRAD_PINK[0], CORE_GRAD_PINK[1], CORE_GRAD_PINK[2]);
        CrimsonVowRenderSupport.setUniform(shader, "uGradRate", CORE_GRAD_RATE);

        int prev = GlStateManager._getInteger(GL11.GL_TEXTURE_BINDING_2D);
        // The depth texture is bound to unit 0 only when it exists, and only then is the previous
        // binding put back.
        if (hasDepth) {
            RenderSystem.activeTexture(GL13.GL_TEXTURE0);
            RenderSystem.bindTexture(depthTex);
            shader.m_173350_("DepthTexture", depthTex);
        }
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        CrimsonVowRenderSupport.emitBox(buffer, mat, cx, cy, cz, size);
        BufferUploader.m_231202_(buffer.m_231175_());
        if (hasDepth) {
            RenderSystem.activeTexture(GL13.GL_TEXTURE0);
            RenderSystem.bindTexture(prev);
        }
        /* 恢复背面剔除与深度测试。 */
        GL11.glCullFace(GL11.GL_BACK);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
    }

    /**
     * Draws halo, body and core layers, each as a shaft plus a cone tip at the falling head, and
     * adds a wide ground flare while impact is above 0.01.
     */
    private static void drawBeam(Params params, Matrix4f mat, float[] basis, Vec3 cam) {
        ShaderInstance shader = SplendidingShaders.crimsonSigilShader;
        if (shader == null || !params.beamVisible()) return;
        BeamSpan span = beamSpan(params);
        // Like Params.impact, this value checks the phase. It drops from 1 to 0 over 10
        // ticks of impactElapsed.
        float impact = params.impact;
        /* 开启深度测试但不写深度；关闭剔除以画出圆柱内外两面。 */
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);
        // At full collapse, all radii shrink to 82%.
        float shrink = 1.0F - 0.18F * span.collapse();
        float haloR = Math.max(0.55F, params.radius * BEAM_HALO_RATIO) * shrink;
        float bodyR = Math.max(0.38F, params.radius * BEAM_BODY_RATIO) * shrink;
        float coreR = Math.max(0.16F, params.radius * BEAM_CORE_RATIO) * shrink;
        float baseI = params.beamIntensity();
        // Tips fade out as the beam collapses onto the ground.
        float tipFade = 1.0F - span.collapse();
        float[]   radii  = { haloR, bodyR, coreR };
        float[]   wobbles= { BEAM_WOBBLE_HALO, BEAM_WOBBLE_BODY, BEAM_WOBBLE_CORE };
        // The halo is drawn at 55% of the beam brightness; the body and core use the full value.
        float[]   scales = { 0.55F, 1.0F, 1.0F };
        // Sent as uLayer; the ghost uses 2 and the flare uses 5.
        float[]   layers = { 4.0F, 0.0F, 1.0F };
        float[]   tapers = { 0.93F, BEAM_TOP_TAPER, BEAM_TOP_TAPER };
        float[]   tipLen = { 0.30F, 0.55F, 0.95F };
        // The halo's tip brightness is 0, so only the body and core get visible tip cones.
        float[]   tipBright = { 0.0F, 0.70F, 1.0F };
        for (int i = 0; i < 3; i++) {
            float r = radii[i];
            float layer = layers[i];
            float hi = baseI * scales[i];
            // Example for the body with r 2.45: max(0.6, 1.3475) × 0.55 ≈ 0.74; the core with r
            // 0.75 gets 0.6 × 0.95 = 0.57.
            float headLen = Math.max(0.60F, r * 0.55F) * tipLen[i];
            // The shaft starts just above the head and never above the beam top.
            float shaftBottom = Math.min(span.top(), span.bottom() + headLen);
            // Shafts shorter than 0.05 are skipped, which happens when the head length reaches the
            // whole span.
            if (span.top() - shaftBottom > 0.05F) {
                emitBeamCylinder(shader, params, mat, basis, cam, span,
                        shaftBottom, span.top(), r, r * tapers[i], layer, hi, wobbles[i], BEAM_RINGS);
            }
            float ti = hi * tipFade * tipBright[i];
            if (ti > 0.004F) {
                // A cone running from 0.02 at the beam bottom to the layer radius at the top of
                // the head, with 4 rings and no wobble.
                emitBeamCylinder(shader, params, mat, basis, cam, span,
                        span.bottom(), span.bottom() + headLen, 0.02F, r, layer, ti, 0.0F, 4);
            }
        }
        if (impact > 0.01F) {
            // Radius 10 gives a base of max(10.29, 1.6) = 10.29, which narrows to 3.06 at 3.4
            // blocks up.
            float flareBase = Math.max(bodyR * 4.2F, 1.6F);
            // A span of its own with collapse 0, so the shader measures the flare from the ground
            // instead of from the beam head.
            BeamSpan flareSpan = new BeamSpan(params.groundY, params.groundY + 3.4F, 0.0F);
            emitBeamCylinder(shader, params, mat, basis, cam, flareSpan,
                    params.groundY, params.groundY + 3.4F, flareBase, bodyR * 1.25F,
                    5.0F, baseI * impact * 1.1F, 0.0F, 6);
        }
        RenderSystem.enableCull();
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
    }

    /** 门户高度：光柱起点（地面上 70 格）之上再加光柱长度 34 格与 6 格余量。 */
    private static float portalY(Params params) {
        // Shared by drawPortal and drawGhost, so the ghost column's top sits on the portal disc.
        return params.groundY + CrimsonVowFieldEntity.BEAM_TOP
                + CrimsonVowFieldEntity.BEAM_LENGTH + 6.0F;
    }

    private static void drawPortal(Params params, Matrix4f mat) {
        ShaderInstance shader = SplendidingShaders.crimsonSigilShader;
        if (shader == null || !params.warnVisible()) return;
        // impactAge gains 0.05 per tick, so the portal fades over 15 ticks after impact.
        float fade = params.impactAge >= 0.0F ? 1.0F - Mth.m_14036_(params.impactAge / 0.75F, 0.0F, 1.0F) : 1.0F;
        float intensity = params.intensity * 0.85F * fade;
        // Once the fade reaches zero, the pass returns before setting any uniforms.
        if (intensity <= 0.004F) return;
        float y = portalY(params);
        float r = Math.max(6.0F, params.radius * PORTAL_RADIUS_RATIO);
        RenderSystem.setShader(() -> shader);
        CrimsonVowRenderSupport.setUniform(shader, "uTime", params.time);
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", intensity);
        CrimsonVowRenderSupport.setUniform(shader, "uMode", 4.0F);
        CrimsonVowRenderSupport.setUniform(shader, "uRadius", r);
        CrimsonVowRenderSupport.setUniform(shader, "uMeshRadius", r);
        CrimsonVowRenderSupport.setUniform(shader, "uProgress", params.life);
        CrimsonVowRenderSupport.setUniform(shader, "uFinale", params.finale);
        CrimsonVowRenderSupport.setUniform(shader, "uSeed", params.seed);
        CrimsonVowRenderSupport.setUniform(shader, "uWarn", params.warn);
        CrimsonVowRenderSupport.setUniform(shader, "uImpactAge", params.impactAge);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamWobble", 0.0F);
        CrimsonVowRenderSupport.setPalette(shader);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        CrimsonVowRenderSupport.emitDisc(buffer, mat, params.x, y, params.z, r);
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /** 蓄力期从门户向下延伸的半透明血色魂体，冲击后淡出。 */
    private static void drawGhost(Params params, Matrix4f mat, float[] basis, Vec3 cam) {
        ShaderInstance shader = SplendidingShaders.crimsonSigilShader;
        if (shader == null || !params.warnVisible()) return;
        float portalY = portalY(params);
        float warnBottom = Mth.m_14179_(GHOST_DESCEND, portalY - 2.0F, params.groundY);
        // Before the beam starts, the bottom slides down with the smoothed warn value. Afterwards
        // it takes the lower of warnBottom and the beam bottom, so the column follows the beam
        // head down past warnBottom.
        float bottom = params.beamElapsed < 0.0F
                ? Mth.m_14179_(smoothstep01(Mth.m_14036_(params.warn, 0.0F, 1.0F)), portalY - 2.0F, warnBottom)
                : Math.min(warnBottom, beamSpan(params).bottom());
        // Skips a column shorter than 0.5 blocks.
        if (portalY - bottom < 0.5F) return;
        // Fades over 18 ticks after impact, which is 0.9 of impactAge.
        float fade = params.impactAge >= 0.0F ? 1.0F - Mth.m_14036_(params.impactAge / 0.9F, 0.0F, 1.0F) : 1.0F;
        // Brightness rises from 16% to 50% of intensity as warn goes from 0 to 1.
        float intensity = params.intensity * (0.16F + 0.34F * Mth.m_14036_(params.warn, 0.0F, 1.0F)) * fade;
        if (intensity <= 0.004F) return;
        RenderSystem.setShader(() -> shader);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        // Radius 10 gives 10 × 0.245 × 1.7 = 4.165, narrowing to 85% of that at the portal.
        float r = Math.max(0.90F, params.radius * BEAM_BODY_RATIO * 1.70F);
        BeamSpan shaft = new BeamSpan(bottom, portalY, 0.0F);
        emitBeamCylinder(shader, params, mat, basis, cam, shaft,
                bottom, portalY, r, r * 0.85F, 2.0F, intensity, 0.28F, 12);
    }

    /**
     * Separates the effect span fx, which sets uBeamHead and uBeamSpan, from the geometry bounds.
     * This lets a shaft and its tip share one shader coordinate frame while covering different
     * heights.
     */
    private static void emitBeamCylinder(ShaderInstance shader, Params params, Matrix4f mat, float[] basis,
                                         Vec3 cam, BeamSpan fx,
                                         float geomBottom, float geomTop, float baseRadius,
                                         float topRadius, float layer, float intensity,
                                         float wobble, int rings) {
        float bottomY = fx.bottom(), topY = fx.top();
        CrimsonVowRenderSupport.setUniform(shader, "uTime", params.time);
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", intensity);
        CrimsonVowRenderSupport.setUniform(shader, "uMode", 3.0F);
        CrimsonVowRenderSupport.setUniform(shader, "uLayer", layer);
        // Uses the wider end of the cone or cylinder, with a floor of 0.05, so a tip starting at
        // 0.02 still reports its full radius.
        float layerRadius = Math.max(0.05F, Math.max(baseRadius, topRadius));
        CrimsonVowRenderSupport.setUniform(shader, "uRadius", layerRadius);
        CrimsonVowRenderSupport.setUniform(shader, "uMeshRadius", layerRadius);
        CrimsonVowRenderSupport.setUniform(shader, "uProgress", params.life);
        CrimsonVowRenderSupport.setUniform(shader, "uFinale", params.finale);
        CrimsonVowRenderSupport.setUniform(shader, "uSeed", params.seed);
        CrimsonVowRenderSupport.setUniform(shader, "uWarn", params.warn);
        CrimsonVowRenderSupport.setUniform(shader, "uImpactAge", params.impactAge);
        CrimsonVowRenderSupport.setUniform(shader, "uImpact", params.impact);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamBase", params.groundY);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamHead", bottomY);
        // The 0.75 floor keeps a short span from producing a tiny or zero divisor in the shader.
        CrimsonVowRenderSupport.setUniform(shader, "uBeamSpan", Math.max(topY - bottomY, 0.75F));
        CrimsonVowRenderSupport.setUniform(shader, "uBeamRadius", layerRadius);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamWobble", wobble);
        float[] axisVS = new float[3];
        // The axis origin is always the ground centre, even for the portal-high ghost and for
        // tips, and it is recomputed on each call.
        CrimsonVowRenderSupport.worldToView(basis, params.x, params.groundY, params.z,
                cam.f_82479_, cam.f_82480_, cam.f_82481_, axisVS);
        CrimsonVowRenderSupport.setUniform3(shader, "uBeamAxisVS", axisVS[0], axisVS[1], axisVS[2]);
        // Entries 1, 4 and 7 of the basis are world up expressed in view space.
        CrimsonVowRenderSupport.setUniform3(shader, "uBeamAxisDir", basis[1], basis[4], basis[7]);
        CrimsonVowRenderSupport.setPalette(shader);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        CrimsonVowRenderSupport.emitCylinder(buffer, mat, params.x, geomBottom, params.z,
                baseRadius, topRadius, geomTop, rings);
        BufferUploader.m_231202_(buffer.m_231175_());
    }

    /**
     * bottom and top are world Y values of the beam; collapse runs from 0 to 1 over the 16 ticks
     * after impact.
     */
    private record BeamSpan(float bottom, float top, float collapse) {}

    /**
     * Example: 0.25 gives 0.0625 × 2.5 = 0.15625.
     */
    private static float smoothstep01(float x) {
        float t = Mth.m_14036_(x, 0.0F, 1.0F);
        return t * t * (3.0F - 2.0F * t);
    }

    private static BeamSpan beamSpan(Params params) {
        float raw = Mth.m_14036_(params.beamFall, 0.0F, 1.0F);
        /* 下落进度取加速曲线。 */
        float fall = (float) Math.pow(raw, 1.45D);
        /* 冲击（光柱开始后 14 tick）后在 16 tick 内平滑收拢到地面。 */
        float impactTicks = Math.max(0.0F, params.beamElapsed - CrimsonVowFieldEntity.BEAM_FALL_TICKS);
        float collapse = Mth.m_14036_(impactTicks / 16.0F, 0.0F, 1.0F);
        // Example: 8 ticks after impact, 0.5 stays 0.5 after smoothing.
        collapse = collapse * collapse * (3.0F - 2.0F * collapse);
        float bottom, top;
        if (params.beamFall < 1.0F) {
            // While falling, the bottom moves from BEAM_TOP above the ground down to the ground,
            // and the top stays BEAM_LENGTH above the bottom.
            bottom = params.groundY + CrimsonVowFieldEntity.BEAM_TOP * (1.0F - fall);
            top = bottom + CrimsonVowFieldEntity.BEAM_LENGTH;
        } else {
            // After the fall, the bottom rises by up to 32.5 while the top rises only 1.5, so the
            // beam shrinks into a short piece near its top; collapse 0.5 lifts the bottom 16.25
            // blocks.
            bottom = params.groundY + collapse * 32.5F;
            top = params.groundY + CrimsonVowFieldEntity.BEAM_LENGTH + collapse * 1.5F;
        }
        // The top is kept at least 0.75 above the bottom, matching the floor on uBeamSpan.
        return new BeamSpan(bottom, Math.max(top, bottom + 0.75F), collapse);
    }


    @Override
    public ResourceLocation m_5478_(CrimsonVowFieldEntity entity) {
        return DUMMY_TEXTURE;
    }
}
