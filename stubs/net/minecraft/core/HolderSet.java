// Stand-in for Minecraft's HolderSet: a list of holders, given directly or named by a tag (read from the registry's tags).
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    /** contents */ List<Holder<T>> contents();

    /** stream */ default Stream<Holder<T>> m_203614_() { return contents().stream(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    /** direct */ @SafeVarargs static <T> Direct<T> m_205809_(Holder<T>... holders) { return new Direct<>(Arrays.asList(holders)); }
    /** direct */ static <T> Direct<T> m_205800_(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }
    /** emptyNamed */ static <T> Named<T> m_255229_(HolderOwner<T> owner, TagKey<T> key) { return new Named<>(owner, key); }

    /** Stand-in for HolderSet.Direct. */
    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;
        Direct(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        public List<Holder<T>> contents() { return contents; }
        @Override public String toString() { return "DirectSet[" + contents + "]"; }
    }

    /** Stand-in for HolderSet.Named: the entries its tag lists in the tag's registry. */
    class Named<T> implements HolderSet<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        Named(HolderOwner<T> owner, TagKey<T> key) { this.owner = owner; this.key = key; }
        /**
         * The contents are read from the registry's tag store on every call and are never bound,
         * and the owner is ignored. Minecraft's emptyNamed set stays empty until its tag is bound.
         */
        public List<Holder<T>> contents() {
            MappedRegistry<T> r = BuiltInRegistries.registry(key.f_203867_());
            return r.tagIds(key).stream().map(id -> r.m_203636_(net.minecraft.resources.ResourceKey.m_135785_(key.f_203867_(), id))).flatMap(Optional::stream).<Holder<T>>map(h -> h).toList();
        }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents(); }
    }
}
