/*
 * Renders a fading refraction disc on the ground for a shockwave entity, and owns the two
 * screen-copy targets that refraction and overlay effects sample. renderOne copies the main colour
 * target into sceneCopy, binds it as SceneTexture and draws one disc through the crimson warp
 * shader. copyInto creates or resizes each copy to match the main target and then blits into it.
 * The copies are static and created lazily.
 */
package org.prisalor.rottenruins.client.entity.render.impl;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.ShockwaveEntity;

/**
 * 冲击波：贴地扩散的折射环。实体本身不走实体渲染（{@link ShockwaveRenderHandler} 在关卡阶段统一绘制），
 * 这里同时管理折射所需的场景拷贝，供赤红誓约与陨星事件共用。
 */
public class ShockwaveRenderer extends EntityRenderer<ShockwaveEntity> {
    private static final ResourceLocation WHITE = ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    /** 冲击波淡出的刻数 */
    private static final float FADE_TICKS = 20.0F;
    /**
     * Raw OpenGL enum values passed straight to the framebuffer binds and the blit below.
     */
    private static final int GL_READ_FRAMEBUFFER = 0x8CA8;
    private static final int GL_DRAW_FRAMEBUFFER = 0x8CA9;
    private static final int GL_COLOR_BUFFER_BIT = 0x4000;
    private static final int GL_LINEAR = 0x2601;

    /** 折射用的场景拷贝（每帧至多一次） */
    @Nullable private static TextureTarget sceneCopy;
    /** 叠加屏效（热浪、2bit）用的第二份拷贝 */
    @Nullable private static TextureTarget overlayCopy;

    public ShockwaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(ShockwaveEntity entity) {
        return WHITE;
    }

    /**
     * 画一道冲击波。poseStack 已平移了 −camera，半径取实体碰撞箱的半宽，随年龄淡出。
     */
    public static void renderOne(ShockwaveEntity entity, float pt, PoseStack poseStack) {
        ShaderInstance shader = SplendidingShaders.crimsonWarpShader;
        if (shader == null) return;
        float age = entity.f_19797_ + pt;
        // With age 5, fade is 0.75; from age 20 on, fade is 0. The early return comes before any
        // copy or GL state change.
        float fade = 1.0F - Mth.m_14036_(age / FADE_TICKS, 0.0F, 1.0F);
        float radius = entity.m_20205_() * 0.5F;
        if (fade <= 0.0F || radius <= 0.01F) return;
        // The scene is copied on every call that gets this far, so each visible shockwave costs
        // its own blit.
        doSceneCopy();
        int tex = sceneCopyTextureId();
        // With no copy yet (no usable main target), the id is -1 and the draw is skipped.
        if (tex <= 0) return;

        double x = Mth.m_14139_(pt, entity.f_19790_, entity.m_20185_());
        double y = Mth.m_14139_(pt, entity.f_19791_, entity.m_20186_());
        double z = Mth.m_14139_(pt, entity.f_19792_, entity.m_20189_());
        Matrix4f mat = poseStack.m_85850_().m_252922_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so the translucent disc does not hide what is drawn after it, and
        // culling is off so it shows from both sides. Afterwards both are simply switched back on,
        // not restored to their earlier values.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(() -> shader);
        shader.m_173350_("SceneTexture", tex);
        CrimsonVowRenderSupport.setUniform2(shader, "uScreenSize", sceneCopyWidth(), sceneCopyHeight());
        CrimsonVowRenderSupport.setUniform(shader, "uIntensity", fade);
        CrimsonVowRenderSupport.setUniform(shader, "uRadius", radius);
        // uTime advances by 1.0 for every 20 ticks of age.
        CrimsonVowRenderSupport.setUniform(shader, "uTime", age * 0.05F);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
        // The disc is raised 0.05 above the entity's y so it does not z-fight with the ground it
        // lies on.
        CrimsonVowRenderSupport.emitDisc(buffer, mat, (float) x, (float) y + 0.05F, (float) z, radius);
        BufferUploader.m_231202_(buffer.m_231175_());
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /** 把主目标的颜色拷进 {@link #sceneCopyTextureId()}。 */
    public static void doSceneCopy() {
        sceneCopy = copyInto(sceneCopy);
    }

    public static int sceneCopyTextureId() {
        return sceneCopy == null ? -1 : sceneCopy.m_83975_();
    }

    public static int sceneCopyWidth() {
        return sceneCopy == null ? 0 : sceneCopy.f_83915_;
    }

    public static int sceneCopyHeight() {
        return sceneCopy == null ? 0 : sceneCopy.f_83916_;
    }

    /** 主目标的深度纹理；没有时 ≤ 0。 */
    public static int resolveDepthTextureFor(Minecraft mc) {
        RenderTarget main = mc.m_91385_();
        // Returns -1 when the main target is absent or its f_83919_ flag is false.
        return main == null || !main.f_83919_ ? -1 : main.m_83980_();
    }

    /** 第二份拷贝，供在场景之上再叠一层的屏效采样。 */
    public static void copySceneForOverlay() {
        // Kept separate from sceneCopy so refraction and overlay effects can copy at different
        // points in the frame without overwriting each other's snapshot.
        overlayCopy = copyInto(overlayCopy);
    }

    public static int sceneTextureForOverlay() {
        return overlayCopy == null ? -1 : overlayCopy.m_83975_();
    }

    @Nullable
    private static TextureTarget copyInto(@Nullable TextureTarget target) {
        RenderTarget main = Minecraft.m_91087_().m_91385_();
        // Without a usable main target, the previous copy, possibly null, is returned untouched.
        if (main == null || main.f_83915_ <= 0 || main.f_83916_ <= 0) return target;
        if (target == null) {
            target = new TextureTarget(main.f_83915_, main.f_83916_, false, Minecraft.f_91002_);
        } else if (target.f_83915_ != main.f_83915_ || target.f_83916_ != main.f_83916_) {
            target.m_83941_(main.f_83915_, main.f_83916_, Minecraft.f_91002_);
        }
        GlStateManager._glBindFramebuffer(GL_READ_FRAMEBUFFER, main.f_83920_);
        GlStateManager._glBindFramebuffer(GL_DRAW_FRAMEBUFFER, target.f_83920_);
        // The whole colour buffer is blitted with linear filtering; the sizes match, so no scaling
        // occurs.
        GlStateManager._glBlitFrameBuffer(0, 0, main.f_83915_, main.f_83916_, 0, 0, target.f_83915_, target.f_83916_,
                GL_COLOR_BUFFER_BIT, GL_LINEAR);
        // Drawing goes on into the main target.
        main.m_83947_(false);
        return target;
    }
}
