// Stand-in for Minecraft's HolderSet: a list of holders, given directly or named by a tag (read from the registry's tags).
package net.minecraft.core;

import com.mojang.datafixers.util.Either;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    /** contents */ List<Holder<T>> contents();
    /** unwrap */ Either<TagKey<T>, List<Holder<T>>> m_203440_();
    /** unwrapKey */ Optional<TagKey<T>> m_245234_();

    /** stream */ default Stream<Holder<T>> m_203614_() { return contents().stream(); }
    /** size */ default int m_203632_() { return contents().size(); }
    /** get */ default Holder<T> m_203662_(int i) { return contents().get(i); }
    /** contains */ default boolean m_203333_(Holder<T> h) { return contents().contains(h); }
    /** getRandomElement */ default Optional<Holder<T>> m_213653_(RandomSource r) { List<Holder<T>> c = contents(); return c.isEmpty() ? Optional.empty() : Optional.of(c.get(r.m_188503_(c.size()))); }
    /** canSerializeIn */ default boolean m_207277_(HolderOwner<T> owner) { return true; }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    /** direct */ @SafeVarargs static <T> Direct<T> m_205809_(Holder<T>... holders) { return new Direct<>(Arrays.asList(holders)); }
    /** direct */ static <T> Direct<T> m_205800_(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }
    /** direct */ @SafeVarargs static <E, T> Direct<T> m_205806_(Function<E, Holder<T>> f, E... values) { return new Direct<>(Stream.of(values).map(f).toList()); }
    /** emptyNamed */ static <T> Named<T> m_255229_(HolderOwner<T> owner, TagKey<T> key) { return new Named<>(owner, key); }

    /** Stand-in for HolderSet.Direct. */
    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;
        Direct(List<Holder<T>> contents) { this.contents = List.copyOf(contents); }
        public List<Holder<T>> contents() { return contents; }
        public Either<TagKey<T>, List<Holder<T>>> m_203440_() { return Either.right(contents); }
        public Optional<TagKey<T>> m_245234_() { return Optional.empty(); }
        @Override public String toString() { return "DirectSet[" + contents + "]"; }
    }

    /** Stand-in for HolderSet.Named: the entries its tag lists in the tag's registry. */
    class Named<T> implements HolderSet<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        Named(HolderOwner<T> owner, TagKey<T> key) { this.owner = owner; this.key = key; }
        /** key */ public TagKey<T> m_205839_() { return key; }
        public List<Holder<T>> contents() {
            MappedRegistry<T> r = BuiltInRegistries.registry(key.f_203867_());
            return r.tagIds(key).stream().map(id -> r.m_203636_(net.minecraft.resources.ResourceKey.m_135785_(key.f_203867_(), id))).flatMap(Optional::stream).<Holder<T>>map(h -> h).toList();
        }
        public Either<TagKey<T>, List<Holder<T>>> m_203440_() { return Either.left(key); }
        public Optional<TagKey<T>> m_245234_() { return Optional.of(key); }
        @Override public boolean m_207277_(HolderOwner<T> o) { return owner == null || owner.m_254921_(o); }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents(); }
    }
}
