/*
 * Holds one process-wide Services implementation that gameplay code reaches through static calls,
 * for example the difficulty lookups in DifficultyHelper. install must run once before any call to
 * services(): services() throws IllegalStateException while nothing is installed, and a second
 * install throws as well.
 */
package org.prisalor.rottenruins.gameplay.infection;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

import org.prisalor.rottenruins.api.infection.event.BlockSpreadEvent;
import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;

public final class InfectionRuntime {
    /**
     * Volatile so services() can read it without locking and still see the value published by the
     * synchronized install.
     */
    private static volatile Services services;

    private InfectionRuntime() {
    }

    public static synchronized void install(Services value) {
        // Rejecting null first keeps null as the only marker for "not installed", so services()
        // and the second-install check stay reliable.
        Objects.requireNonNull(value, "services");
        if (services != null) {
            throw new IllegalStateException("Infection runtime already installed");
        }
        services = value;
    }

    public static Services services() {
        Services value = services;
        if (value == null) {
            throw new IllegalStateException("Infection runtime not installed");
        }
        return value;
    }

    public interface Services {
        ResourceLocation entityId(EntityType<?> type);

        EntityType<?> entity(ResourceLocation id);

        ResourceLocation blockId(Block block);

        Block block(ResourceLocation id);

        boolean beforeSpread(BlockSpreadEvent.Pre event);

        void afterSpread(BlockSpreadEvent.Post event);

        void afterEvolution(EntityEvolveEvent event);

        ResourceLocation difficulty(ServerLevel level);

        boolean changeDifficulty(ServerLevel level, ResourceLocation difficulty);
    }
}
