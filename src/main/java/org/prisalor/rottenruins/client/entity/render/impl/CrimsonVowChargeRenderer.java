/*
 * Renders the charge-up sigil of a CrimsonVowChargeEntity as a flat disc on the ground and, once
 * the charge is high enough, three stacked vertical cylinders, all drawn with
 * SplendidingShaders.crimsonSigilShader and driven by uniforms. The entity renderer hook itself
 * draws nothing. snapshotOf freezes an entity's interpolated position, radius, charge and
 * animation values into a Snapshot, and the static draw methods consume it, either at once from
 * CrimsonVowFieldRenderHandler or later from CrimsonVowLateRenderQueue. A Snapshot holds no entity
 * reference, so it can be queued and drawn after the entity's frame state has moved on.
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
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.CrimsonVowChargeEntity;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * 血誓蓄力地符渲染：emit 三角网格，写入 uniform 后交由 crimson_sigil shader
 * 绘制地面地符与地表光柱。
 */
public class CrimsonVowChargeRenderer extends EntityRenderer<CrimsonVowChargeEntity> {

    /** 占位贴图（白色）。 */
    private static final ResourceLocation DUMMY_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/misc/white.png");

    /** 地表光柱最大射高（格） */
    private static final float BEAM_MAX_HEIGHT = 6.5f;
    /** 光柱半径占地面地符半径的比例 */
    private static final float BEAM_RADIUS_RATIO = 0.42f;

    public CrimsonVowChargeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * 咒阵改由 {@link org.prisalor.rottenruins.client.entity.render.impl.CrimsonVowFieldRenderHandler}
     * 在 AFTER_TRIPWIRE_BLOCKS 阶段自行绘制，此处为空实现。
     */
    @Override
    public void m_7392_(CrimsonVowChargeEntity entity, float entityYaw, float partialTick,
                      PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 渲染由独立 handler 处理，此处不做任何事。
    }

    /** 渲染快照：插值位置、半径、蓄力进度与动画参数（time/intensity） */
    static final class Snapshot {
        /**
         * Interpolated world position: draw uses x and z for placement, and passes y only to the
         * ground-height lookup.
         */
        final double x, y, z;
        final float radius, charge, intensity, time;
        /**
         * False when intensity is at most 0.004 or radius at most 0.05; draw returns at once for
         * such snapshots and enqueueCharge drops them.
         */
        final boolean valid;
        Snapshot(double x, double y, double z, float radius, float charge,
                 float intensity, float time, boolean valid) {
            this.x = x; this.y = y; this.z = z;
            this.radius = radius; this.charge = charge;
            this.intensity = intensity; this.time = time; this.valid = valid;
        }
    }

    /** 从实体当前状态构建快照。 */
    static Snapshot snapshotOf(CrimsonVowChargeEntity entity, float partialTick, Level level) {
        // Example: at age 20, partialTick 0.5 and entity id 27, the fade ratio is 20.5 / 4 and
        // time is 20.5 × 0.05 + (27 % 13) × 0.37 = 1.025 + 0.37 = 1.395.
        int age = entity.getAge();
        // 入场 4 tick 淡入
        float intensity = Mth.m_14036_((age + partialTick) / 4.0f, 0.0f, 1.0f);
        float charge = entity.charge(partialTick);
        float radius = entity.radius(partialTick);
        // 纯视觉时间：年龄 + entityId 错相，多实例不同相
        float time = (age + partialTick) * 0.05f + (entity.m_19879_() % 13) * 0.37f;
        // 插值位置
        float pt = Mth.m_14036_(partialTick, 0.0f, 1.0f);
        double x = Mth.m_14139_(pt, entity.f_19790_, entity.m_20185_());
        double y = Mth.m_14139_(pt, entity.f_19791_, entity.m_20186_());
        double z = Mth.m_14139_(pt, entity.f_19792_, entity.m_20189_());
        return new Snapshot(x, y, z, radius, charge, intensity, time,
                intensity > 0.004f && radius > 0.05f);
    }

