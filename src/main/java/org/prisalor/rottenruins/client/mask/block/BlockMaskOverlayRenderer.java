/*
 * Draws a model's quads once per mask layer, with each layer's UVs re-pointed at that layer's mask
 * sprite, for blocks and for block items. Both entry points gather the quads from all six face
 * directions plus the unculled list, then hand off to renderQuads. renderQuads sorts the layers,
 * checks visibility and the effect pass, sets uniforms, and submits one batch per layer. Warnings
 * and first-use logs are keyed into two static sets, so each distinct problem or combination is
 * reported only once until resetWarnings clears them.
 */
package org.prisalor.rottenruins.client.mask.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.api.mask.MaskLayerSpec;
import org.prisalor.rottenruins.client.cosmic.compat.CosmicItemShaderCompat;
import org.prisalor.rottenruins.client.mask.MaskEffectPass;
import org.prisalor.rottenruins.client.mask.MaskEffectRegistry;
import org.prisalor.rottenruins.client.rend.glint.HeldItemOutlineCompat;
import org.jetbrains.annotations.Nullable;

/**
 * 把 mask 表面层的<strong>多层 effect pass</strong> 刷到模型面列表上的共享渲染器（方块 / 方块
 * 物品）。只用<b>立即模式</b>。
 * <p>
 * 每层独立、有序（数值越小越先画）：把该层的 mask sprite UV 重映射到每个面 → 交给
 * {@link MaskEffectRegistry} 查到的 pass 设好着色器 uniform → 用 pass 声明的渲染类型整批提交。
 * {@link MaskEffectPass#immediateType} 返回 null 的 pass 会被本类跳过。
 * </p>
 */
public final class BlockMaskOverlayRenderer {

    /**
     * Each vertex takes 8 ints in the quad data, and the U and V floats sit at ints 4 and 5; for
     * example, vertex 2's U is at index 2*8+4 = 20.
     */
    private static final int VERTEX_STRIDE = 8, UV_OFFSET = 4;
    /**
     * A fixed seed, with a fresh RandomSource per query, makes every call return the same quads
     * for the same model and state.
     */
    private static final long QUAD_SEED = 42L;
    /**
     * Keys of warnings already logged; Set.add returning false suppresses repeats.
     */
    private static final Set<String> WARNED = new HashSet<>();

    /** 在方块的 PoseStack 下就地调用：按层循环 pass，直接提交面列表。 */
    public static void renderBlock(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, BlockState state, List<MaskLayerSpec> layers) {
        // Null or empty layers, or an unsuitable render context, end the call before the model is
        // looked up.
        if (layers == null || layers.isEmpty() || !canRenderHere()) return;
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91289_().m_110910_(state);
        List<BakedQuad> quads = collectQuads(model, state);
        // The owner string keys both the once-only warnings and the first-layer log.
        renderQuads(poseStack, buffer, light, overlay, quads, layers, null, "block:" + blockId(state));
    }

    /** 方块物品（GUI / 手持）。 */
    public static void renderItem(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, BakedModel model, List<MaskLayerSpec> layers, ItemDisplayContext context, ItemStack stack) {
        if (layers == null || layers.isEmpty() || !canRenderHere()) return;
        List<BakedQuad> quads = collectQuads(model, null);
        renderQuads(poseStack, buffer, light, overlay, quads, layers, context, "item:" + itemId(stack));
    }

    /**
     * Returns false during the Oculus shadow pass, or while a shader pack is active (with one
     * warning). Otherwise it requires f_91073_ to be non-null, which renderQuads dereferences for
     * the time value.
     */
    private static boolean canRenderHere() {
        if (HeldItemOutlineCompat.isOculusShadowPass()) return false;
        if (CosmicItemShaderCompat.isOculusShaderPackActive()) {
            warnOnce("shader_pack", "检测到光影包：方块/方块物品的 mask 层暂时跳过（v1 还没有延迟回放队列）");
            return false;
        }
        return Minecraft.m_91087_().f_91073_ != null;
    }

    private static List<BakedQuad> collectQuads(BakedModel model, @Nullable BlockState state) {
        // 7 is only the initial capacity: six directions plus the unculled list.
        List<BakedQuad> quads = new ArrayList<>(7);
        for (Direction direction : Direction.values()) {
            quads.addAll(model.m_213637_(state, direction, RandomSource.m_216335_(QUAD_SEED)));
        }
        quads.addAll(model.m_213637_(state, null, RandomSource.m_216335_(QUAD_SEED)));
        // Drops quads whose m_111306_() value is null, since that value is passed into every
        // remapped quad.
        quads.removeIf(quad -> quad.m_111306_() == null);
        return quads;
    }

