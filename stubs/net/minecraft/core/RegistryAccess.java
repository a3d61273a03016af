// Stand-in for Minecraft's RegistryAccess: looks registries up by key; every registry (built-in or data-driven) lives in BuiltInRegistries.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    /** EMPTY */
    RegistryAccess.Frozen f_243945_ = new Frozen() {};

    /** registry */ default <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) { return Optional.of(m_175515_(key)); }
    /** registryOrThrow */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { return (Registry<E>) BuiltInRegistries.registry((ResourceKey) key); }
    /** registries */
    default Stream<RegistryEntry<?>> m_206193_() { return BuiltInRegistries.all().stream().map(RegistryAccess::entry); }
    /** freeze */ default Frozen m_203557_() { return f_243945_; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RegistryEntry<?> entry(MappedRegistry<?> r) { return new RegistryEntry(r.m_123023_(), r); }

    /** Stand-in for RegistryAccess.Frozen. */ interface Frozen extends RegistryAccess {}
    /** Stand-in for RegistryAccess.RegistryEntry: a key and its registry. */
    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {}
}
