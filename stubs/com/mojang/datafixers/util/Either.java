// Stand-in for DataFixerUpper's Either: a left or a right value.
package com.mojang.datafixers.util;

import java.util.function.Function;

/**
 * DataFixerUpper's Either also offers left()/right() optionals, ifLeft/ifRight, mapLeft/mapRight
 * and swap; this stub offers only map.
 */
public abstract class Either<L, R> {
    private Either() {}

    public static <L, R> Either<L, R> left(L v) { return new Side<>(v, true); }
    public static <L, R> Either<L, R> right(R v) { return new Side<>(v, false); }

    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

    private static final class Side<L, R> extends Either<L, R> {
        private final Object value;
        private final boolean isLeft;
        Side(Object value, boolean isLeft) { this.value = value; this.isLeft = isLeft; }
        @SuppressWarnings("unchecked") public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return isLeft ? l.apply((L) value) : r.apply((R) value); }
        @Override public boolean equals(Object o) { return o instanceof Side<?, ?> s && s.isLeft == isLeft && java.util.Objects.equals(s.value, value); }
        @Override public int hashCode() { return java.util.Objects.hashCode(value) * 2 + (isLeft ? 1 : 0); }
        @Override public String toString() { return (isLeft ? "Left[" : "Right[") + value + "]"; }
    }
}
