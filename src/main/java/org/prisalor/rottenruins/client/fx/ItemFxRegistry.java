/*
 * Holds item effects in a static insertion-ordered map keyed by id. register rejects null effects
 * and blank ids and, when an id repeats, replaces the earlier instance and logs both class names;
 * ordered returns a sorted read-only snapshot.
 */
package org.prisalor.rottenruins.client.fx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.prisalor.rottenruins.HallMod;
import org.jetbrains.annotations.Nullable;

/**
 * 效果注册表。按 id 登记 {@link ItemFxEffect} 实例，可按
 * {@link ItemFxEffect#order()} 排序取用。
 */
public final class ItemFxRegistry {

    /** id -> 效果实例。保持注册序，同 order 的效果按注册序排列 */
    private static final Map<String, ItemFxEffect> EFFECTS = new LinkedHashMap<>();

    private ItemFxRegistry() {}

    /** 注册一个效果。同 id 后者覆盖前者，并发出警告。 */
    public static void register(@Nullable ItemFxEffect effect) {
        if (effect == null || effect.id() == null || effect.id().isBlank()) {
            HallMod.LOGGER.warn("[ItemFx] 忽略了一个没有 id 的效果实现: {}", effect);
            return;
        }
        // Replacing a value in a LinkedHashMap keeps the key's first position, so the newer effect
        // takes over the earlier one's place among equal orders.
        ItemFxEffect previous = EFFECTS.put(effect.id(), effect);
        if (previous != null) {
            HallMod.LOGGER.warn("[ItemFx] 效果 id '{}' 被重复注册，后者生效: {} 覆盖了 {}",
                    effect.id(), effect.getClass().getName(), previous.getClass().getName());
        }
    }

    @Nullable
    public static ItemFxEffect get(@Nullable String id) {
        return id == null ? null : EFFECTS.get(id);
    }

    /** 按 {@link ItemFxEffect#order()} 升序的只读列表 */
    public static List<ItemFxEffect> ordered() {
        List<ItemFxEffect> list = new ArrayList<>(EFFECTS.values());
        // List.sort is stable, so equal orders keep registration order: orders 100, 50, 100 give
        // the 50 effect first, then the two 100 effects as registered.
        list.sort((a, b) -> Float.compare(a.order(), b.order()));
        return Collections.unmodifiableList(list);
    }

    public static boolean isEmpty() {
        return EFFECTS.isEmpty();
    }

    /** 调试信息 */
    public static String describe() {
        // Ids appear in registration order, with replaced ids in their first position.
        return EFFECTS.isEmpty() ? "(空)" : String.join(", ", EFFECTS.keySet());
    }
}