    /**
     * 从快照绘制地符 + 地表光柱。地符贴在地面 y + 0.03 处，mesh 半径为 1.18 × radius。
     */
    static void draw(Snapshot s, Matrix4f mat, Level level) {
        // Both early returns come before any render state is changed, so nothing needs restoring.
        if (!s.valid) return;
        ShaderInstance shader = SplendidingShaders.crimsonSigilShader;
        if (shader == null) return;

        // groundY is shared by the disc, the beam base and the beam axis uniform, which keeps all
        // three aligned.
        float groundY = CrimsonVowRenderSupport.groundYAt(level, s.x, s.y, s.z) + 0.03f;
        // mesh 尺寸 = 1.18 × 蓄力 radius
        float meshRadius = s.radius * 1.18f;

        RenderSystem.enableBlend();
        // ONE, ONE adds the shader output onto what is already drawn, so overlapping sigils and
        // beam layers brighten each other and their draw order does not change the result.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        // GL_LEQUAL
        RenderSystem.depthFunc(515);
        // 双面绘制：关闭 backface cull
        RenderSystem.disableCull();
        // With depth writes off, these layers still test against terrain but do not hide each
        // other or later draws; they are turned back on at the end.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(() -> shader);
        CrimsonVowRenderSupport.setUniform(shader, "uTime", s.time);
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", s.intensity);
        // 地符模式（mode 0），其余效果关闭
        CrimsonVowRenderSupport.setUniform(shader, "uMode", 0.0f);
        // Example: radius 2 gives meshRadius 2.36, so the shader sees a mesh 18% wider than the
        // sigil itself.
        CrimsonVowRenderSupport.setUniform(shader, "uRadius", s.radius);
        CrimsonVowRenderSupport.setUniform(shader, "uMeshRadius", meshRadius);
        CrimsonVowRenderSupport.setUniform(shader, "uCharge", s.charge);
        // Beam and effect inputs are zeroed for the disc pass, because uniform values stay set
        // between draws and could carry over from an earlier draw.
        CrimsonVowRenderSupport.setUniform(shader, "uPulse", 0.0f);
        CrimsonVowRenderSupport.setUniform(shader, "uProgress", 0.0f);
        CrimsonVowRenderSupport.setUniform(shader, "uFinale", 0.0f);
        CrimsonVowRenderSupport.setUniform(shader, "uSeed", 0.0f);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamWobble", 0.0f);
        CrimsonVowRenderSupport.setUniform(shader, "uBeamRadius", 0.0f);
        CrimsonVowRenderSupport.setPalette(shader);

        // The disc is uploaded before the beam block overwrites uMode, uRadius and uIntensity,
        // since each draw uses the uniforms set when it is uploaded.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        CrimsonVowRenderSupport.emitDisc(buffer, mat, (float) s.x, groundY, (float) s.z, meshRadius);
        BufferUploader.m_231202_(buffer.m_231175_());

        // 地表光柱（mode 3）：强度随蓄力平方增长，三层同轴圆柱叠加。
        float beamI = s.intensity * s.charge * s.charge * 1.8f;
        // Example: intensity 1 and charge 0.5 give 1 × 0.25 × 1.8 = 0.45, so the beam is drawn;
        // charge 0.07 gives about 0.0088, below 0.01, so only the disc appears.
        if (beamI > 0.01f) {
            // Example: radius 2 gives beamR 0.84, while radius 0.5 would give 0.21, which is
            // raised to 0.25; beamH grows from 1 at no charge to 7.5 at charge 1.
            float beamR = Math.max(0.25f, s.radius * BEAM_RADIUS_RATIO);
            float beamH = 1.0f + BEAM_MAX_HEIGHT * s.charge;
            // Layers go from outer to inner: for beamR 0.84 the radii are about 1.369, 0.84 and
            // 0.252 (the inner one is never below 0.1), with uLayer ids 4, 0 and 1, and the outer
            // shell uses 0.55 of beamI.
            float[] cRadii = new float[] { beamR * 1.63f, beamR, Math.max(0.1f, beamR * 0.3f) };
            float[] cLayers = new float[] { 4.0f, 0.0f, 1.0f };
            float[] cScales = new float[] { 0.55f, 1.0f, 1.0f };
            CrimsonVowRenderSupport.setUniform(shader, "uIntensity", beamI);
            CrimsonVowRenderSupport.setUniform(shader, "uMode", 3.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uProgress", s.charge);
            CrimsonVowRenderSupport.setUniform(shader, "uFinale", 0.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uImpact", 0.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uWarn", 0.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uImpactAge", -1.0f);

            // 光柱轴线：基点与方向变换到视空间
            Vector4f axisV = mat.transform(new Vector4f((float) s.x, groundY, (float) s.z, 1.0f));
            // transformDirection ignores translation, so the up vector is not shifted by the
            // camera offset in mat.
            Vector3f axisDir = mat.transformDirection(new Vector3f(0.0f, 1.0f, 0.0f));
            CrimsonVowRenderSupport.setUniform3(shader, "uBeamAxisVS", axisV.x, axisV.y, axisV.z);
            CrimsonVowRenderSupport.setUniform3(shader, "uBeamAxisDir", axisDir.x, axisDir.y, axisDir.z);
            CrimsonVowRenderSupport.setUniform(shader, "uBeamHead", groundY);
            CrimsonVowRenderSupport.setUniform(shader, "uBeamSpan", beamH);
            CrimsonVowRenderSupport.setUniform(shader, "uBeamBase", groundY);
            CrimsonVowRenderSupport.setUniform(shader, "uBeamWobble", 0.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uImpact", 0.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uWarn", 0.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uImpactAge", -1.0f);
            CrimsonVowRenderSupport.setUniform(shader, "uFinale", 0.0f);

            // Each layer needs its own upload because its radius and intensity uniforms differ;
            // every cylinder runs from groundY to groundY + beamH with equal radius at both ends.
            for (int li = 0; li < cRadii.length; li++) {
                float lr = cRadii[li];
                CrimsonVowRenderSupport.setUniform(shader, "uLayer", cLayers[li]);
                CrimsonVowRenderSupport.setUniform(shader, "uRadius", lr);
                CrimsonVowRenderSupport.setUniform(shader, "uMeshRadius", lr);
                CrimsonVowRenderSupport.setUniform(shader, "uBeamRadius", lr);
                CrimsonVowRenderSupport.setUniform(shader, "uIntensity", beamI * cScales[li]);
                buffer = Tesselator.m_85913_().m_85915_();
                buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
                CrimsonVowRenderSupport.emitCylinder(buffer, mat, (float) s.x, groundY, (float) s.z,
                        lr, lr, groundY + beamH, 6);
                BufferUploader.m_231202_(buffer.m_231175_());
            }
        }

        // Depth writes, culling and blending are returned to their usual settings for whatever
        // renders next.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    }

    /** 逐实体入口：现时构建快照即画。 */
    static void draw(CrimsonVowChargeEntity entity, float partialTick, Matrix4f mat) {
        // Snapshots and draws in one call; the snapshot takes the entity's own level, while the
        // ground lookup uses the client's current level.
        draw(snapshotOf(entity, partialTick, entity.m_9236_()), mat, Minecraft.m_91087_().f_91073_);
    }

    @Override
    public ResourceLocation m_5478_(CrimsonVowChargeEntity entity) {
        return DUMMY_TEXTURE;
    }
}
