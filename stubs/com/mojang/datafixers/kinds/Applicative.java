// Stand-in for DataFixerUpper's Applicative: combines several App values into one (what Products.apply needs).
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> extends K1 {
    /** Combines the parts in order, handing their values to combine. */
    <R> App<F, R> apN(List<? extends App<F, ?>> parts, Function<Object[], R> combine);

    interface Mu extends K1 {}
}
