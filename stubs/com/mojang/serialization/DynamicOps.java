// Stand-in for DataFixerUpper's DynamicOps: how to build and read one data format (JSON, NBT, ...).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Collectors;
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
    /**
     * When two entries share a key, the last one wins here, while DataFixerUpper's getMap fails
     * with an error about building the map.
     */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(s -> MapLike.forMap(s.collect(Collectors.toMap(Pair::getFirst, Pair::getSecond, (a, b) -> b, java.util.LinkedHashMap::new)), this));
    }
    default RecordBuilder<T> mapBuilder() { return new RecordBuilder.MapBuilder<>(this); }
    default <U> U convertList(DynamicOps<U> out, T input) { return out.createList(getStream(input).result().orElse(Stream.empty()).map(e -> convertTo(out, e))); }
    default <U> U convertMap(DynamicOps<U> out, T input) {
        return out.createMap(getMapValues(input).result().orElse(Stream.empty()).map(e -> Pair.of(convertTo(out, e.getFirst()), convertTo(out, e.getSecond()))));
    }
}
