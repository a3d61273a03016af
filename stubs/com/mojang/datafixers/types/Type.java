// Stand-in for DataFixerUpper's Type: a data-fixer type description (held, never used: no data fixing here).
package com.mojang.datafixers.types;

public abstract class Type<A> {}
