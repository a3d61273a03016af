// Stand-in for DataFixerUpper's Lifecycle: stable, experimental or deprecated.
package com.mojang.serialization;

/**
 * Unlike DataFixerUpper, this stub has no deprecated lifecycle.
 */
public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle("Stable"), EXPERIMENTAL = new Lifecycle("Experimental");
    private final String name;

    private Lifecycle(String name) { this.name = name; }

    public static Lifecycle stable() { return STABLE; }
    public static Lifecycle experimental() { return EXPERIMENTAL; }
    public Lifecycle add(Lifecycle other) { return this == EXPERIMENTAL || other == EXPERIMENTAL ? EXPERIMENTAL : this != STABLE ? this : other; }
    @Override public String toString() { return name; }
}
