// Stand-in for Minecraft's TagKey: a registry key plus a tag id; what it holds is kept by the registry (MappedRegistry.tagIds).
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** f_203867_ = registry, f_203868_ = location */
public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
    /**
     * Interned keys are held strongly and never released, where Minecraft uses a weak interner; in
     * both, equal keys come back as the same instance.
     */
    private static final Map<TagKey<?>, TagKey<?>> VALUES = new ConcurrentHashMap<>();

    /** create */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        TagKey<T> k = new TagKey<>(registry, location);
        return (TagKey<T>) VALUES.computeIfAbsent(k, x -> x);
    }
    @Override public String toString() { return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]"; }
}
