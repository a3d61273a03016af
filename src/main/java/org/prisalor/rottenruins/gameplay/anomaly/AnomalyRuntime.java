/*
 * Keeps the single Services instance that AnomalyEngine calls for state, progress and attack
 * lookups. It is set once with install and read with services, which fails until install has run.
 */
package org.prisalor.rottenruins.gameplay.anomaly;

import java.util.Objects;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.anomaly.AnomalyAttack;
import org.prisalor.rottenruins.api.anomaly.AnomalyType;
import org.prisalor.rottenruins.core.anomaly.AnomalyState;

/** Holds the anomaly services, which may be installed only once. */
public final class AnomalyRuntime {
    public interface Services {
        /** The entity's progress, or null when it carries none. */
        AnomalyState<AnomalyType> state(LivingEntity entity);

        /** Adds progress and reports whether the maximum is reached. */
        boolean addProgress(LivingEntity entity, AnomalyType type, int amount);

        /** The anomaly attack a damage source carries, or null. */
        AnomalyAttack attack(DamageSource source);
    }

    /**
     * Volatile so a value set by install is seen by threads that read it through services without
     * locking.
     */
    private static volatile Services services;

    private AnomalyRuntime() {}

    public static synchronized void install(Services value) {
        Objects.requireNonNull(value);
        // A second install throws and keeps the first services in place, even when the value
        // passed is the same one.
        if (services != null) throw new IllegalStateException("Anomaly runtime already installed");
        services = value;
    }

    public static Services services() {
        Services value = services;
        if (value == null) throw new IllegalStateException("Anomaly runtime not installed");
        return value;
    }
}
