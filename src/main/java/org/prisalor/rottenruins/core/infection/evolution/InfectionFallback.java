package org.prisalor.rottenruins.core.infection.evolution;

import java.util.function.DoublePredicate;

public record InfectionFallback<T>(T target, int count,
        DoublePredicate volumeCondition) {
    public InfectionFallback {
        // Counts below 1 are raised to 1.
        if (count < 1) {
            count = 1;
        }
    }

    /**
     * A null condition accepts every volume.
     */
    public boolean matches(double volume) {
        return volumeCondition == null || volumeCondition.test(volume);
    }
}
