// Stand-in for DataFixerUpper's DataResult: a result, or an error message (maybe with a partial result).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * DataFixerUpper's DataResult also exposes get(), lifecycle(), promotePartial and the apply2
 * combinators; this stub has none of them.
 */
public final class DataResult<R> {
    private final R result;
    private final boolean ok;
    private final Supplier<String> message;
    private final Lifecycle lifecycle;

    private DataResult(R result, boolean ok, Supplier<String> message, Lifecycle lifecycle) { this.result = result; this.ok = ok; this.message = message; this.lifecycle = lifecycle; }

    public static <R> DataResult<R> success(R result) { return success(result, Lifecycle.experimental()); }
    public static <R> DataResult<R> success(R result, Lifecycle lifecycle) { return new DataResult<>(result, true, null, lifecycle); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, false, message, Lifecycle.experimental()); }
    /**
     * DataFixerUpper wraps the partial with Optional.of, so a null partial throws there; this stub
     * accepts null and treats it as no partial.
     */
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, false, message, Lifecycle.experimental()); }

    public Optional<R> result() { return ok ? Optional.ofNullable(result) : Optional.empty(); }
    public Optional<PartialResult<R>> error() { return ok ? Optional.empty() : Optional.of(new PartialResult<>(message, Optional.ofNullable(result))); }
    public DataResult<R> setLifecycle(Lifecycle l) { return new DataResult<>(result, ok, message, l); }
    public DataResult<R> addLifecycle(Lifecycle l) { return setLifecycle(lifecycle.add(l)); }
    public boolean isSuccess() { return ok; }
    public boolean isError() { return !ok; }
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (!ok) onError.accept(message.get());
        return Optional.ofNullable(result);
    }
    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (ok) return result;
        String m = message.get();
        onError.accept(m);
        if (allowPartial && result != null) return result;
        throw new RuntimeException(m);
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new DataResult<>(result == null ? null : f.apply(result), ok, message, lifecycle); }
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (result == null) return new DataResult<>(null, false, message, lifecycle);
        DataResult<T> next = f.apply(result);
        if (ok) return next.addLifecycle(lifecycle);
        Supplier<String> m = next.ok ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.result, false, m, lifecycle.add(next.lifecycle));
    }

    @Override public String toString() { return ok ? "DataResult.Success[" + result + "]" : "DataResult.Error['" + message.get() + "'" + (result == null ? "" : ": " + result) + "]"; }

    public record PartialResult<R>(Supplier<String> messageSupplier, Optional<R> partialResult) {
        public String message() { return messageSupplier.get(); }
    }
}
