/*
 * Keeps one static, insertion-ordered map from id to custom effect, which instance loading
 * consults by id. register accepts effects until freeze is called and rejects every call after
 * that. freeze logs the registered count only on its first call.
 */
package org.prisalor.rottenruins.overworld.registry.effect.customEffect;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 自定义药水效果注册表：全局唯一的 {@link ResourceLocation} → {@link CustomEffectBase} 映射。
 *
 * <p>{@link #freeze()} 之后再注册会抛错。</p>
 */
public final class CustomEffectRegistry {
    private static final Map<ResourceLocation, CustomEffectBase> BY_ID = new LinkedHashMap<>();
    private static boolean frozen;

    private CustomEffectRegistry() {
    }

    /** 注册一个效果，已冻结或 id 重复时抛错。 */
    public static <T extends CustomEffectBase> @NotNull T register(@NotNull T effect) {
        if (frozen) {
            throw new IllegalStateException(
                    "自定义效果注册表已冻结，不能再注册：" + effect.getId());
        }
        // putIfAbsent leaves the first registration in place, so a rejected duplicate does not
        // replace the original.
        CustomEffectBase previous = BY_ID.putIfAbsent(effect.getId(), effect);
        if (previous != null) {
            throw new IllegalStateException(
                    "自定义效果 id 重复：" + effect.getId() + "（已存在 "
                            + previous.getClass().getSimpleName() + "）");
        }
        // The argument is returned typed as T, so a caller keeps the concrete subclass.
        return effect;
    }

    public static @Nullable CustomEffectBase get(@Nullable ResourceLocation id) {
        // A null id returns null without reaching the map.
        return id == null ? null : BY_ID.get(id);
    }

    public static @NotNull Collection<CustomEffectBase> all() {
        return Collections.unmodifiableCollection(BY_ID.values());
    }

    public static int size() {
        return BY_ID.size();
    }

    /** 冻结注册表，重复调用不会再次生效。 */
    public static void freeze() {
        // Later calls return early, so the count is logged only once.
        if (frozen) {
            return;
        }
        frozen = true;
        ModUtils.LOGGER.info("[CustomEffect] 已注册 {} 个自定义效果（注册表已冻结）", BY_ID.size());
    }

    public static boolean isFrozen() {
        return frozen;
    }
}
