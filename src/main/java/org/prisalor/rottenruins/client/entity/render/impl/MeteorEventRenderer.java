/*
 * Draws a meteor event in three timed phases chosen from the entity's age plus the partial tick: a
 * growing sign, a falling head with a tapered trail, heat distortion and a body glow, and then a
 * crash aftermath of flashes, dust, a smoke stem with a glowing core, a mushroom cap and a ground
 * disc. Every shape is sent straight to the GPU, one buffer per billboard, tube or cylinder, using
 * a shared meteor shader whose uniforms (palette, mode, intensity, opacity) are set just before
 * each draw. Blend, depth and cull state are set at the start of draw and restored at its end.
 * drawHeat briefly switches to a second shader and must hand the meteor shader and additive
 * blending back before returning.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.pipeline.RenderTarget;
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
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteorEventEntity;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * The regular render callback draws nothing; all output comes from the static draw method, which
 * takes its own view matrix, camera basis and camera position.
 */
public class MeteorEventRenderer extends EntityRenderer<MeteorEventEntity> {

    /** Surfaceless control entity; meteor geometry is emitted in {@link #draw}. */
    private static final ResourceLocation DUMMY_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/misc/white.png");

    /**
     * Ring count passed to both the trail tube and the aftermath core cylinder.
     */
    private static final int TRAIL_RINGS = 28;
    private static final int TRAIL_SEGMENTS = 40;
    /** Trail tip radius = head radius * this factor. */
    private static final float TRAIL_TIP_SCALE = 0.1f;

    /**
     * RGB colours from hottest to darkest; setPalette blends neighbouring pairs of them by fall
     * progress.
     */
    private static final float[] HOT = {1.0f, 0.95f, 0.85f};
    private static final float[] ORANGE = {1.0f, 0.42f, 0.10f};
    private static final float[] RED = {0.65f, 0.05f, 0.02f};
    private static final float[] DEEP = {0.30f, 0.02f, 0.01f};

