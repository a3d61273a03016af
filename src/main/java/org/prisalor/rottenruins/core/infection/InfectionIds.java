package org.prisalor.rottenruins.core.infection;

/**
 * Holds only the shared infection namespace constant; it is never instantiated.
 */
public final class InfectionIds {
    public static final String NAMESPACE = "infcore";

    private InfectionIds() {
    }
}
