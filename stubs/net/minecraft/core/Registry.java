// Stand-in for Minecraft's Registry: ids to entries and back, holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** key */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey */
    @Nullable
    ResourceLocation m_7981_(T value);

    /** getResourceKey */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** get */
    @Nullable
    T m_7745_(@Nullable ResourceLocation id);

    /** get */
    @Nullable
    T m_6246_(@Nullable ResourceKey<T> key);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** getId: the entry's index in registration order, -1 when absent */ int m_7447_(@Nullable T value);
    /** byId */ @Nullable T m_7942_(int id);
    /** getHolder */ Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    /** wrapAsHolder */ Holder<T> m_263177_(T value);
    /** holders */ Stream<Holder.Reference<T>> m_203611_();
    /** getTagNames */ Stream<TagKey<T>> m_203613_();
    /** entrySet */ Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** size */ default int m_13562_() { return m_6566_().size(); }
    /** containsKey */ default boolean m_142003_(ResourceKey<T> key) { return m_7804_(key.m_135782_()); }
    /** getOptional */ default Optional<T> m_6612_(@Nullable ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
    /** getOptional */ default Optional<T> m_123009_(@Nullable ResourceKey<T> key) { return Optional.ofNullable(m_6246_(key)); }
    /** getOrThrow */
    default T m_123013_(ResourceKey<T> key) {
        T v = m_6246_(key);
        if (v == null) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key);
        return v;
    }
    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) { return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key)); }
    /** getTag */
    default Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.of(HolderSet.m_255229_(new HolderOwner<>() {}, tag)); }
    /** getTagOrEmpty */
    default Iterable<Holder<T>> m_206058_(TagKey<T> tag) { return m_203431_(tag).<Iterable<Holder<T>>>map(s -> s).orElse(java.util.List.of()); }
    /** stream */ default Stream<T> m_123024_() { return StreamSupport.stream(spliterator(), false); }
    /** byNameCodec: entries by their id */
    default Codec<T> m_194605_() {
        return ResourceLocation.f_135803_.flatXmap(
                id -> Optional.ofNullable(m_7745_(id)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + m_123023_() + ": " + id)),
                v -> Optional.ofNullable(m_7981_(v)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + m_123023_() + ": " + v)));
    }

    /** register */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122961_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).put(id, value);
        return value;
    }
    /** register */
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) { return m_122961_(registry, key.m_135782_(), value); }
}
