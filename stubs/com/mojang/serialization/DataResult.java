// Stand-in for DataFixerUpper's DataResult: a result, or an error message (maybe with a partial result).
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    private final R result;
    private final boolean ok;
    private final Supplier<String> message;
    private final Lifecycle lifecycle;

    private DataResult(R result, boolean ok, Supplier<String> message, Lifecycle lifecycle) { this.result = result; this.ok = ok; this.message = message; this.lifecycle = lifecycle; }

    public static <R> DataResult<R> success(R result) { return success(result, Lifecycle.experimental()); }
    public static <R> DataResult<R> success(R result, Lifecycle lifecycle) { return new DataResult<>(result, true, null, lifecycle); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, false, message, Lifecycle.experimental()); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, false, message, Lifecycle.experimental()); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial, Lifecycle lifecycle) { return new DataResult<>(partial, false, message, lifecycle); }
    public static <R> DataResult<R> error(Supplier<String> message, Lifecycle lifecycle) { return new DataResult<>(null, false, message, lifecycle); }

    public Optional<R> result() { return ok ? Optional.ofNullable(result) : Optional.empty(); }
    public Optional<PartialResult<R>> error() { return ok ? Optional.empty() : Optional.of(new PartialResult<>(message, Optional.ofNullable(result))); }
    public Either<R, PartialResult<R>> get() { return ok ? Either.left(result) : Either.right(new PartialResult<>(message, Optional.ofNullable(result))); }
    public Lifecycle lifecycle() { return lifecycle; }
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
    public R getOrThrow() { if (ok) return result; throw new IllegalStateException(message.get()); }
    public R resultOrThrow() { return getOrThrow(); }
    public R getPartialOrThrow() { if (result != null) return result; throw new IllegalStateException(message.get()); }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return new DataResult<>(result == null ? null : f.apply(result), ok, message, lifecycle); }
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        if (result == null) return new DataResult<>(null, false, message, lifecycle);
        DataResult<T> next = f.apply(result);
        if (ok) return next.addLifecycle(lifecycle);
        Supplier<String> m = next.ok ? message : () -> message.get() + "; " + next.message.get();
        return new DataResult<>(next.result, false, m, lifecycle.add(next.lifecycle));
    }
    public DataResult<R> mapError(UnaryOperator<String> f) { return ok ? this : new DataResult<>(result, false, () -> f.apply(message.get()), lifecycle); }
    public DataResult<R> promotePartial(Consumer<String> onError) {
        if (ok) return this;
        onError.accept(message.get());
        return result != null ? success(result, lifecycle) : this;
    }
    public <R2, S> DataResult<S> apply2(BiFunction<R, R2, S> f, DataResult<R2> second) { return flatMap(a -> second.map(b -> f.apply(a, b))); }
    /** Combines two results: the values when both succeed, else the joined errors. */
    public <R2, S> DataResult<S> apply2stable(BiFunction<R, R2, S> f, DataResult<R2> second) { return apply2(f, second); }

    @Override public String toString() { return ok ? "DataResult.Success[" + result + "]" : "DataResult.Error['" + message.get() + "'" + (result == null ? "" : ": " + result) + "]"; }

    public record PartialResult<R>(Supplier<String> messageSupplier, Optional<R> partialResult) {
        public String message() { return messageSupplier.get(); }
    }
}
