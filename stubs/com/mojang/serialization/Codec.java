// Stand-in for DataFixerUpper's Codec: encodes a value into a data format and decodes it back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                return v == null ? DataResult.error(() -> "No key " + name + " in " + input) : self.parse(ops, v);
            }
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) { return prefix.add(name, self.encodeStart(ops, input)); }
            public String toString() { return self + "[" + name + "]"; }
        };
    }
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T v = input.get(name);
                if (v == null) return DataResult.success(Optional.empty());
                DataResult<A> r = self.parse(ops, v);
                return r.result().isPresent() ? r.map(Optional::of) : DataResult.success(Optional.empty());
            }
            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? prefix.add(name, self.encodeStart(ops, input.get())) : prefix;
            }
        };
    }
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }
    default Codec<List<A>> listOf() { return list(this); }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }
    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix)); }
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }
            // Every mapped codec prints as [xmapped] here, where DataFixerUpper prints
            // [flatXmapped] or [comapFlatMapped] for those two.
            public String toString() { return self + "[xmapped]"; }
        };
    }
    /**
     * Returns the codec unchanged; DataFixerUpper's stable gives a copy tagged with a stable
     * lifecycle.
     */
    default Codec<A> stable() { return this; }

    /** dispatch: a "type" field picks the codec of the rest (inline for map codecs, else under "value"). */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }
    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends Codec<? extends E>> codec) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
                T t = input.get(typeKey);
                if (t == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
                return self.parse(ops, t).flatMap(a -> {
                    Codec<E> c = (Codec<E>) codec.apply(a);
                    if (c instanceof MapCodec.MapCodecCodec<E> mc) return mc.codec().decode(ops, input);
                    T v = input.get("value");
                    return v == null ? DataResult.error(() -> "Input does not have a \"value\" entry: " + input) : c.parse(ops, v);
                });
            }
            public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                A a = type.apply(input);
                Codec<E> c = (Codec<E>) codec.apply(a);
                prefix.add(typeKey, self.encodeStart(ops, a));
                if (c instanceof MapCodec.MapCodecCodec<E> mc) return mc.codec().encode(input, ops, prefix);
                return prefix.add("value", c.encodeStart(ops, input));
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<>() {
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                // Stops at the first element that fails and returns only its error; DataFixerUpper
                // encodes every element and reports the errors together with a partial list.
                for (A a : input) { DataResult<T> r = element.encodeStart(ops, a); if (r.isError()) return r; out.add(r.result().orElseThrow()); }
                DataResult<T> acc = DataResult.success(prefix == null || prefix.equals(ops.empty()) ? ops.emptyList() : prefix);
                for (T t : out) acc = acc.flatMap(l -> ops.mergeToList(l, t));
                return acc;
            }
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    // Ends at the first element that fails, with no partial list; DataFixerUpper
                    // decodes every element and keeps the good ones as a partial result.
                    for (T t : (Iterable<T>) s::iterator) { DataResult<A> r = element.parse(ops, t); if (r.isError()) return DataResult.error(() -> r.error().get().message()); out.add(r.result().orElse(null)); }
                    // The second half of the pair is the whole input here, where DataFixerUpper
                    // gives the elements that failed.
                    return DataResult.success(Pair.of(List.copyOf(out), input));
                });
            }
            public String toString() { return "ListCodec[" + element + "]"; }
        };
    }
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                RecordBuilder<T> b = ops.mapBuilder();
                // A key that fails to encode becomes ops.empty() and its error is dropped, where
                // DataFixerUpper carries that error into the result.
                input.forEach((k, v) -> b.add(key.encodeStart(ops, k).result().orElse(ops.empty()), value.encodeStart(ops, v)));
                return b.build(prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix);
            }
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(s -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> e : (Iterable<Pair<T, T>>) s::iterator) {
                        DataResult<K> k = key.parse(ops, e.getFirst()); DataResult<V> v = value.parse(ops, e.getSecond());
                        // One bad entry fails the whole map with no partial result; DataFixerUpper
                        // keeps the good entries and reports the bad ones.
                        if (k.isError() || v.isError()) return DataResult.error(() -> "Bad map entry " + e);
                        out.put(k.result().get(), v.result().get());
                    }
                    return DataResult.success(Pair.of(Map.copyOf(out), input));
                });
            }
        };
    }
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) { return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix)); }
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> l = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                return l.isSuccess() ? l : second.decode(ops, input).map(p -> p.mapFirst(Either::right));
            }
        };
    }
    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }
    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
        return new Codec<>() {
            // The supplier is called on every encode and decode here; DataFixerUpper calls it once
            // and keeps the codec.
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return delegate.get().encode(input, ops, prefix); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return delegate.get().decode(ops, input); }
        };
    }
    static Codec<Integer> intRange(int min, int max) { return INT.flatXmap(range(min, max), range(min, max)); }
    static Codec<Float> floatRange(float min, float max) { return FLOAT.flatXmap(range(min, max), range(min, max)); }
    private static <N extends Number & Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
    }

    private static <A> Codec<A> primitive(String name, Function2<A> decode, Enc<A> encode) {
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return ops.mergeToPrimitive(prefix, encode.make(ops, input)); }
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return decode.read(ops, input).map(a -> Pair.of(a, ops.empty())); }
            public String toString() { return name; }
        };
    }
    /** Reads a primitive. */ interface Function2<A> { <T> DataResult<A> read(DynamicOps<T> ops, T input); }
    /** Writes a primitive. */ interface Enc<A> { <T> T make(DynamicOps<T> ops, A value); }

    Codec<Boolean> BOOL = primitive("Bool", new Function2<>() { public <T> DataResult<Boolean> read(DynamicOps<T> o, T i) { return o.getBooleanValue(i); } }, new Enc<>() { public <T> T make(DynamicOps<T> o, Boolean v) { return o.createBoolean(v); } });
    Codec<Integer> INT = primitive("Int", new Function2<>() { public <T> DataResult<Integer> read(DynamicOps<T> o, T i) { return o.getNumberValue(i).map(Number::intValue); } }, new Enc<>() { public <T> T make(DynamicOps<T> o, Integer v) { return o.createInt(v); } });
    Codec<Long> LONG = primitive("Long", new Function2<>() { public <T> DataResult<Long> read(DynamicOps<T> o, T i) { return o.getNumberValue(i).map(Number::longValue); } }, new Enc<>() { public <T> T make(DynamicOps<T> o, Long v) { return o.createLong(v); } });
    Codec<Float> FLOAT = primitive("Float", new Function2<>() { public <T> DataResult<Float> read(DynamicOps<T> o, T i) { return o.getNumberValue(i).map(Number::floatValue); } }, new Enc<>() { public <T> T make(DynamicOps<T> o, Float v) { return o.createFloat(v); } });
    Codec<Double> DOUBLE = primitive("Double", new Function2<>() { public <T> DataResult<Double> read(DynamicOps<T> o, T i) { return o.getNumberValue(i).map(Number::doubleValue); } }, new Enc<>() { public <T> T make(DynamicOps<T> o, Double v) { return o.createDouble(v); } });
    Codec<String> STRING = primitive("String", new Function2<>() { public <T> DataResult<String> read(DynamicOps<T> o, T i) { return o.getStringValue(i); } }, new Enc<>() { public <T> T make(DynamicOps<T> o, String v) { return o.createString(v); } });
}
