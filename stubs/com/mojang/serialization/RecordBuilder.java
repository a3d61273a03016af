// Stand-in for DataFixerUpper's RecordBuilder: collects map entries (or the first error) and builds the map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();
    RecordBuilder<T> add(T key, DataResult<T> value);
    RecordBuilder<T> withErrorsFrom(DataResult<?> result);
    DataResult<T> build(T prefix);
    default RecordBuilder<T> add(String key, DataResult<T> value) { return add(ops().createString(key), value); }

    /** The plain builder: entries in order, merged into the prefix with DynamicOps.mergeToMap. */
    final class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        private DataResult<?> error;

        public MapBuilder(DynamicOps<T> ops) { this.ops = ops; }
        public DynamicOps<T> ops() { return ops; }
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            if (value.isError()) return withErrorsFrom(value);
            entries.put(key, value.result().orElseThrow());
            return this;
        }
        /**
         * Only the first error is kept, and build returns it with no partial map. DataFixerUpper's
         * MapBuilder joins every error message and keeps the built map as a partial result.
         */
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) { if (error == null && result.isError()) error = result; return this; }
        public DataResult<T> build(T prefix) {
            if (error != null) return DataResult.error(() -> error.error().get().message());
            DataResult<T> r = DataResult.success(prefix);
            for (Map.Entry<T, T> e : entries.entrySet()) r = r.flatMap(m -> ops.mergeToMap(m, e.getKey(), e.getValue()));
            return r;
        }
    }
}
