/*
 * Drives held-item effects once per frame at the AFTER_LEVEL stage. onRenderLevel decides whether
 * the first-person main-hand item needs a mask, and captureMask re-renders that item into a pooled
 * mask target. drawOutline blurs the mask into a halo and composites the outline, and the arc,
 * fracture and flame layers read the same mask. The static capturing flag is raised only inside
 * captureMask. OUTLINE_SHADERS is filled by the nested Shaders subscriber; while a key is absent,
 * drawOutline does nothing. FlameFxEffect.endFrame runs on every exit after the shadow-pass check.
 */
package org.prisalor.rottenruins.client.rend.glint;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.api.ICustomOutline;
import org.prisalor.rottenruins.api.ItemFxParams;
import org.prisalor.rottenruins.api.ItemFxProvider;
import org.prisalor.rottenruins.client.fx.ItemFxFieldPool;
import org.prisalor.rottenruins.client.fx.ItemFxFieldSpec;
import org.prisalor.rottenruins.client.fx.ItemFxFormat;
import org.prisalor.rottenruins.client.fx.ItemFxQuad;
import org.prisalor.rottenruins.client.fx.effects.ArcFxEffect;
import org.prisalor.rottenruins.client.fx.effects.FlameFxEffect;
import org.prisalor.rottenruins.client.fx.effects.FractureFxEffect;
import org.prisalor.rottenruins.client.fx.effects.OutlineFxEffect;
import org.prisalor.rottenruins.client.rend.SplendidingShaders;
import org.prisalor.rottenruins.mixin.accessor.InvokerHandTransforms;

