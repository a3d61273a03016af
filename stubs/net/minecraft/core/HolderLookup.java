// Stand-in for Minecraft's HolderLookup: holder getters that can also list their entries, grouped per registry by a Provider.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        /** lookup */
        <T> Optional<RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key);

        /** lookupOrThrow */
        default <T> RegistryLookup<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) {
            return this.<T>m_254861_(key).orElseThrow(() -> new IllegalStateException("Registry " + key.m_135782_() + " not found"));
        }
    }

    /** A lookup over fixed references (stand-in helper, used by RegistrySetBuilder and the built-in registries view). */
    final class Fixed<T> implements RegistryLookup<T> {
        final ResourceKey<? extends Registry<? extends T>> key;
        final Map<ResourceKey<T>, Holder.Reference<T>> refs;

        Fixed(ResourceKey<? extends Registry<? extends T>> key, Map<ResourceKey<T>, Holder.Reference<T>> refs) {
            this.key = key;
            this.refs = refs;
        }

        public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> k) { return Optional.ofNullable(refs.get(k)); }

        /** The game's registry for a key as a lookup: one bound reference per entry. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static <T> Fixed<T> ofRegistry(ResourceKey<? extends Registry<T>> key) {
            MappedRegistry<T> registry = BuiltInRegistries.registry(key);
            Map<ResourceKey<T>, Holder.Reference<T>> refs = new LinkedHashMap<>();
            for (ResourceLocation id : registry.m_6566_()) {
                ResourceKey<T> k = ResourceKey.m_135785_((ResourceKey) key, id);
                Holder.Reference<T> ref = Holder.Reference.m_254896_(null, k);
                ref.m_247654_(registry.m_7745_(id));
                refs.put(k, ref);
            }
            return new Fixed<>(key, refs);
        }

        /** A provider answering every registry key with the game's registry (BuiltInRegistries) as it is now. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public static Provider builtIn() {
            return new Provider() {
                public <T> Optional<RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key) {
                    // This is never empty: an unknown registry key gets a new empty registry
                    // through BuiltInRegistries.registry, whereas a Minecraft provider's lookup
                    // gives Optional.empty for a registry it lacks.
                    return Optional.of((RegistryLookup<T>) ofRegistry((ResourceKey) key));
                }
            };
        }
    }
}
