/*
 * Keeps a UUID-keyed set of active GUI shader effects and draws each one as a full-screen quad
 * after the GUI renders. Synced data becomes an effect through fromNbt and enters through
 * addEffect. Hooks ages and expires effects at the end of each client tick and renders them after
 * the GUI event. Shaders fills the static SHADERS map at registration. The effect map is guarded
 * by the instance monitor, since add, count, tick and render are all synchronized.
 */
package org.prisalor.rottenruins.client.rend.gui;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.api.render.GuiEffectTypes;

/**
 * GUI 全屏后处理效果：按实例 UUID 管理，在 HUD 绘制完后逐个画一层全屏 quad。
 *
 * <p>同步数据（"gui_shader"）：type（{@link GuiEffectTypes} 之一）、duration（刻，&gt;0）、intensity（缺省 1）、
 * fadeIn / fadeOut（刻）、seed。</p>
 */
public final class GuiShaderManager {
    /**
     * The single shared manager; the Hooks subscribers always drive this instance.
     */
    private static final GuiShaderManager INSTANCE = new GuiShaderManager();
    /** 每种效果类型一个着色器：rotten_ruins:gui_&lt;type&gt;，格式 POSITION_TEX */
    private static final Map<String, ShaderInstance> SHADERS = new LinkedHashMap<>();

    /**
     * Insertion-ordered, so effects draw in the order their UUIDs were first added; replacing an
     * existing UUID keeps its original position.
     */
    private final Map<UUID, GuiShaderEffect> effects = new LinkedHashMap<>();

    private GuiShaderManager() {
    }

    public static GuiShaderManager getInstance() {
        return INSTANCE;
    }

    /** 解析同步数据；类型未知或时长无效时返回 null。 */
    @Nullable
    public static GuiShaderEffect fromNbt(CompoundTag tag) {
        if (tag == null) return null;
        String type = tag.m_128461_("type");
        int duration = tag.m_128451_("duration");
        // Only GuiEffectTypes.TYPE_HORROR_VORONOI passes, and the constant's equals also rejects a
        // null type; any non-positive duration returns null as well.
        if (!GuiEffectTypes.TYPE_HORROR_VORONOI.equals(type) || duration <= 0) return null;
        // Only intensity has a fallback of 1. fadeIn, fadeOut and seed are read unconditionally,
        // and the constructor clamps negative fades to 0.
        float intensity = tag.m_128441_("intensity") ? tag.m_128457_("intensity") : 1.0F;
        return new GuiShaderEffect(type, duration, intensity, tag.m_128451_("fadeIn"), tag.m_128451_("fadeOut"),
                tag.m_128457_("seed"));
    }

    /** 同一 UUID 再次加入即替换（重新计时）。 */
    public synchronized void addEffect(UUID id, GuiShaderEffect effect) {
        effects.put(id, effect);
    }

    public synchronized int activeCount() {
        return effects.size();
    }

    synchronized void tick() {
        // Every effect ages first, then those at or past their duration are dropped; an effect of
        // duration 1 is rendered until the first tick after it is added.
        effects.values().forEach(GuiShaderEffect::tick);
        effects.values().removeIf(GuiShaderEffect::isExpired);
    }

    synchronized void render(GuiGraphics graphics, float partialTick) {
        if (effects.isEmpty()) return;
        Minecraft mc = Minecraft.m_91087_();
        float w = mc.m_91268_().m_85445_();
        float h = mc.m_91268_().m_85446_();
        // The quad uses the GUI pose's current matrix, so it follows any active GUI transform, and
        // spans 0..w by 0..h from the two window sizes read above.
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        for (GuiShaderEffect effect : effects.values()) {
            ShaderInstance shader = SHADERS.get(effect.type());
            float strength = effect.strength(partialTick);
            // Effects with no loaded shader for their type, or with zero strength at this moment,
            // are skipped. Blending is enabled per effect because each draw turns it off
            // afterwards.
            if (shader == null || strength <= 0.0F) continue;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(() -> shader);
            set(shader, "uTime", effect.time(partialTick) / 20.0F);
            set(shader, "uIntensity", strength);
            set(shader, "uSeed", effect.seed());
            Uniform size = shader.m_173348_("uScreenSize");
            // Every uniform is optional: this check and set skip names the shader does not
            // declare.
            if (size != null) size.m_7971_(w, h);
            BufferBuilder b = Tesselator.m_85913_().m_85915_();
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            // Corners run bottom-left, bottom-right, top-right, top-left, with uv (0,1) at
            // bottom-left, so v is 0 along the top edge.
            b.m_252986_(pose, 0, h, 0).m_7421_(0, 1).m_5752_();
            b.m_252986_(pose, w, h, 0).m_7421_(1, 1).m_5752_();
            b.m_252986_(pose, w, 0, 0).m_7421_(1, 0).m_5752_();
            b.m_252986_(pose, 0, 0, 0).m_7421_(0, 0).m_5752_();
            // Uploaded and drawn immediately with the shader set above, so each effect is its own
            // draw.
            BufferUploader.m_231202_(b.m_231175_());
            RenderSystem.disableBlend();
        }
    }

    private static void set(ShaderInstance shader, String name, float v) {
        Uniform u = shader.m_173348_(name);
        if (u != null) u.m_5985_(v);
    }

    @Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Shaders {
        private Shaders() {
        }

        @SubscribeEvent
        public static void register(RegisterShadersEvent event) {
            // Only the one type that fromNbt accepts is registered; a failed load leaves SHADERS
            // without it, and render then skips such effects.
            String type = GuiEffectTypes.TYPE_HORROR_VORONOI;
            try {
                event.registerShader(new ShaderInstance(event.getResourceProvider(),
                        ResourceLocation.fromNamespaceAndPath("rotten_ruins", "gui_" + type), DefaultVertexFormat.f_85817_),
                        s -> SHADERS.put(type, s));
            } catch (Exception e) {
                HallMod.LOGGER.error("[Shaders] GUI 着色器 gui_{} 加载失败", type, e);
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class Hooks {
        private Hooks() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase ticks, so effects age exactly once per client tick.
            if (event.phase == TickEvent.Phase.END) INSTANCE.tick();
        }

        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Post event) {
            INSTANCE.render(event.getGuiGraphics(), event.getPartialTick());
        }
    }
}
