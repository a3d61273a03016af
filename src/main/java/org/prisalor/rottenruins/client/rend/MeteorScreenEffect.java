/*
 * Draws a short full-screen meteor effect over the finished level frame. trigger stores a seed, an
 * impact point and a start time in static fields. intensity turns the elapsed time into a fade
 * envelope and clears the timer once the effect has expired. At the AFTER_LEVEL stage,
 * onRenderLevel asks ShockwaveRenderer to copy the scene into a texture. It then projects the
 * impact point with the level's own projection, and only after that switches to a unit
 * orthographic projection to draw one shader quad. The finally block restores the projection, the
 * texture binding and the depth, cull and blend state even when drawing fails or exits early;
 * calling trigger again restarts the effect.
 */
package org.prisalor.rottenruins.client.rend;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.client.entity.render.impl.ShockwaveRenderer;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MeteorScreenEffect {
    private MeteorScreenEffect() {
    }

    private static final long DURATION_MS = 1900L;
    /**
     * Long.MIN_VALUE marks "not running"; intensity resets to it on expiry so later calls return 0
     * straight away.
     */
    private static long startMillis = Long.MIN_VALUE;
    private static float seed = 0.0F;
    private static Vec3 impactAt = Vec3.f_82478_;

    /** 记录种子、撞击点与起始时间。 */
    public static void trigger(float seed, Vec3 at) {
        MeteorScreenEffect.seed = seed;
        impactAt = at;
        startMillis = System.currentTimeMillis();
    }

    /** 当前效果强度 [0,1]：前 0.05 秒淡入，0.45~1.0 秒线性淡出。 */
    public static float intensity() {
        if (startMillis == Long.MIN_VALUE) return 0.0F;
        long age = System.currentTimeMillis() - startMillis;
        // A negative age (clock stepped back) ends the effect as well. Between 1.0 s and 1.9 s the
        // fade-out term is already 0, so the result is 0 while the timer still runs.
        if (age < 0 || age > DURATION_MS) {
            startMillis = Long.MIN_VALUE;
            return 0.0F;
        }
        // Worked values: at 0.025 s, in = 0.5 and out = 1, giving 0.5; at 0.7 s, in = 1 and out =
        // 1 − 0.25/0.55 ≈ 0.545.
        float t = age / 1000.0F;
        float in = Mth.m_14036_(t / 0.05F, 0.0F, 1.0F);
        float out = 1.0F - Mth.m_14036_((t - 0.45F) / 0.55F, 0.0F, 1.0F);
        return in * out;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        float amount = intensity();
        // Frames where the effect would be almost invisible skip the scene copy and the draw
        // entirely.
        if (amount <= 0.004F) return;

        ShaderInstance shader = SplendidingShaders.meteorScreenShader;
        if (shader == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // Saved before any state changes so the finally block can put the level's projection and
        // texture binding back.
        Matrix4f savedProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        int prevTexture = GlStateManager._getInteger(GL11.GL_TEXTURE_BINDING_2D);
        try {
            ShockwaveRenderer.copySceneForOverlay();
            int sceneTex = ShockwaveRenderer.sceneTextureForOverlay();
            // Returning here still runs the finally block, so state is restored.
            if (sceneTex <= 0) return;

            RenderSystem.activeTexture(GL13.GL_TEXTURE0);
            RenderSystem.bindTexture(sceneTex);
            shader.m_173350_("SceneTexture", sceneTex);

            // 提供撞击点的屏幕坐标, projected while the level's projection is still set
            float[] cuv = projectToScreen(impactAt);
            // The 0..1 orthographic box maps the unit quad below onto the whole viewport, with the
            // origin at the bottom left, which matches the coordinates returned by
            // projectToScreen.
            RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0.0F, 1.0F, 0.0F, 1.0F, -1.0F, 1.0F),
                    VertexSorting.f_276450_);
            RenderSystem.setShader(() -> shader);
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.disableCull();
            RenderSystem.disableBlend();

            float t = (System.currentTimeMillis() - startMillis) / 1000.0F;
            setUniform(shader, "uTime", t);
            setUniform(shader, "uIntensity", amount);
            setUniform(shader, "uSeed", seed);
            RenderTarget rt = mc.m_91385_();
            // One pixel's size in UV units, for example 1/1920 on a 1920-wide target; the max(1,
            // …) keeps a zero-sized target from dividing by zero.
            setUniform2(shader, "uTexel", 1.0F / Math.max(1, rt.f_83915_), 1.0F / Math.max(1, rt.f_83916_));

            setUniform2(shader, "uCenter", cuv[0], cuv[1]);
            setUniform(shader, "uCenterValid", 1.0F);

            Matrix4f identity = new Matrix4f();
            BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
            // The four corners (0,0), (0,1), (1,1), (1,0) cover the unit square, each with opaque
            // white colour.
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            buffer.m_252986_(identity, 0.0F, 0.0F, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
            buffer.m_252986_(identity, 0.0F, 1.0F, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
            buffer.m_252986_(identity, 1.0F, 1.0F, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
            buffer.m_252986_(identity, 1.0F, 0.0F, 0.0F).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_5752_();
            BufferUploader.m_231202_(buffer.m_231175_());
        } catch (Throwable t) {
            HallMod.LOGGER.error("[Meteor] 2bit 屏效绘制失败", t);
        } finally {
            GlStateManager._bindTexture(prevTexture);
            RenderSystem.setProjectionMatrix(savedProjection, VertexSorting.f_276450_);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();
        }
    }

    /**
     * 把世界坐标投影到屏幕归一化坐标 [0,1]（原点左下）。
     * 位于相机背后时返回屏外坐标。
     */
    public static float[] projectToScreen(Vec3 world) {
        Minecraft mc = Minecraft.m_91087_();
        Camera cam = mc.f_91063_.m_109153_();
        Vec3 eye = cam.m_90583_();
        Vec3 rel = world.m_82546_(eye);
        Vector3f v = new Vector3f((float) rel.f_82479_, (float) rel.f_82480_, (float) rel.f_82481_);
        // The inverse camera rotation turns the world offset into camera space, where the camera
        // looks down +Z. The half turn about Y that the level's view adds gives view space, where
        // it looks down -Z.
        Quaternionf inv = cam.m_253121_().conjugate(new Quaternionf());
        inv.transform(v);
        // Negating x and z applies that half turn.
        float vx = -v.x, vy = v.y, vz = -v.z;
        // Points behind the camera or within 0.05 of it are placed just off-screen, on the left
        // (−0.05) or the right (1.05) according to their side and at mid height, so the
        // perspective divide is never run on them.
        if (vz > -0.05F) {
            return new float[]{vx >= 0.0F ? 1.05F : -0.05F, 0.5F};
        }
        Vector4f p = new Vector4f(vx, vy, vz, 1.0F);
        RenderSystem.getProjectionMatrix().transform(p);
        // A near-zero or negative w would blow up the divide, so the screen centre is used
        // instead.
        if (p.w <= 1.0e-5F) return new float[]{0.5F, 0.5F};
        float nx = p.x / p.w;
        float ny = p.y / p.w;
        // Maps NDC −1..1 to 0..1; for example nx = −1 gives 0 and nx = 0.6 gives 0.8.
        return new float[]{nx * 0.5F + 0.5F, ny * 0.5F + 0.5F};
    }

    /**
     * A uniform the shader does not declare comes back null and is skipped, so a shader missing
     * any of these still draws.
     */
    private static void setUniform2(ShaderInstance shader, String name, float x, float y) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_7971_(x, y);
    }

    private static void setUniform(ShaderInstance shader, String name, float v) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_5985_(v);
    }
}
