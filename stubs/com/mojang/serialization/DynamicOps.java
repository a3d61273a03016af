// Stand-in for DataFixerUpper's DynamicOps: how to build and read one data format (JSON, NBT, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    <U> U convertTo(DynamicOps<U> out, T input);
    DataResult<Number> getNumberValue(T input);
    T createNumeric(Number n);
    DataResult<String> getStringValue(T input);
    T createString(String s);
    DataResult<T> mergeToList(T list, T value);
    DataResult<T> mergeToMap(T map, T key, T value);
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);
    T createMap(Stream<Pair<T, T>> map);
    DataResult<Stream<T>> getStream(T input);
    T createList(Stream<T> input);
    T remove(T input, String key);

    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        return prefix == null || prefix.equals(empty()) ? DataResult.success(value) : DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix, value);
    }
    default T emptyMap() { return createMap(Stream.empty()); }
    default T emptyList() { return createList(Stream.empty()); }
    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }
    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
    default Number getNumberValue(T input, Number fallback) { return getNumberValue(input).result().orElse(fallback); }
    default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(s -> MapLike.forMap(s.collect(Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> b, java.util.LinkedHashMap::new)), this));
    }
    default DataResult<Consumer<Consumer<T>>> getList(T input) { return getStream(input).map(s -> c -> s.forEach(c)); }
    default DataResult<ByteBuffer> getByteBuffer(T input) {
        return getStream(input).flatMap(s -> {
            java.util.List<T> l = s.toList();
            ByteBuffer b = ByteBuffer.allocate(l.size());
            for (T t : l) { DataResult<Number> n = getNumberValue(t); if (n.isError()) return DataResult.error(() -> "Some elements are not bytes: " + input); b.put(n.result().get().byteValue()); }
            return DataResult.success(b.flip());
        });
    }
    default T createByteList(ByteBuffer b) { java.util.List<T> l = new java.util.ArrayList<>(); for (int i = 0; i < b.limit(); i++) l.add(createByte(b.get(i))); return createList(l.stream()); }
    default DataResult<IntStream> getIntStream(T input) { return getStream(input).map(s -> s.mapToInt(t -> getNumberValue(t, 0).intValue())); }
    default T createIntList(IntStream s) { return createList(s.mapToObj(this::createInt)); }
    default DataResult<LongStream> getLongStream(T input) { return getStream(input).map(s -> s.mapToLong(t -> getNumberValue(t, 0).longValue())); }
    default T createLongList(LongStream s) { return createList(s.mapToObj(this::createLong)); }
    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(m -> { T v = m.get(key); return v == null ? DataResult.error(() -> "No element " + key + " in the map " + input) : DataResult.success(v); });
    }
    default DataResult<T> mergeToMap(T map, Map<T, T> values) {
        DataResult<T> r = DataResult.success(map);
        for (Map.Entry<T, T> e : values.entrySet()) r = r.flatMap(m -> mergeToMap(m, e.getKey(), e.getValue()));
        return r;
    }
    default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }
    default <U> U convertList(DynamicOps<U> out, T input) { return out.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(out, e))); }
    default <U> U convertMap(DynamicOps<U> out, T input) {
        return out.createMap(getMapValues(input).result().orElse(Stream.empty()).map(e -> Pair.of(convertTo(out, e.getFirst()), convertTo(out, e.getSecond()))));
    }
}
