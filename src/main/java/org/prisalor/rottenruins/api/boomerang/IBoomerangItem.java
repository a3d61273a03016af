package org.prisalor.rottenruins.api.boomerang;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Backend for an item whose normal use throws a boomerang.
 *
 * <p>This interface supplies technical item parameters and behaviour hooks.</p>
 */
public interface IBoomerangItem {

    /**
     * How a throw is paid for.
     */
    default BoomerangConsumption consumptionMode(ItemStack stack) {
        // By default every throw costs durability, in the amount given by consumptionCost (1
        // here).
        return BoomerangConsumption.DURABILITY;
    }

    /** Durability amount or item count requested by {@link #consumptionMode(ItemStack)}. */
    default int consumptionCost(ItemStack stack) {
        return 1;
    }

    /**
     * Tick values assume 20 ticks per second: a cooldown of 30 is 1.5 s.
     */
    default int cooldownTicks(ItemStack stack) {
        return 30;
    }

    default float throwDamage(ItemStack stack) {
        return 6.0f;
    }

    default double outboundSpeed(ItemStack stack) {
        return 0.9;
    }

    default double returnSpeed(ItemStack stack) {
        return 1.2;
    }

    /**
     * With the defaults the outbound leg lasts 0.8 s and the lifetime cap is 8 s.
     */
    default int outboundTicks(ItemStack stack) {
        return 16;
    }

    default int maxLifetimeTicks(ItemStack stack) {
        return 160;
    }

    /** Optional particle trail; {@code null} for none. */
    default ParticleOptions trailParticle(ItemStack stack) {
        return null;
    }

    default void onThrown(BoomerangFlight projectile, Player player, ItemStack stack) {
    }

    default void onEntityHit(
            BoomerangFlight projectile,
            ItemStack stack,
            EntityHitResult hit,
            boolean damaged
    ) {
    }

    default void onBlockHit(BoomerangFlight projectile, ItemStack stack, BlockHitResult hit) {
    }

    default void onReturned(BoomerangFlight projectile, Player player, ItemStack stack) {
    }
}
