// Stand-in for Minecraft's RegistrySetBuilder: registry keys with their bootstraps; building runs them and hands out the entries and a lookup.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistrySetBuilder {
    private final List<Stub<?>> stubs = new ArrayList<>();

    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        /** run (the project only passes lambdas and method references) */
        void run(BootstapContext<T> context);
    }

    private record Stub<T>(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, RegistryBootstrap<T> bootstrap) {}

    /** add */
    public <T> RegistrySetBuilder m_255162_(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, RegistryBootstrap<T> bootstrap) {
        stubs.add(new Stub<>(key, lifecycle, bootstrap));
        return this;
    }

    /** add */
    public <T> RegistrySetBuilder m_254916_(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        return m_255162_(key, Lifecycle.stable(), bootstrap);
    }

    /** What building gives: a lookup (the builder's registries over base) and each registry's entries in registration order. */
    public record Built(HolderLookup.Provider lookup, Map<ResourceLocation, Map<ResourceKey<?>, Object>> entries) {}

    /** Stand-in for buildPatch: runs every bootstrap; lookups of registries not in this builder go to base. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Built build(HolderLookup.Provider base) {
        // Minecraft's buildPatch takes a RegistryAccess and a base provider and returns only a
        // lookup provider. This method takes one base provider and also returns the raw values,
        // keyed by registry id and then by entry key, in registration order.
        Map<ResourceLocation, Map<ResourceKey<?>, Holder.Reference<?>>> refs = new LinkedHashMap<>();
        Map<ResourceLocation, Map<ResourceKey<?>, Object>> values = new LinkedHashMap<>();
        for (Stub<?> s : stubs) {
            refs.put(s.key().m_135782_(), new LinkedHashMap<>());
            values.put(s.key().m_135782_(), new LinkedHashMap<>());
        }
        for (Stub<?> s : stubs) {
            Map<ResourceKey<?>, Holder.Reference<?>> own = refs.get(s.key().m_135782_());
            Map<ResourceKey<?>, Object> ownValues = values.get(s.key().m_135782_());
            ((RegistryBootstrap) s.bootstrap()).run(new BootstapContext<Object>() {
                public Holder.Reference<Object> m_255272_(ResourceKey<Object> key, Object value) {
                    if (ownValues.containsKey(key)) throw new IllegalStateException("Duplicate registration for " + key);
                    Holder.Reference<Object> ref = (Holder.Reference<Object>) own.computeIfAbsent(key, k -> Holder.Reference.m_254896_(null, (ResourceKey) k));
                    ref.m_247654_(value);
                    ownValues.put(key, value);
                    return ref;
                }

                public <S> HolderGetter<S> m_255420_(ResourceKey<? extends Registry<? extends S>> registryKey) {
                    Map<ResourceKey<?>, Holder.Reference<?>> other = refs.get(registryKey.m_135782_());
                    if (other == null) return base.m_255025_(registryKey);
                    return key -> Optional.of((Holder.Reference<S>) other.computeIfAbsent(key, k -> Holder.Reference.m_254896_(null, (ResourceKey) k)));
                }
            });
        }
        Map<ResourceLocation, HolderLookup.RegistryLookup<?>> lookups = new LinkedHashMap<>();
        for (Stub<?> s : stubs) {
            Map<ResourceKey<?>, Holder.Reference<?>> own = refs.get(s.key().m_135782_());
            List<ResourceKey<?>> unbound = own.keySet().stream().filter(k -> !values.get(s.key().m_135782_()).containsKey(k)).toList();
            if (!unbound.isEmpty()) throw new IllegalStateException("Unbound values in registry " + s.key().m_135782_() + ": " + unbound);
            lookups.put(s.key().m_135782_(), new HolderLookup.Fixed(s.key(), own));
        }
        HolderLookup.Provider lookup = new HolderLookup.Provider() {
            public <T> Optional<HolderLookup.RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<? extends T>> key) {
                HolderLookup.RegistryLookup<?> l = lookups.get(key.m_135782_());
                return l != null ? Optional.of((HolderLookup.RegistryLookup<T>) l) : base.m_254861_(key);
            }
        };
        return new Built(lookup, values);
    }
}
