// Stand-in for Minecraft's Holder: a registry entry (by key, bound to its value) or a direct value; answers tag membership from the registry's tags.
package net.minecraft.core;

import java.util.Objects;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */ T m_203334_();
    /** isBound */ boolean m_203633_();
    /** unwrapKey */ Optional<ResourceKey<T>> m_203543_();
    /** is(key) */ default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k == key).orElse(false); }
    /** is(tag): asks the tag store of the tag's registry */
    default boolean m_203656_(TagKey<T> tag) {
        MappedRegistry<T> r = BuiltInRegistries.registry(tag.f_203867_());
        Optional<ResourceKey<T>> k = m_203543_();
        ResourceLocation id = k.isPresent() ? k.get().m_135782_() : m_203633_() ? r.m_7981_(m_203334_()) : null;
        return id != null && r.tagIds(tag).contains(id);
    }

    /** direct */ static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    /** Stand-in for Holder.Direct: a value with no key. */
    record Direct<T>(T value) implements Holder<T> {
        public T m_203334_() { return value; }
        public boolean m_203633_() { return true; }
        public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
        @Override public String toString() { return "Direct{" + value + "}"; }
    }

    /** Stand-in for Holder.Reference: a registry key, bound to its value once known. */
    class Reference<T> implements Holder<T> {
        @Nullable private final HolderOwner<T> owner;
        @Nullable private ResourceKey<T> key;
        @Nullable private T value;

        protected Reference(@Nullable HolderOwner<T> owner, @Nullable ResourceKey<T> key, @Nullable T value) { this.owner = owner; this.key = key; this.value = value; }

        /** createStandAlone */ public static <T> Reference<T> m_254896_(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }
        /** bindValue */ public void m_247654_(T v) { value = v; }
        @Override public T m_203334_() { if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner); return value; }
        @Override public boolean m_203633_() { return key != null && value != null; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
        @Override public boolean equals(Object o) { return this == o || o instanceof Reference<?> r && key != null && key == r.key && Objects.equals(value, r.value); }
        @Override public int hashCode() { return Objects.hashCode(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
