// Stand-in for DataFixerUpper's Either: a left or a right value.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class Either<L, R> {
    private Either() {}

    public static <L, R> Either<L, R> left(L v) { return new Side<>(v, true); }
    public static <L, R> Either<L, R> right(R v) { return new Side<>(v, false); }

    public abstract Optional<L> left();
    public abstract Optional<R> right();
    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);
    public <C, D> Either<C, D> mapBoth(Function<? super L, ? extends C> l, Function<? super R, ? extends D> r) { return map(a -> left(l.apply(a)), b -> right(r.apply(b))); }
    public <C> Either<C, R> mapLeft(Function<? super L, ? extends C> f) { return map(a -> left(f.apply(a)), Either::right); }
    public <C> Either<L, C> mapRight(Function<? super R, ? extends C> f) { return map(Either::left, b -> right(f.apply(b))); }
    public Either<L, R> ifLeft(Consumer<? super L> c) { left().ifPresent(c); return this; }
    public Either<L, R> ifRight(Consumer<? super R> c) { right().ifPresent(c); return this; }
    public L orThrow() { return left().orElseThrow(() -> new RuntimeException(String.valueOf(right().orElse(null)))); }

    private static final class Side<L, R> extends Either<L, R> {
        private final Object value;
        private final boolean isLeft;
        Side(Object value, boolean isLeft) { this.value = value; this.isLeft = isLeft; }
        @SuppressWarnings("unchecked") public Optional<L> left() { return isLeft ? Optional.of((L) value) : Optional.empty(); }
        @SuppressWarnings("unchecked") public Optional<R> right() { return isLeft ? Optional.empty() : Optional.of((R) value); }
        @SuppressWarnings("unchecked") public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return isLeft ? l.apply((L) value) : r.apply((R) value); }
        @Override public boolean equals(Object o) { return o instanceof Side<?, ?> s && s.isLeft == isLeft && java.util.Objects.equals(s.value, value); }
        @Override public int hashCode() { return java.util.Objects.hashCode(value) * 2 + (isLeft ? 1 : 0); }
        @Override public String toString() { return (isLeft ? "Left[" : "Right[") + value + "]"; }
    }
}