/**
 * 手持物品的 ItemFx 驱动：每帧把本地玩家主手物品的剪影重绘进遮罩，再画 {@link ICustomOutline} 物品的描边，
 * 并按物品绑定的效果（电弧、火焰、裂纹）在主目标上合成。重绘期间 {@link #isCaptureActive()} 为 true，拖尾等只跟随正常渲染的逻辑据此跳过。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HeldItemOutlineRenderer {
    /**
     * The mask is requested at full resolution while both halo fields use the scaled spec; there
     * are two halo fields because drawOutline's blur ping-pongs from one into the other.
     */
    private static final ItemFxFieldSpec MASK = ItemFxFieldSpec.full(OutlineFxEffect.FIELD_MASK, ItemFxFormat.RGBA8);
    private static final ItemFxFieldSpec HALO =
            ItemFxFieldSpec.scaled(OutlineFxEffect.FIELD_HALO_HALF, ItemFxFormat.RGBA8, 2, 64);
    private static final ItemFxFieldSpec HALO_WORK =
            ItemFxFieldSpec.scaled(OutlineFxEffect.FIELD_HALO_HALF_WORK, ItemFxFormat.RGBA8, 2, 64);
    /** 物品使用的描边着色器键 */
    private static final List<String> OUTLINE_KEYS = List.of("default");
    /**
     * Filled by the Shaders registration callback, keyed by outline shader key; a key missing here
     * makes drawOutline return before drawing anything.
     */
    private static final Map<String, ShaderInstance> OUTLINE_SHADERS = new ConcurrentHashMap<>();
    /**
     * True only inside captureMask's try block and cleared in its finally, so a failing capture
     * render cannot leave it set.
     */
    private static boolean capturing;
    /**
     * Reused by every capture, so no builder is allocated per frame.
     */
    private static final BufferBuilder CAPTURE_BUFFER = new BufferBuilder(256);

    private HeldItemOutlineRenderer() {
    }

    /** 手持物品正被重绘进轮廓遮罩。 */
    public static boolean isCaptureActive() {
        return capturing;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only AFTER_LEVEL is handled, and a shader pack's shadow pass is skipped so the effects
        // run on the main view only.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || ShaderPackDetector.isShadowPass()) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // The flame clock is read before any early return, and every later exit path calls
        // endFrame with this same dt, so each frame that gets here ends the flame frame exactly
        // once.
        float dt = FlameFxEffect.nextDeltaSeconds();
        if (player == null || mc.f_91073_ == null) {
            FlameFxEffect.endFrame(dt);
            return;
        }
        // The silhouette is captured where the first-person hand holds the item.
        if (mc.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
            FlameFxEffect.endFrame(dt);
            return;
        }
        ItemStack stack = player.m_21205_();
        // The display context follows the player's main arm: left-handed players get the left-hand
        // context, so bindings and the capture use the hand that shows the item.
        ItemDisplayContext context = player.m_5737_() == HumanoidArm.LEFT
                ? ItemDisplayContext.FIRST_PERSON_LEFT_HAND : ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
        // Items that are not ItemFxProvider contribute no layers.
        List<ItemFxProvider.ItemFxBinding> layers = stack.m_41720_() instanceof ItemFxProvider provider
                ? provider.itemFxLayers(stack, context) : List.of();
        RenderTarget main = mc.m_91385_();
        boolean outline = stack.m_41720_() instanceof ICustomOutline custom && custom.outlineEnabled(context);
        // The mask is captured only when something will use it, meaning at least one layer or an
        // enabled custom outline. Otherwise mask stays null and the layer loop breaks at once.
        TextureTarget mask = layers.isEmpty() && !outline ? null : captureMask(mc, player, stack, context, main, event);
        if (outline && mask != null) drawOutline(main, mask, (ICustomOutline) stack.m_41720_());
        // time is in seconds: the player's counter plus the partial tick, divided by 20; a counter
        // of 100 at partial 0.5 gives 5.025.
        float time = (player.f_19797_ + event.getPartialTick()) / 20.0F;
        for (ItemFxProvider.ItemFxBinding layer : layers) {
            if (mask == null) break;
            ItemFxParams p = layer.params();
            // Bindings may name the effect with or without the mod namespace.
            String id = layer.effectId().substring(layer.effectId().indexOf(':') + 1);
            // Arc and fracture composite only when their buildEdge call returns true for this
            // mask; otherwise that layer is skipped for this frame.
            if (id.equals(ArcFxEffect.ID) && ArcFxEffect.buildEdge(main, mask)) {
                ArcFxEffect.composite(main, 0.5F, 0.5F,
                        p.getFloat("r", 0.55F), p.getFloat("g", 0.8F), p.getFloat("b", 1.0F),
                        p.getFloat("r2", 0.9F), p.getFloat("g2", 0.95F), p.getFloat("b2", 1.0F),
                        p.getFloat("strength", 1.0F), time);
            } else if (id.equals(FractureFxEffect.ID) && FractureFxEffect.buildEdge(main, mask)) {
                FractureFxEffect.composite(main, mask, 0.5F, 0.5F, time,
                        p.getFloat("r", 1.0F), p.getFloat("g", 0.35F), p.getFloat("b", 0.2F), p.getFloat("seed", 0.0F), null);
            } else if (id.equals(FlameFxEffect.ID)) {
                // A bound flame layer is marked and fed every frame, but it is stepped and
                // composited only when wantsSimulation returns true.
                FlameFxEffect.markBurning();
                FlameFxEffect.beginFuelFrame(main);
                if (FlameFxEffect.wantsSimulation()) {
                    FlameFxEffect.step(main, dt, 0.5F, 0.5F, p.getFloat("size", 1.0F));
                    FlameFxEffect.composite(main, mask, null, 1.0F, 0.0F, 0, 0.0F);
                }
            }
        }
        FlameFxEffect.endFrame(dt);
    }

    /**
     * 描边：遮罩经模糊扩成半分辨率光晕（haloHalf / haloHalfWork 乒乓，步长为描边像素宽），
     * 再由该物品着色器键对应的合成着色器以描边颜色画回主目标。
     */
    private static void drawOutline(RenderTarget main, TextureTarget mask, ICustomOutline outline) {
        ShaderInstance blur = SplendidingShaders.outlineHaloBlurShader;
        ShaderInstance composite = OUTLINE_SHADERS.get(outline.outlineShaderKey());
        TextureTarget halo = ItemFxFieldPool.get(OutlineFxEffect.ID, HALO, main);
        TextureTarget work = ItemFxFieldPool.get(OutlineFxEffect.ID, HALO_WORK, main);
        if (blur == null || composite == null || halo == null || work == null) return;
        // The blur step in pixels is half the outline width, never below 1: width 6 gives 3, width
        // 1 gives 1.
        float step = Math.max(1.0F, outline.outlinePixelWidth() * 0.5F);
        // Blend and depth test are off during both blur passes, so each pass overwrites its
        // target.
        RenderSystem.disableBlend();
        RenderSystem.disableDepthTest();
        // First pass: the mask is blurred along x only into work. TexelStep is step divided by
        // f_83915_, which is floored at 1 so a zero size cannot divide by zero.
        blur.m_173350_("Source", mask.m_83975_());
        ItemFxQuad.setVec2(blur, "TexelStep", step / Math.max(1, main.f_83915_), 0.0F);
        ItemFxQuad.setFloat(blur, "BlurScale", 1.0F);
        work.m_83947_(true);
        ItemFxQuad.draw(blur);
        // Second pass: work is read and blurred along y only into halo, completing a separable
        // blur; BlurScale keeps the value set before the first pass.
        blur.m_173350_("Source", work.m_83975_());
        ItemFxQuad.setVec2(blur, "TexelStep", 0.0F, step / Math.max(1, main.f_83916_));
        halo.m_83947_(true);
        ItemFxQuad.draw(blur);
        // main must be bound again before compositing, because the blur passes left halo bound.
        main.m_83947_(true);
        // TRANSLUCENT: the outline is alpha-blended over the scene.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        int argb = outline.outlineColor();
        composite.m_173350_("Mask", mask.m_83975_());
        composite.m_173350_("Halo", halo.m_83975_());
        ItemFxQuad.setVec2(composite, "ScreenSize", main.f_83915_, main.f_83916_);
        ItemFxQuad.setFloat(composite, "OutlineWidth", outline.outlinePixelWidth());
        Uniform color = composite.m_173348_("OutlineColor");
        // outlineColor is packed ARGB: red, green and blue come from bits 16, 8 and 0, and alpha
        // comes from the top byte via an unsigned shift so a high alpha never goes negative. For
        // example 0xFF00FF00 gives (0, 1, 0, 1).
        if (color != null) color.m_5805_((argb >> 16 & 0xFF) / 255.0F, (argb >> 8 & 0xFF) / 255.0F, (argb & 0xFF) / 255.0F,
                (argb >>> 24) / 255.0F);
        ItemFxQuad.draw(composite);
        // Leaves blending off and depth test on for whatever renders next.
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
    }

    /** 描边合成着色器，按 {@link ICustomOutline#outlineShaderKey()} 取：rotten_ruins:outline_&lt;键&gt;。 */
    @Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Shaders {
        private Shaders() {
        }

        @SubscribeEvent
        public static void register(RegisterShadersEvent event) {
            // Each key loads outline_<key>; a failed load is logged and leaves that key absent, so
            // items naming it get no outline.
            for (String key : OUTLINE_KEYS) {
                try {
                    event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "outline_" + key), ItemFxQuad.FORMAT),
                            s -> OUTLINE_SHADERS.put(key, s));
                } catch (Exception e) {
                    HallMod.LOGGER.error("[Shaders] 描边着色器 outline_{} 加载失败", key, e);
                }
            }
        }
    }

    /** 清空遮罩并以捕获状态把主手物品重绘进去；画完恢复主目标。 */
    private static TextureTarget captureMask(Minecraft mc, LocalPlayer player, ItemStack stack, ItemDisplayContext context,
                                             RenderTarget main, RenderLevelStageEvent event) {
        // A null pooled mask means no capture and no effects this frame.
        TextureTarget mask = ItemFxFieldPool.get(OutlineFxEffect.ID, MASK, main);
        if (mask == null) return null;
        // The projection is copied so that finally can restore the exact matrix after the capture
        // swaps in the event's projection.
        Matrix4f savedProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        capturing = true;
        try {
            mask.m_83947_(true);
            // Cleared to transparent black so only the item's pixels end up in the mask.
            RenderSystem.clearColor(0.0F, 0.0F, 0.0F, 0.0F);
            RenderSystem.clear(0x4100, Minecraft.f_91002_);
            RenderSystem.setProjectionMatrix(event.getProjectionMatrix(), VertexSorting.f_276450_);
            PoseStack pose = new PoseStack();
            // 与手持物品相同的位置：原版的持物手臂变换（第一人称，已装备完毕）
            ((InvokerHandTransforms) mc.f_91063_.f_109055_).hall$applyItemArmTransform(pose, player.m_5737_(), 0.0F);
            MultiBufferSource.BufferSource buffers = MultiBufferSource.m_109898_(CAPTURE_BUFFER);
            mc.m_91291_().m_269128_(stack, context, 0xF000F0, OverlayTexture.f_118083_, pose, buffers, mc.f_91073_,
                    player.m_19879_());
            // Flushing the buffer source draws everything into the mask while it is still bound.
            buffers.m_109911_();
        } finally {
            // Restoration runs even if rendering throws: the flag is cleared, the saved projection
            // comes back, and main is rebound both by raw framebuffer id and through RenderTarget.
            capturing = false;
            RenderSystem.setProjectionMatrix(savedProjection, VertexSorting.f_276450_);
            GlStateManager._glBindFramebuffer(0x8D40, main.f_83920_);
            main.m_83947_(true);
        }
        return mask;
    }
}
