/*
 * Stores named float parameters for one effect layer in a map that is fixed once built. Values are
 * added through the Builder, and readers pass a fallback for each lookup, so a missing key never
 * fails.
 */
package org.prisalor.rottenruins.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 一个效果层的数值参数袋。
 *
 * <ul>
 *     <li>不可变 — 创建后内部 map 不会变；</li>
 *     <li>取值有类型安全的默认值（{@link #getFloat}/{@link #getInt}）。</li>
 * </ul>
 */
public final class ItemFxParams {

    /**
     * Shared empty instance; build() returns this same object whenever no key was set.
     */
    public static final ItemFxParams EMPTY = new ItemFxParams(Map.of());

    private final Map<String, Float> values;

    private ItemFxParams(Map<String, Float> values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 一次性单字段构造便捷方法。
     */
    public static ItemFxParams of(String key, float value) {
        return builder().set(key, value).build();
    }

    public float getFloat(String key, float fallback) {
        Float v = values.get(key);
        return v == null ? fallback : v;
    }

    public int getInt(String key, int fallback) {
        Float v = values.get(key);
        // Stored floats are truncated toward zero, so 2.9 reads as 2 and -1.5 reads as -1.
        return v == null ? fallback : v.intValue();
    }

    /**
     * 当这一层显式携带 {@code key} 时返回 {@code true}。
     */
    public boolean has(String key) {
        return values.containsKey(key);
    }

    /**
     * 显式取值；缺失返回 {@code null}。
     */
    @Nullable
    public Float peek(String key) {
        return values.get(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public Map<String, Float> asMap() {
        // Returns the internal map itself, which comes from Map.of or Map.copyOf and so is
        // unmodifiable.
        return values;
    }

    public static final class Builder {
        private final Map<String, Float> values = new LinkedHashMap<>();

        public Builder set(String key, float value) {
            // Setting the same key twice keeps only the later value.
            values.put(key, value);
            return this;
        }

        public ItemFxParams build() {
            // Map.copyOf detaches the result from this builder, so later set calls do not reach
            // built instances; its iteration order is unspecified, and a null key makes it throw
            // NullPointerException.
            return values.isEmpty() ? EMPTY : new ItemFxParams(Map.copyOf(values));
        }
    }
}