    public MeteorEventRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Intentionally empty: the meteor is drawn through {@link #draw} rather than the
     * regular entity pass.
     */
    @Override
    public void m_7392_(MeteorEventEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
    }

    /**
     * basis must hold at least six floats: the camera right axis in slots 0 to 2 and the up axis
     * in slots 3 to 5, as read by billboard. Every vertex is transformed by view as it is written.
     */
    static void draw(MeteorEventEntity meteor, float partialTick, Matrix4f view,
                     float[] basis, Vec3 camPos) {

        ShaderInstance shader = SplendidingShaders.meteorEventShader;
        // Both early returns come before any render state is changed, so nothing needs restoring
        // on these paths.
        if (shader == null) return;

        float age = meteor.getAge() + partialTick;
        // Sign builds for 200 ticks, falls for 200 ticks, then enters the aftermath.
        if (age < 0F) return;

        // The rest of the method assumes additive blending is active; the dust block and drawHeat
        // both switch away from it and put it back.
        RenderSystem.enableBlend();
        // Additive blending for the glowing bodies.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        // Depth is still tested, so terrain hides the meteor, but not written, so overlapping
        // glowing quads do not cut holes in each other.
        RenderSystem.depthMask(false);
        // Culling is off so billboards and the tube show whatever their winding is relative to the
        // camera.
        RenderSystem.disableCull();

        RenderSystem.setShader(() -> shader);
        // The m_19879_ value taken modulo 13 adds a per-entity phase offset of up to 12 * 0.31 =
        // 3.72 for non-negative values, so two meteors do not animate in step.
        CrimsonVowRenderSupport.setUniform(shader, "uTime", age * 0.05f + (meteor.m_19879_() % 13) * 0.31f);

        // sx, sy and sz anchor every aftermath element; sy is the base height that the flash,
        // dust, stem, cap and ground disc are lifted from.
        float sx = (float) meteor.m_20185_();
        float sz = (float) meteor.m_20189_();
        float sy = (float) meteor.m_20186_();

        // Phase is picked by age alone: before SIGN_TICKS the sign, then the fall for FALL_TICKS
        // more, then the aftermath.
        if (age < MeteorEventEntity.SIGN_TICKS) {
            // --- Growing sign ---
            setPalette(shader, 0f);
            float p = meteor.signProgress(partialTick);
            // Smoothstep easing of the sign progress: p = 0.25 gives 0.25 * 0.25 * 2.5 = 0.15625,
            // and p = 0.5 gives 0.5, so growth starts slowly and finishes gently.
            float eased = p * p * (3f - 2f * p);
            float size = Mth.m_14179_(eased, 2.5f, MeteorEventEntity.SIGN_MAX_SIZE);
            float growth = Mth.m_14036_(age / 10f, 0f, 1f);
            // twinkle runs from 0.65 at eased 0 up to 1.0 at eased 1, brightening the sign as it
            // grows.
            float twinkle = 0.65f + 0.35f * eased;
            // Fades in over the first 10 ticks.
            setMode(shader, 0f, p, 0f, 0f);
            setIntensity(shader, growth * twinkle * 1.35f);
            Vec3 sign = meteor.signPos();
            billboard(view, basis, (float) sign.f_82479_, (float) sign.f_82480_, (float) sign.f_82481_, size, 0f);
        } else if (age < MeteorEventEntity.SIGN_TICKS + MeteorEventEntity.FALL_TICKS) {
            // --- Falling head, heated-air trail and body glow ---
            float t = meteor.fallProgress(partialTick);
            Vec3 head = meteor.headPos(partialTick);
            Vec3 trailEnd = meteor.trailEnd(partialTick);
            // headRadius grows with fall progress t, and the trail tip is always a tenth of it
            // through TRAIL_TIP_SCALE.
            float headRadius = Mth.m_14179_(t, 0.7f, MeteorEventEntity.TRAIL_MAX_RADIUS);

            setPalette(shader, t);
            setMode(shader, 1f, t, 0f, 1f);
            setIntensity(shader, 0.55f + 0.75f * t);
            // The tube is built as a triangle list and uploaded at once, so it is drawn with the
            // mode-1 uniforms set just above.
            BufferBuilder tube = Tesselator.m_85913_().m_85915_();
            tube.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
            CrimsonVowRenderSupport.emitTube(tube, view,
                    (float) head.f_82479_, (float) head.f_82480_, (float) head.f_82481_,
                    (float) trailEnd.f_82479_, (float) trailEnd.f_82480_, (float) trailEnd.f_82481_,
                    headRadius, headRadius * TRAIL_TIP_SCALE, TRAIL_RINGS);
            BufferUploader.m_231202_(tube.m_231175_());

            // Heat distortion is skipped at the very start of the fall; it copies the scene each
            // frame, so it only runs once the head is visible.
            if (t > 0.06f) drawHeat(view, basis, head, trailEnd, headRadius, t, age);

            // Additive body billboard at the head.
            float bodySize = 16.0f * (0.85f + 0.95f * t);
            // Mode is set back to 0 because the tube, and possibly drawHeat, ran with other shader
            // state since the last billboard setup.
            setMode(shader, 0f, t, 0f, 0f);
            setIntensity(shader, 1.25f + 0.85f * t);
            billboard(view, basis, (float) head.f_82479_, (float) head.f_82480_, (float) head.f_82481_, bodySize, 0f);
        } else {
            float aftermathTicks = meteor.afterTicks(partialTick);
            // Aftermath progress over the entity's 500 AFTER_TICKS, for the shader.
            CrimsonVowRenderSupport.setUniform(shader, "uAftermath", Mth.m_14036_(aftermathTicks / MeteorEventEntity.AFTER_TICKS, 0f, 1f));

            // --- Crash aftermath: a short flash, then ground dust, a mushroom-stem column
            // and a rolling cap.
            if (aftermathTicks < 6f) {
                // First flash: over 6 ticks intensity falls from 5 to 0 while the half-size grows
                // from 60 to 140.
                float x = aftermathTicks / 6f;
                setPalette(shader, 1f);
                setMode(shader, 2f, 1f, 0f, 0f);
                setIntensity(shader, (1f - x) * 5.0f);
                billboard(view, basis, sx, sy + 8f, sz, 60f + 80f * x, 0f);
            }

            // A second, softer flash lasts 14 ticks, lowered to 6 above sy, with intensity
            // dropping from 2.6 to 0.
            if (aftermathTicks < 14f) {
                float x = aftermathTicks / 14f;
                setPalette(shader, 1f);
                setMode(shader, 0f, 1f, 0f, 0f);
                setIntensity(shader, (1f - x) * 2.6f);
                billboard(view, basis, sx, sy + 6f, sz, Mth.m_14179_(x, 22f, 60f), 0f);
            }

            // (aftermathTicks - 6) / 90 is 0 at tick 6 and 1 at tick 96, so stem and cap only
            // start growing once the first flash ends.
            float rise = Mth.m_14036_((aftermathTicks - 6f) / 90f, 0f, 1f);
            // Cap and stem fade out between 250 and 360 ticks.
            float endureFade = Mth.m_14036_(1f - (aftermathTicks - 250f) / 110f, 0f, 1f);
            // Dust fades out between 200 and 460 ticks.
            float reachCap = Mth.m_14036_(1f - (aftermathTicks - 200f) / 260f, 0f, 1f);
            // (aftermathTicks - 6) / 170 is 0 at tick 6 and 1 at tick 176 and drives how far the
            // outer dust ring spreads.
            float windTicks = Mth.m_14036_((aftermathTicks - 6f) / 170f, 0f, 1f);
            int seed = meteor.getSeed();
            float stemHeight = Mth.m_14179_(rise, 6f, 92f);
            float stemBaseRadius = Mth.m_14179_(rise, 5f, 16f);
            float capRadius = Mth.m_14179_(rise, 7f, 56f);
            // The cap sits on top of the stem and lifts a further 10 * rise squared, so it pulls
            // up by up to 10 more blocks late in the rise.
            float capCenterY = sy + stemHeight + 10f * rise * rise;

            // Draws below 0.01 strength are skipped, since they would contribute almost nothing.
            if (reachCap > 0.01f) {
                // Dark momentary dust uses ordinary alpha blending; the global additive
                // blend would make it look like another glowing white ring.
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                setOpacity(shader, 0.65f);
                setDustPalette(shader);
                setMode(shader, 3f, 1f, 0f, 0f);
                // Outer dust ring spreading outward, then a ring around the stem base.
                float base = 14f + 72f * windTicks;
                for (int i = 0; i < 24; i++) {
                    double ang = Math.PI * 2.0 * i / 24.0 + 0.2;
                    // For a non-negative seed, (i * 31 + seed) % 5 is 0 to 4, so noise ranges from
                    // 0.68 to 0.68 + 0.38 * 0.8 = 0.984 and the ring looks uneven.
                    float noise = 0.68f + 0.38f * ((i * 31 + seed) % 5) / 5f;
                    float r = base * noise;
                    float dx = sx + (float) (Math.cos(ang) * r);
                    float dz = sz + (float) (Math.sin(ang) * r);
                    float dy = sy + 4f + ((i * 17 + seed) % 4) * 3f;
                    // Base strength drifts from 1.35 at tick 6 down to 0.80 at tick 446, and
                    // reachCap then fades it out.
                    setIntensity(shader, (1.35f - 0.55f * ((aftermathTicks - 6f) / 440f)) * reachCap);
                    billboard(view, basis, dx, dy, dz, 26f + 44f * windTicks,
                            0f, ((i * 53 + seed * 9) % 89) / 89f);
                }
                for (int i = 0; i < 12; i++) {
                    double ang = Math.PI * 2.0 * i / 12.0 + 0.9;
                    // Inner puffs sit 2.0 to 2.64 stem base radii out, for a non-negative seed, so
                    // they hug the foot of the stem.
                    float r = stemBaseRadius * (2.0f + 0.8f * ((i * 7 + seed) % 5) / 5f);
                    float dx = sx + (float) (Math.cos(ang) * r);
                    float dz = sz + (float) (Math.sin(ang) * r);
                    setIntensity(shader, 1.15f * reachCap);
                    billboard(view, basis, dx, sy + 8f, dz, 34f, 0f,
                            ((i * 67 + seed * 3) % 83) / 83f);
                }
                // Additive blending and full opacity are put back so the stem, cap and ground disc
                // that follow glow as before.
                RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
                setOpacity(shader, 1f);
            }

            if (endureFade > 0.01f) {
                setPalette(shader, 0.9f);
                // Opacity is set again because the dust block may have been skipped, and the stem
                // billboards need opacity 1 either way.
                setOpacity(shader, 1f);
                setMode(shader, 3f, 1f, 0f, 0f);

                // Stem: stacked rings of large smoke billboards, narrowing towards the top.
                int stemLayers = 5;
                for (int layer = 0; layer < stemLayers; layer++) {
                    // With 5 layers, l0 is 0, 0.25, 0.5, 0.75 and 1, so ring radius shrinks from
                    // 1.30 to 0.80 stem base radii going up, across 35 puffs in all.
                    float l0 = layer / (float) (stemLayers - 1);
                    float yy = sy + 6f + stemHeight * l0;
                    float rr = stemBaseRadius * (1.30f - 0.50f * l0);
                    int count = 7;
                    for (int i = 0; i < count; i++) {
                        // Adding layer * 0.55 to the angle turns each layer so puffs do not line
                        // up vertically; the seed term turns the whole stem per meteor.
                        double ang = Math.PI * 2.0 * i / count + layer * 0.55 + ((seed % 100) * 0.01);
                        float noise = 0.82f + 0.36f * ((i * 11 + seed + layer * 7) % 5) / 5f;
                        float x = sx + (float) (Math.cos(ang) * rr * noise);
                        float z = sz + (float) (Math.sin(ang) * rr * noise);
                        float y = yy + ((i * 23 + seed) % 4) * 2.2f;
                        setIntensity(shader, (1.05f - 0.28f * l0 + 0.20f * ((i % 3) / 3f)) * endureFade);
                        billboard(view, basis, x, y, z, stemBaseRadius * 2.3f, 0f,
                                ((i * 41 + seed + layer * 17) % 97) / 97f);
                    }
                }

                // Glowing core column inside the stem.
                setMode(shader, 1f, 1f, sy + 1f, stemHeight);
                setIntensity(shader, 0.75f * endureFade);
                cylinder(view, sx, sy + 1f, sz, stemBaseRadius * 0.55f, stemBaseRadius * 0.3f,
                        sy + 1f + stemHeight);
                // Mode goes back to 3 because the cap uses the same smoke billboards as the stem.
                setMode(shader, 3f, 1f, 0f, 0f);

                // Cap: three shells of billboards, smaller and higher towards the top.
                float[] shellRadius = {0.80f, 0.48f, 0.20f};
                float[] shellLift = {4f, 16f, 30f};
                float[] shellSize = {0.55f, 0.46f, 0.36f};
                // Outer to inner shell: 16, 10 and 6 puffs, 32 in total, each shell narrower and
                // lifted higher than the one below.
                int[] shellCount = {16, 10, 6};
                for (int layer = 0; layer < 3; layer++) {
                    for (int i = 0; i < shellCount[layer]; i++) {
                        double ang = Math.PI * 2.0 * i / shellCount[layer] + layer * 0.70
                                + ((seed % 100) * 0.01);
                        float noise = 0.90f + 0.12f * ((i * 13 + seed) % 7) / 7f;
                        float rr = capRadius * shellRadius[layer] * noise;
                        float x = sx + (float) (Math.cos(ang) * rr);
                        float z = sz + (float) (Math.sin(ang) * rr);
                        float y = capCenterY + shellLift[layer] + ((i * 29 + seed) % 5) * 1.6f;
                        setIntensity(shader, (1.15f - 0.18f * layer + 0.25f * ((i % 4) / 4f)) * endureFade);
                        billboard(view, basis, x, y, z, capRadius * shellSize[layer], 0f,
                                ((i * 37 + seed + layer * 11) % 97) / 97f);
                    }
                }

                // Fill the underside of the cap so it bridges to the stem.
                for (int i = 0; i < 12; i++) {
                    // These 12 puffs sit at 0.92 cap radii and 14 below the cap centre to cover
                    // the gap between cap and stem.
                    double ang = Math.PI * 2.0 * i / 12.0 + 0.35;
                    float rr = capRadius * 0.92f;
                    float x = sx + (float) (Math.cos(ang) * rr);
                    float z = sz + (float) (Math.sin(ang) * rr);
                    float y = capCenterY - 14f + ((i * 19 + seed) % 6) * 1.4f;
                    setIntensity(shader, 0.85f * endureFade);
                    billboard(view, basis, x, y, z, capRadius * 0.42f, 0f,
                            ((i * 43 + seed * 5) % 79) / 79f);
                }
            }

            // Ground stain / flash disc, independent of cap mode.
            float groundTime = Mth.m_14036_(aftermathTicks / 70f, 0f, 1f);
            // Ease-out curve: groundTime 0.5 gives 1 - 0.25 = 0.75, so the disc spreads quickly
            // and then slows.
            float spreadGrounded = 1f - (1f - groundTime) * (1f - groundTime);
            float groundSize = Mth.m_14179_(spreadGrounded, 10f, MeteorEventEntity.BLAST_MAX_RADIUS);
            // Burn starts fading at tick 70 over the next 150 ticks, and squaring it makes the
            // tail fade faster.
            float groundBurn = Mth.m_14036_(1f - (aftermathTicks - 70f) / 150f, 0f, 1f);
            groundBurn *= groundBurn;
            // The 0.004 cut-off on the squared value matches an unsquared burn of about 0.063.
            if (groundBurn > 0.004f) {
                setMode(shader, 2f, 1f, 0f, 0f);
                setIntensity(shader, groundBurn * 1.6f);
                billboard(view, basis, sx, sy + 4f, sz, groundSize, 0f);
            }
        }

        // Restores the states changed at the top; defaultBlendFunc also undoes whatever blend
        // function the last branch left set.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /**
     * Each call sets the shared uIntensity uniform, which stays in force for every draw that
     * follows until the next call.
     */
    private static void setIntensity(ShaderInstance shader, float v) {
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", v);
    }

    /** Heat-distortion billboards along the trail, sampling a copy of the scene colour. */
    private static void drawHeat(Matrix4f view, float[] basis, Vec3 head, Vec3 trailEnd,
                                 float headRadius, float t, float age) {
        // A missing heat shader, main target or scene texture skips the effect before shader or
        // blend state is touched, so the caller's additive meteor state stays as it was.
        ShaderInstance heat = SplendidingShaders.meteorHeatShader;
        if (heat == null) return;
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget main = mc.m_91385_();
        if (main == null) return;

        // Copy the current scene so the heat shader can sample it.
        ShockwaveRenderer.copySceneForOverlay();
        int scene = ShockwaveRenderer.sceneTextureForOverlay();
        if (scene <= 0) return;

        // The scene copy is bound to texture unit 0 and also handed to the heat shader under the
        // name SceneTexture.
        RenderSystem.activeTexture(GL13.GL_TEXTURE0);
        RenderSystem.bindTexture(scene);
        heat.m_173350_("SceneTexture", scene);
        RenderSystem.setShader(() -> heat);
        // Distortion quads use ordinary alpha blending instead of the additive blend set in draw.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        CrimsonVowRenderSupport.setUniform2(heat, "uScreenSize",
                Math.max(1, main.f_83915_), Math.max(1, main.f_83916_));
        CrimsonVowRenderSupport.setUniform(heat, "uTime", age * 0.05f);
        // t * 1.3 reaches 1 at about t = 0.77, so the strength ramps up over most of the fall,
        // scaled by 0.90.
        CrimsonVowRenderSupport.setUniform(heat, "uStrength", Mth.m_14036_(t * 1.3f, 0f, 1f) * 0.90f);

        // Seven overlapping billboards spaced evenly from the head to the trail end.
        for (int i = 0; i < 7; i++) {
            // u is 0, 1/6 and so on up to 1, so the first quad sits on the head, the last on the
            // trail end, and five lie evenly between.
            float u = i / 6f;
            float x = (float) Mth.m_14139_(u, head.f_82479_, trailEnd.f_82479_);
            float y = (float) Mth.m_14139_(u, head.f_82480_, trailEnd.f_82480_);
            float z = (float) Mth.m_14139_(u, head.f_82481_, trailEnd.f_82481_);
            // Quad half-size grows with the head: headRadius 2 gives 2 * 4.5 + 4 = 13.
            billboard(view, basis, x, y, z, headRadius * 4.5f + 4.0f, 0f);
        }

        // Hands back additive blending and the meteor shader, since draw goes on to draw the body
        // billboard with them.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(() -> SplendidingShaders.meteorEventShader);
    }

    private static void setOpacity(ShaderInstance shader, float v) {
        CrimsonVowRenderSupport.setUniform(shader, "uOpacity", v);
    }

    /**
     * Fixed brown-grey colours for the dust puffs, replacing the fire palette until setPalette is
     * called again.
     */
    private static void setDustPalette(ShaderInstance shader) {
        CrimsonVowRenderSupport.setUniform3(shader, "uColorA", 0.55f, 0.47f, 0.40f);
        CrimsonVowRenderSupport.setUniform3(shader, "uColorB", 0.36f, 0.31f, 0.27f);
        CrimsonVowRenderSupport.setUniform3(shader, "uColorC", 0.20f, 0.17f, 0.16f);
    }

    private static void cylinder(Matrix4f view, float x, float y0, float z,
                                 float r0, float r1, float y1) {
        // Built and uploaded in one go, using the uniforms already set by the caller.
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        CrimsonVowRenderSupport.emitCylinder(b, view, x, y0, z, r0, r1, y1, TRAIL_RINGS);
        BufferUploader.m_231202_(b.m_231175_());
    }

    /** Palette derived from normalized fall progress (single source of truth). */
    private static void setPalette(ShaderInstance shader, float fall) {
        // c0 moves from HOT to ORANGE 1.7 times faster than the other two blends; at fall 0 the
        // colours are HOT, ORANGE and RED, and at fall 1 they are ORANGE, RED and DEEP.
        float t = Mth.m_14036_(fall, 0f, 1f);
        float[] c0 = mix3(HOT, ORANGE, Mth.m_14036_(t * 1.7f, 0f, 1f));
        float[] c1 = mix3(ORANGE, RED, t);
        float[] c2 = mix3(RED, DEEP, t);
        CrimsonVowRenderSupport.setUniform3(shader, "uColorA", c0[0], c0[1], c0[2]);
        CrimsonVowRenderSupport.setUniform3(shader, "uColorB", c1[0], c1[1], c1[2]);
        CrimsonVowRenderSupport.setUniform3(shader, "uColorC", c2[0], c2[1], c2[2]);
    }

    /**
     * Linear blend per channel: HOT to ORANGE at t = 0.5 gives green 0.95 + (0.42 - 0.95) * 0.5 =
     * 0.685.
     */
    private static float[] mix3(float[] x, float[] y, float t) {
        return new float[]{
                x[0] + (y[0] - x[0]) * t,
                x[1] + (y[1] - x[1]) * t,
                x[2] + (y[2] - x[2]) * t
        };
    }

    /**
     * All four uniforms are set on every call, so values from an earlier mode never carry over.
     */
    private static void setMode(ShaderInstance shader, float mode, float progress,
                                float headY, float span) {
        CrimsonVowRenderSupport.setUniform(shader, "uMode", mode);
        CrimsonVowRenderSupport.setUniform(shader, "uProgress", progress);
        CrimsonVowRenderSupport.setUniform(shader, "uHeadY", headY);
        // Callers passing 0, as most do, still send uSpan as 0.01, so it is never zero.
        CrimsonVowRenderSupport.setUniform(shader, "uSpan", Math.max(span, 0.01f));
    }

    private static void billboard(Matrix4f view, float[] basis, float cx, float cy, float cz,
                                  float half, float rotation) {
        // Seed 0 is used for quads that need no per-puff variation, such as flashes, the body glow
        // and heat quads.
        billboard(view, basis, cx, cy, cz, half, rotation, 0f);
    }

    private static void billboard(Matrix4f view, float[] basis, float cx, float cy,
                                  float cz, float half, float rotation, float seed) {
        // Corners are the centre moved by half along the right and up axes, in both directions;
        // every caller passes rotation 0.
        float rx = basis[0], ry = basis[1], rz = basis[2];
        float ux = basis[3], uy = basis[4], uz = basis[5];
        float c = Mth.m_14089_(rotation), s = Mth.m_14031_(rotation);
        // Rotate the camera-facing right/up axes around the view vector.
        float arx = rx * c + ux * s, ary = ry * c + uy * s, arz = rz * c + uz * s;
        float aux = -rx * s + ux * c, auy = -ry * s + uy * c, auz = -rz * s + uz * c;
        float x0 = cx - arx * half - aux * half; float y0 = cy - ary * half - auy * half; float z0 = cz - arz * half - auz * half;
        float x1 = cx + arx * half - aux * half; float y1 = cy + ary * half - auy * half; float z1 = cz + arz * half - auz * half;
        float x2 = cx + arx * half + aux * half; float y2 = cy + ary * half + auy * half; float z2 = cz + arz * half + auz * half;
        float x3 = cx - arx * half + aux * half; float y3 = cy - ary * half + auy * half; float z3 = cz - arz * half + auz * half;

        // Each billboard is its own buffer and upload, so uniforms changed between billboard calls
        // apply to each quad separately.
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_166851_);
        // Corner UVs run (0,0), (1,0), (1,1), (0,1) around the quad in the same order as the
        // corner positions.
        quadVertex(b, view, x0, y0, z0, 0f, 0f, seed);
        quadVertex(b, view, x1, y1, z1, 1f, 0f, seed);
        quadVertex(b, view, x2, y2, z2, 1f, 1f, seed);
        quadVertex(b, view, x3, y3, z3, 0f, 1f, seed);
        BufferUploader.m_231202_(b.m_231175_());
    }

    private static void quadVertex(BufferBuilder b, Matrix4f view, float x, float y,
                                   float z, float u, float v, float seed) {
        // Quad corner and seed are passed to the shader through the colour channels.
        b.m_252986_(view, x, y, z).m_85950_(u, v, seed, 1f).m_5601_(0f, 0f, 0f).m_5752_();
    }

    /**
     * Returns the fixed white texture, since the entity's own render pass draws nothing.
     */
    @Override
    public ResourceLocation m_5478_(MeteorEventEntity entity) {
        return DUMMY_TEXTURE;
    }
}
