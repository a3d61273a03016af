/*
 * Maps mask effect ids to draw passes and loads each pass's core shader when the client registers
 * shaders. The static initializer fills the map before any handler can run. onRegisterShaders then
 * builds one shader per ShaderPass and hands it back through the registration callback, and
 * callers obtain a pass through get. Until that callback fires, or when loading fails, a pass
 * reports not ready, has no immediate render type and ignores apply, so callers can hold a pass
 * early and simply skip drawing.
 */
package org.prisalor.rottenruins.client.mask;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.api.mask.MaskLayerSpec;

/**
 * mask 效果 id → 绘制 pass。每个内置效果对应一个核心着色器 rotten_ruins:mask_&lt;id&gt;，
 * 顶点格式与烘焙 quad 一致（NEW_ENTITY），采样方块图集。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MaskEffectRegistry {
    /**
     * Keyed by the same id that names the shader file, so a registered id always maps to resource
     * rotten_ruins:mask_<id>.
     */
    private static final Map<String, MaskEffectPass> PASSES = new ConcurrentHashMap<>();

    static {
        register(new ShaderPass("death_core"));
    }

    private MaskEffectRegistry() {
    }

    /** 未知 id 返回 null。 */
    @Nullable
    public static MaskEffectPass get(String id) {
        // A null id is answered here because a ConcurrentHashMap throws on a null key in get.
        return id == null ? null : PASSES.get(id);
    }

    private static void register(ShaderPass pass) {
        // A second pass with the same id replaces the first, and only the one left in the map gets
        // a shader.
        PASSES.put(pass.id, pass);
    }

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        for (MaskEffectPass pass : PASSES.values()) {
            // Only ShaderPass instances have a shader to load; anything else in the map is
            // skipped.
            if (!(pass instanceof ShaderPass shaderPass)) continue;
            try {
                // The shader field is set only when the event hands the loaded instance to the
                // callback, not when the constructor returns.
                event.registerShader(new ShaderInstance(event.getResourceProvider(),
                        ResourceLocation.fromNamespaceAndPath("rotten_ruins", "mask_" + shaderPass.id),
                        DefaultVertexFormat.f_85812_), s -> shaderPass.shader = s);
            } catch (Exception e) {
                // A failing shader is logged and left null, so the other passes still load and
                // this one stays not ready.
                HallMod.LOGGER.error("[Shaders] mask 着色器 mask_{} 加载失败", shaderPass.id, e);
            }
        }
    }

    /** 由单个核心着色器完成的 mask pass。 */
    private static final class ShaderPass implements MaskEffectPass {
        private final String id;
        /**
         * Volatile because the registration callback writes it while render code reads it; ready,
         * immediateType and apply all key off whether it is null.
         */
        @Nullable private volatile ShaderInstance shader;
        @Nullable private RenderType type;

        ShaderPass(String id) {
            this.id = id;
        }

        @Override
        public boolean ready() {
            return shader != null;
        }

        @Nullable
        @Override
        public RenderType immediateType() {
            if (shader == null) return null;
            // Built once, on first use after the shader exists, and then cached; the supplier
            // reads the field on every draw, so a shader delivered later is picked up without
            // rebuilding the type.
            if (type == null) type = Types.create(id, () -> shader);
            return type;
        }

        @Override
        public void apply(MaskLayerSpec layer, TextureAtlasSprite mask, @Nullable Object extra, float time) {
            // Reading the volatile field once keeps every uniform in this call on the same
            // instance.
            ShaderInstance s = shader;
            if (s == null) return;
            int argb = layer.color();
            // Unpacks the layer's ARGB color: for 0x80FF0000, uColor becomes (1, 0, 0) and the
            // alpha byte 128 gives 128/255 ≈ 0.50, which then multiplies the layer opacity; the
            // unsigned shift keeps alpha positive when the top bit is set.
            set3(s, "uColor", (argb >> 16 & 0xFF) / 255F, (argb >> 8 & 0xFF) / 255F, (argb & 0xFF) / 255F);
            set(s, "uOpacity", layer.opacity() * ((argb >>> 24) / 255F));
            set(s, "uIntensity", layer.intensity());
            set(s, "uSpeed", layer.speed());
            set(s, "uPhase", layer.phase());
            set(s, "uTime", time);
            // Four coordinates taken from the mask sprite let the shader address the mask inside
            // the block atlas that the render type samples.
            Uniform rect = s.m_173348_("uMaskRect");
            if (rect != null) rect.m_5805_(mask.m_118409_(), mask.m_118411_(), mask.m_118410_(), mask.m_118412_());
        }

        private static void set(ShaderInstance s, String name, float v) {
            // A null lookup is skipped, so a shader need not declare every one of these uniform
            // names.
            Uniform u = s.m_173348_(name);
            if (u != null) u.m_5985_(v);
        }

        private static void set3(ShaderInstance s, String name, float x, float y, float z) {
            Uniform u = s.m_173348_(name);
            if (u != null) u.m_5889_(x, y, z);
        }
    }

    /** 只为访问 RenderType 的状态分片与工厂；构造器从不调用。 */
    private static final class Types extends RenderType {
        private Types() {
            // The arguments are placeholders, since only subclass access to the factory and shards
            // is needed.
            super("unused", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {});
        }

        /**
         * Each effect id gets its own named render type, tied to its shader supplier and to the
         * block atlas texture.
         */
        static RenderType create(String id, java.util.function.Supplier<ShaderInstance> shader) {
            // The mask draws over the block's own faces: depth is tested but not written.
            return m_173215_("rotten_ruins_mask_" + id, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256,
                    false, true, RenderType.CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(shader))
                            .m_173290_(new RenderStateShard.TextureStateShard(InventoryMenu.f_39692_, false, false))
                            .m_110685_(f_110139_).m_110663_(f_110113_).m_110687_(f_110115_)
                            .m_110671_(new RenderStateShard.LightmapStateShard(true))
                            .m_110677_(new RenderStateShard.OverlayStateShard(true))
                            .m_110691_(false));
        }
    }
}
