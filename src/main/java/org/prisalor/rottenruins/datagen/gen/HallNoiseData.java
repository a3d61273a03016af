/*
 * Declares three noise parameter sets for the dimension's terrain and registers them under
 * rotten_ruins keys. Each set is a first octave plus a list of amplitudes, one per octave, and a
 * lower first octave gives broader features.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

/**
 * Noises of the heall dimension: the continents that split ocean from land, the regions that pick
 * a terrain style (the weirdness read by SurrealTerrain) and the cells that shape its ridges.
 */
public final class HallNoiseData {
    public static final ResourceKey<NormalNoise.NoiseParameters> CONTINENTS = key("continents");
    public static final ResourceKey<NormalNoise.NoiseParameters> REGIONS = key("regions");
    public static final ResourceKey<NormalNoise.NoiseParameters> CELLS = key("cells");

    private HallNoiseData() {
    }

    /**
     * Octaves run upward from the first one, one per amplitude: continents span nine octaves from
     * -9, regions six from -7 with the last three at zero so only three of them contribute, and
     * cells three from -5.
     */
    public static void bootstrap(BootstapContext<NormalNoise.NoiseParameters> context) {
        // Continents vary over thousands of blocks, so oceans and land masses are wide.
        context.m_255272_(CONTINENTS, new NormalNoise.NoiseParameters(-9, List.of(1.0, 1.0, 2.0, 2.0, 2.0, 1.0, 1.0, 1.0, 1.0)));
        // Regions change every few hundred blocks, about the size of one terrain style.
        context.m_255272_(REGIONS, new NormalNoise.NoiseParameters(-7, List.of(1.0, 2.0, 1.0, 0.0, 0.0, 0.0)));
        // Cells are the finest: they break the ridges of one region apart.
        context.m_255272_(CELLS, new NormalNoise.NoiseParameters(-5, List.of(1.0, 1.0, 0.5)));
    }

    /**
     * All three keys share the rotten_ruins namespace in the Registries.f_256865_ registry; only
     * the path differs.
     */
    private static ResourceKey<NormalNoise.NoiseParameters> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256865_, ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }
}
