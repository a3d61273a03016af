// Stand-in for Minecraft's Registry: ids to entries and back, holders and tags.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import java.util.Set;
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

    /** getHolder */ Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);
    /** wrapAsHolder */ Holder<T> m_263177_(T value);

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
    /** byNameCodec: entries by their id */
    default Codec<T> m_194605_() {
        // Only ids are read and written here; Minecraft's byNameCodec also accepts numeric ids in
        // compressed formats.
        return ResourceLocation.f_135803_.flatXmap(
                id -> Optional.ofNullable(m_7745_(id)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + m_123023_() + ": " + id)),
                v -> Optional.ofNullable(m_7981_(v)).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + m_123023_() + ": " + v)));
    }
}
