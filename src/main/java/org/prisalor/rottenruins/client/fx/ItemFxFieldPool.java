/*
 * Keeps one render target per effect id and field name for the item effect pipeline, keyed as
 * "effectId/fieldName". RGBA8 fields live in FIELDS as TextureTarget entries reached through get
 * or getSized; RG16F and RGBA16F fields live in FLOAT_FIELDS as ItemFxFloatTarget reached through
 * getFloat, and each of get and getFloat rejects the other kind of format. Targets are created on
 * first request and resized in place when the requested size changes, so later calls return the
 * same object. clear destroys every target and empties both maps, after which the next request
 * allocates afresh.
 */
package org.prisalor.rottenruins.client.fx;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.opengl.GL11;

/**
 * 标准"场"池——为效果预留的持久 RT，按 效果 id/场名 索引。
 */
public final class ItemFxFieldPool {

    private static final class Entry {
        final ItemFxFieldSpec spec;
        @Nullable TextureTarget target;
        Entry(ItemFxFieldSpec spec) { this.spec = spec; }
    }

    /**
     * Insertion-ordered, so describe lists fields in the order they were first requested.
     */
    private static final Map<String, Entry> FIELDS = new LinkedHashMap<>();
    private static final Map<String, ItemFxFloatTarget> FLOAT_FIELDS = new LinkedHashMap<>();

    private ItemFxFieldPool() {
    }

    /**
     * Effect "glow" with field "mask" gives the key "glow/mask".
     */
    private static String key(String effectId, String fieldName) {
        return effectId + "/" + fieldName;
    }

    /**
     * 取（按需创建）一个场的 RT。尺寸由 spec 按 main 算出；main 还没有时返 null。
     * 同一效果 id 与场名复用同一份实体，尺寸不符时调整大小。
     *
     * @param effectId 场的拥有者 id（只为命名空间唯一）
     * @param spec     场的描述
     * @param main     主缓冲 (可能为 null)
     */
    @Nullable
    public static TextureTarget get(String effectId, ItemFxFieldSpec spec, RenderTarget main) {
        // A null main, or one with a non-positive f_83915_ or f_83916_, yields null and allocates
        // nothing.
        if (main == null || main.f_83915_ <= 0 || main.f_83916_ <= 0) return null;
        if (spec.format() != ItemFxFormat.RGBA8) {
            ModUtils.LOGGER.warn("[ItemFx] 场 {} 是 {}，应当用 getFloat 取；本次跳过", key(effectId, spec.name()), spec.format());
            return null;
        }
        // Example: with scaled(name, RGBA8, 8, 16), a main f_83915_ of 1920 gives 240, while 100
        // gives 12, which is raised to the minimum of 16.
        int wantW = spec.widthOf(main.f_83915_);
        int wantH = spec.heightOf(main.f_83916_);
        return getSized(effectId, spec.name(), wantW, wantH);
    }

    /** RGBA8 场按最终像素尺寸取 */
    @Nullable
    public static TextureTarget getSized(String effectId, String fieldName, int wantW, int wantH) {
        if (wantW <= 0 || wantH <= 0) return null;
        ItemFxFieldSpec spec = ItemFxFieldSpec.full(fieldName, ItemFxFormat.RGBA8);
        // getSized builds its own full RGBA8 spec from the field name, so a target created here is
        // shared with get under the same key.
        Entry entry = FIELDS.computeIfAbsent(key(effectId, spec.name()), k -> new Entry(spec));
        TextureTarget target = entry.target;
        if (target == null) {
            target = new TextureTarget(wantW, wantH, false, Minecraft.f_91002_);
            entry.target = target;
        } else if (target.f_83915_ != wantW || target.f_83916_ != wantH) {
            // The existing target is resized through m_83941_ instead of being replaced, so
            // callers keep the same object.
            target.m_83941_(wantW, wantH, Minecraft.f_91002_);
        }
        // GL_LINEAR is passed to m_83936_ on every call, whether the target is new, resized or
        // unchanged.
        target.m_83936_(GL11.GL_LINEAR);
        return target;
    }

    /**
     * 取浮点场。{@link ItemFxFloatTarget#ensure} 在尺寸/格式不符时重建。
     */
    @Nullable
    public static ItemFxFloatTarget getFloat(String effectId, ItemFxFieldSpec spec, RenderTarget main) {
        if (main == null || main.f_83915_ <= 0 || main.f_83916_ <= 0) return null;
        if (spec.format() == ItemFxFormat.RGBA8) {
            ModUtils.LOGGER.warn("[ItemFx] 场 {} 是 RGBA8，应当用 get 取；本次跳过", key(effectId, spec.name()));
            return null;
        }
        int wantW = spec.widthOf(main.f_83915_);
        int wantH = spec.heightOf(main.f_83916_);
        ItemFxFloatTarget target =
                FLOAT_FIELDS.computeIfAbsent(key(effectId, spec.name()), k -> new ItemFxFloatTarget());
        // ensure reallocates the float texture only when the size or format has changed.
        target.ensure(wantW, wantH, spec.format());
        return target;
    }

    /**
     * 查找一个已创建的场。
     * 不创建；不存在返 null。
     */
    @Nullable
    public static TextureTarget find(String effectId, String fieldName) {
        // Only RGBA8 fields are searched; float fields are never returned here.
        Entry entry = FIELDS.get(key(effectId, fieldName));
        return entry == null ? null : entry.target;
    }

    /** 调试信息 */
    public static String describe() {
        StringBuilder sb = new StringBuilder();
        FIELDS.forEach((k, e) ->
                sb.append(k).append(e.target == null ? "(未创建)" : "=" + e.target.f_83915_ + "x" + e.target.f_83916_).append(' '));
        FLOAT_FIELDS.forEach((k, t) ->
                sb.append(k).append(t.isCreated() ? "=" + t.width() + "x" + t.height() : "(未创建)").append(' '));
        return sb.toString().trim();
    }

    /** 把池里所有场销毁 */
    public static void clear() {
        // Each target is destroyed before the map is cleared, so the next get creates new ones.
        FIELDS.forEach((k, e) -> {
            if (e.target != null) {
                e.target.m_83930_();
            }
        });
        FIELDS.clear();
        FLOAT_FIELDS.forEach((k, t) -> t.release());
        FLOAT_FIELDS.clear();
    }

}