    /**
     * 按 order 升序逐层立即提交。每层：满足 context 则取 effect pass（+ready 门禁）→ 应用
     * 着色器 uniform + 该层 UV 重映射缓冲 → 提交。任一环节失败只跳过该层。
     */
    private static void renderQuads(PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, List<BakedQuad> quads, List<MaskLayerSpec> layers, @Nullable ItemDisplayContext context, String owner) {
        if (quads.isEmpty()) {
            warnOnce("quads:" + owner, owner + " 取不到模型 quad，mask 层无法绘制");
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        TextureAtlas atlas = mc.m_91304_().m_119428_(InventoryMenu.f_39692_);
        // The long value is reduced modulo Integer.MAX_VALUE before the float conversion.
        float time = (mc.f_91073_.m_46467_() % Integer.MAX_VALUE);
        PoseStack.Pose pose = poseStack.m_85850_();

        // The caller's list is used as is for one layer and copied before sorting for more, so the
        // input list is never reordered. List.sort is stable, so equal order values keep their
        // input order.
        List<MaskLayerSpec> ordered = layers;
        if (layers.size() > 1) {
            ordered = new ArrayList<>(layers);
            ordered.sort(Comparator.comparingDouble(MaskLayerSpec::order));
        }

        for (MaskLayerSpec layer : ordered) {
            // A null context marks the block path, which uses showInWorld; items ask shouldRender
            // with their display context.
            boolean visible = context == null ? layer.showInWorld() : layer.shouldRender(context);
            if (!visible) continue;
            MaskEffectPass pass = MaskEffectRegistry.get(layer.effectId());
            if (pass == null) {
                warnOnce("effect:" + layer.effectId(), "mask 层引用了未注册的效果 id '" + layer.effectId() + "'，该层被跳过");
                continue;
            }
            if (!pass.ready()) {
                warnOnce("shader:" + layer.effectId(), "效果 '" + layer.effectId() + "' 的着色器未加载，该层被跳过");
                continue;
            }
            RenderType type = pass.immediateType();
            if (type == null) continue; // 该 pass 不支持立即模式

            TextureAtlasSprite mask = atlas.m_118316_(layer.mask());
            // The uniforms are set before the buffer for this type is fetched and filled.
            pass.apply(layer, mask, null, time);

            logFirstLayer(owner, layer, quads.size());

            VertexConsumer consumer = buffer.m_6299_(type);
            for (BakedQuad quad : quads) {
                consumer.m_85987_(pose, remapUvToMask(quad, mask), 1.0f, 1.0f, 1.0f, light, overlay);
            }
            // Ending the batch here draws this layer before the next layer's apply changes the
            // shared uniforms. With other buffer kinds, the vertices stay queued.
            if (buffer instanceof MultiBufferSource.BufferSource bs) bs.m_109912_(type); // 逐层落盘
        }
    }

    /** 把 quad 的 UV 从原纹理 sprite 空间重映射到 mask sprite 的 UV 范围。 */
    private static BakedQuad remapUvToMask(BakedQuad quad, TextureAtlasSprite mask) {
        // Quads without a source sprite, or whose sprite has a zero or negative span, are returned
        // unchanged.
        TextureAtlasSprite source = quad.m_173410_();
        if (source == null) return quad;
        float su0 = source.m_118409_(), sv0 = source.m_118411_();
        float suSpan = source.m_118410_() - su0, svSpan = source.m_118412_() - sv0;
        if (suSpan <= 0 || svSpan <= 0) return quad;
        float mu0 = mask.m_118409_(), mv0 = mask.m_118411_();
        float muSpan = mask.m_118410_() - mu0, mvSpan = mask.m_118412_() - mv0;
        int[] src = quad.m_111303_();
        // Edits go into a clone, so the cached model's vertex data is left untouched.
        int[] dst = src.clone();
        for (int v = 0; v < 4; v++) {
            int uv = v * VERTEX_STRIDE + UV_OFFSET;
            float u = Float.intBitsToFloat(dst[uv]), w = Float.intBitsToFloat(dst[uv + 1]);
            // Example: with a source u0 of 0.5 and span 0.25, a U of 0.625 gives local 0.5. With a
            // mask u0 of 0.1 and span 0.05, that becomes 0.125.
            float localU = (u - su0) / suSpan, localV = (w - sv0) / svSpan;
            dst[uv] = Float.floatToRawIntBits(mu0 + localU * muSpan);
            dst[uv + 1] = Float.floatToRawIntBits(mv0 + localV * mvSpan);
        }
        return new BakedQuad(dst, quad.m_111305_(), quad.m_111306_(), mask, quad.m_111307_());
    }

    /**
     * Keys of owner|effect|mask combinations already logged by logFirstLayer.
     */
    private static final Set<String> LOGGED = new HashSet<>();

    private static String blockId(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        // Falls back to the block's string form when the registry has no key for it.
        return key == null ? String.valueOf(state.m_60734_()) : key.toString();
    }

    private static String itemId(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key == null ? String.valueOf(stack.m_41720_()) : key.toString();
    }

    /** 首次命中某 (宿主, 效果, mask) 组合时记一行，别刷屏。 */
    private static void logFirstLayer(String owner, MaskLayerSpec layer, int quadCount) {
        String key = owner + "|" + layer.effectId() + "|" + layer.mask();
        if (!LOGGED.add(key)) return;
        HallMod.LOGGER.info("[MaskLayer] 表面层生效：宿主={} effect={} mask={} quads={} order={}（同一组合只记一次）",
                owner, layer.effectId(), layer.mask(), quadCount, layer.order());
    }

    private static void warnOnce(String key, String message) {
        if (WARNED.add(key)) HallMod.LOGGER.warn("[MaskLayer] {}", message);
    }

    /** 清掉已告警表和已记录表，让同一问题能再告警 / 记录一次。 */
    public static void resetWarnings() {
        WARNED.clear();
        LOGGED.clear();
    }

    private BlockMaskOverlayRenderer() {
    }
}
