/*
 * Holds the single Services implementation the slash engine calls for attack permission,
 * critical-hit damage and client broadcasts. install() succeeds only once and later calls throw.
 * services() throws until install() has run, so installation must come before any slash request.
 */
package org.prisalor.rottenruins.gameplay.combat.slash;

import java.util.Objects;

import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.combat.slash.ISlashWeapon;
import org.prisalor.rottenruins.api.combat.slash.SlashContext;

public final class SlashRuntime {
    /**
     * volatile lets services() read without locking, while the synchronized install() makes the
     * check and assignment atomic.
     */
    private static volatile Services services;

    private SlashRuntime() {}

    public interface Services {
        boolean allowAttack(SlashContext context, LivingEntity target);
        Hit critical(SlashContext context, ISlashWeapon weapon, LivingEntity target, boolean eligible);
        void broadcast(SlashContext context, int sequence, boolean cancelled);
    }

    /**
     * SlashEngine skips non-finite or negative damage, and passes multiplier to onSlashCritical
     * only when critical is true.
     */
    public record Hit(float damage, boolean critical, float multiplier) {}

    public static synchronized void install(Services value) {
        Objects.requireNonNull(value);
        if (services != null)
            throw new IllegalStateException("Slash runtime already installed");
        services = value;
    }

    public static Services services() {
        Services value = services;
        if (value == null)
            throw new IllegalStateException("Slash runtime not installed");
        return value;
    }
}
