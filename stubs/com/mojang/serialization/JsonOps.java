// Stand-in for DataFixerUpper's JsonOps: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.*;
import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Only the plain instance exists here. DataFixerUpper's JsonOps also has COMPRESSED, built
     * with compressed set to true, and only that instance makes the compressed checks below take
     * effect.
     */
    public static final JsonOps INSTANCE = new JsonOps(false);
    private final boolean compressed;

    protected JsonOps(boolean compressed) { this.compressed = compressed; }

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public <U> U convertTo(DynamicOps<U> out, JsonElement in) {
        if (in instanceof JsonObject) return convertMap(out, in);
        if (in instanceof JsonArray) return convertList(out, in);
        if (in instanceof JsonNull) return out.empty();
        JsonPrimitive p = in.getAsJsonPrimitive();
        if (p.isString()) return out.createString(p.getAsString());
        if (p.isBoolean()) return out.createBoolean(p.getAsBoolean());
        java.math.BigDecimal d = p.getAsBigDecimal();
        try {
            long l = d.longValueExact();
            if ((byte) l == l) return out.createByte((byte) l);
            if ((short) l == l) return out.createShort((short) l);
            if ((int) l == l) return out.createInt((int) l);
            return out.createLong(l);
        } catch (ArithmeticException e) {
            double v = d.doubleValue();
            return (float) v == v ? out.createFloat((float) v) : out.createDouble(v);
        }
    }
    @Override public DataResult<Number> getNumberValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) {
            if (p.isNumber()) return DataResult.success(p.getAsNumber());
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
            if (compressed && p.isString()) { try { return DataResult.success(Integer.parseInt(p.getAsString())); } catch (NumberFormatException ignored) { } }
        }
        return DataResult.error(() -> "Not a number: " + in);
    }
    @Override public JsonElement createNumeric(Number n) { return new JsonPrimitive(n); }
    @Override public DataResult<Boolean> getBooleanValue(JsonElement in) {
        if (in instanceof JsonPrimitive p) {
            if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
            if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
        }
        return DataResult.error(() -> "Not a boolean: " + in);
    }
    @Override public JsonElement createBoolean(boolean v) { return new JsonPrimitive(v); }
    @Override public DataResult<String> getStringValue(JsonElement in) {
        if (in instanceof JsonPrimitive p && (p.isString() || p.isNumber() && compressed)) return DataResult.success(p.getAsString());
        return DataResult.error(() -> "Not a string: " + in);
    }
    @Override public JsonElement createString(String s) { return new JsonPrimitive(s); }
    @Override public DataResult<JsonElement> mergeToList(JsonElement list, JsonElement value) {
        if (!(list instanceof JsonArray) && list != empty()) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        JsonArray a = new JsonArray();
        if (list instanceof JsonArray l) a.addAll(l);
        a.add(value);
        return DataResult.success(a);
    }
    @Override public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        if (!(map instanceof JsonObject) && map != empty()) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof JsonPrimitive kp) || !kp.isString() && !compressed) return DataResult.error(() -> "key is not a string: " + key, map);
        JsonObject o = new JsonObject();
        if (map instanceof JsonObject m) m.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.add(key.getAsString(), value);
        return DataResult.success(o);
    }
    @Override public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement in) {
        if (!(in instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + in);
        return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue() instanceof JsonNull ? null : e.getValue())));
    }
    @Override public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
        JsonObject o = new JsonObject();
        map.forEach(p -> o.add(p.getFirst().getAsString(), p.getSecond()));
        return o;
    }
    @Override public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        if (in instanceof JsonArray a) return DataResult.success(StreamSupport.stream(a.spliterator(), false).map(e -> e instanceof JsonNull ? null : e));
        return DataResult.error(() -> "Not a json array: " + in);
    }
    @Override public JsonElement createList(Stream<JsonElement> in) { JsonArray a = new JsonArray(); in.forEach(a::add); return a; }
    @Override public String toString() { return "JSON"; }
}
