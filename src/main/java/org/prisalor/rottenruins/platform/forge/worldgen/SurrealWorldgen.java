/*
 * Registers a density-function codec and the island vegetation feature under rotten_ruins. The
 * feature is queued during field initialisation and the codec in the static block. Neither is
 * created until register attaches both deferred registers to a bus.
 */
package org.prisalor.rottenruins.platform.forge.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.rottenruins.content.worldgen.IslandVegetationFeature;
import org.prisalor.rottenruins.platform.minecraft.worldgen.SurrealTerrainDensity;

public final class SurrealWorldgen {
    private static final DeferredRegister<Codec<? extends DensityFunction>> DENSITIES =
            DeferredRegister.create(Registries.f_256746_, "rotten_ruins");
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "rotten_ruins");
    /**
     * The supplier constructs a new IslandVegetationFeature only when the feature register fires.
     * This holder is filled from that point on.
     */
    public static final RegistryObject<IslandVegetationFeature> ISLAND_VEGETATION =
            FEATURES.register("island_vegetation", IslandVegetationFeature::new);

    static {
        // The registry stores the value that f_216232_ produces from SurrealTerrainDensity.CODEC,
        // not CODEC itself.
        DENSITIES.register("surreal_terrain", () -> SurrealTerrainDensity.CODEC.f_216232_());
    }

    private SurrealWorldgen() {}

    public static void register(IEventBus bus) {
        DENSITIES.register(bus);
        FEATURES.register(bus);
    }
}
