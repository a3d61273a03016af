/*
 * Supplies three bootstrap methods for the registry datagen step, one each for the noise settings,
 * dimension type and level stem of HallDimensions.HEALL_LEVEL. The level stem looks up the other
 * two by key. It can therefore only resolve them when they are bootstrapped in the same run, as
 * must HallNoiseData's noises and HallBiomeData's biomes. bootstrapNoiseSettings builds the
 * terrain density, surface() places the surface blocks, and bootstrapLevelStem uses point() to lay
 * the biomes over the same continents and regions noises.
 */
package org.prisalor.rottenruins.datagen.gen;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.OptionalLong;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.DensityFunctions;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

import org.prisalor.rottenruins.core.worldgen.SurrealTerrain;
import org.prisalor.rottenruins.overworld.registry.HallDimensions;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.platform.minecraft.worldgen.SurrealTerrainDensity;

/**
 * The heall dimension (HallDimensions.HEALL_LEVEL): its noise settings, dimension type and level
 * stem. The world runs from y 0 to SurrealTerrain.HEIGHT; the final density is the plain height
 * falloff wrapped in SurrealTerrainDensity, and the biomes follow the same continents and regions.
 */
public final class FleshDimensionData {
    /**
     * All three keys share this id, so each registry type holds an entry of the same name.
     */
    private static final ResourceLocation ID = HallDimensions.HEALL_LEVEL.m_135782_();
    public static final ResourceKey<NoiseGeneratorSettings> NOISE_SETTINGS = ResourceKey.m_135785_(Registries.f_256932_, ID);
    public static final ResourceKey<DimensionType> DIMENSION_TYPE = ResourceKey.m_135785_(Registries.f_256787_, ID);
    public static final ResourceKey<LevelStem> LEVEL_STEM = ResourceKey.m_135785_(Registries.f_256862_, ID);
    /**
     * This sits one block under y 64, where the plain falloff crosses zero at continents 0.
     */
    public static final int SEA_LEVEL = 63;

    private FleshDimensionData() {
    }

    public static void bootstrapNoiseSettings(BootstapContext<NoiseGeneratorSettings> context) {
        HolderGetter<NormalNoise.NoiseParameters> noises = context.m_255420_(Registries.f_256865_);
        // These two functions are reused in the router's slots and inside the surreal terrain.
        // Biome choice therefore reads the same values that shape the ground.
        DensityFunction continents = DensityFunctions.m_208368_(noises.m_255043_(HallNoiseData.CONTINENTS), 1.0D, 0.0D);
        DensityFunction regions = DensityFunctions.m_208368_(noises.m_255043_(HallNoiseData.REGIONS), 1.0D, 0.0D);
        // The plain falloff crosses zero at y 64 and moves 64 blocks per unit of continents, so an
        // ocean at continents -0.5 has its floor near y 32 and land at 0.5 its surface near y 96.
        DensityFunction original = DensityFunctions.m_208293_(DensityFunctions.m_208266_(0, 128, 1.0D, -1.0D), continents);
        // SurrealTerrainDensity gets REGIONS as a raw NoiseHolder, while the router below receives
        // the wrapped regions function. Both draw on the same noise parameters.
        DensityFunction terrain = new SurrealTerrainDensity(original, continents,
                new DensityFunction.NoiseHolder(noises.m_255043_(HallNoiseData.REGIONS)),
                new DensityFunction.NoiseHolder(noises.m_255043_(HallNoiseData.CELLS)));
        DensityFunction zero = DensityFunctions.m_208264_(0.0D);
        // The slots follow NoiseRouter's constructor order. continents fills the continents slot,
        // regions the ridges slot that climate weirdness reads, and the y gradient from −1 at y 0
        // to 1 at HEIGHT fills the depth slot. original fills the initial-density slot and terrain
        // the final density. Every other slot is a constant zero.
        NoiseRouter router = new NoiseRouter(zero, zero, zero, zero, zero, zero, continents, zero,
                DensityFunctions.m_208266_(0, SurrealTerrain.HEIGHT, -1.0D, 1.0D), regions, original, terrain,
                zero, zero, zero);
        // The range is y 0 to HEIGHT, with cells 4 blocks wide and 8 tall (sizes 1 and 2, times
        // 4). The four false flags turn off mob generation, aquifers, ore veins and legacy random.
        // With aquifers off, any open space below SEA_LEVEL fills with the default fluid, which is
        // how the ocean basins fill.
        context.m_255272_(NOISE_SETTINGS, new NoiseGeneratorSettings(
                new NoiseSettings(0, SurrealTerrain.HEIGHT, 1, 2),
                RegisterBlock.HALL_STONE.get().m_49966_(), Blocks.f_49990_.m_49966_(),
                router, surface(), List.of(), SEA_LEVEL, false, false, false, false));
    }

    /** Grass over dirt on dry ground; the floor of any water is hall ash sand. */
    private static SurfaceRules.RuleSource surface() {
        // The first branch covers the topmost floor block and the second covers the blocks just
        // under it. In each branch, the (−1, 0) check picks grass or dirt, and anything that fails
        // it falls through to ash sand.
        return SurfaceRules.m_198272_(
                SurfaceRules.m_189394_(SurfaceRules.f_189375_, SurfaceRules.m_198272_(
                        SurfaceRules.m_189394_(SurfaceRules.m_189382_(-1, 0),
                                SurfaceRules.m_189390_(RegisterBlock.HALL_GRASS_BLOCK.get().m_49966_())),
                        SurfaceRules.m_189390_(RegisterBlock.HALL_ASH_SAND.get().m_49966_()))),
                SurfaceRules.m_189394_(SurfaceRules.f_189376_, SurfaceRules.m_198272_(
                        SurfaceRules.m_189394_(SurfaceRules.m_189382_(-1, 0),
                                SurfaceRules.m_189390_(RegisterBlock.HALL_DIRT.get().m_49966_())),
                        SurfaceRules.m_189390_(RegisterBlock.HALL_ASH_SAND.get().m_49966_()))));
    }

    public static void bootstrapDimensionType(BootstapContext<DimensionType> context) {
        // minY 0 and height HEIGHT match the noise settings, whose range must lie inside the
        // dimension's. The coordinate scale is 1.0, the sky effects and infiniburn tag reuse the
        // overworld ids, and the ambient light is 0. Monsters spawn at a light level of 0 to 7 and
        // need block light 0.
        context.m_255272_(DIMENSION_TYPE, new DimensionType(OptionalLong.empty(), true, false, false, true, 1.0D,
                true, false, 0, SurrealTerrain.HEIGHT, SurrealTerrain.HEIGHT,
                TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "infiniburn_overworld")),
                new ResourceLocation("minecraft", "overworld"), 0.0F,
                new DimensionType.MonsterSettings(false, true, UniformInt.m_146622_(0, 7), 0)));
    }

    /**
     * Biomes by continents, then by regions in the SurrealTerrain bands: hall_ocean below -0.2,
     * flesh_marrow above 0.25, and between them the shattered, folded and pierced styles, with the
     * hall wasteland where the regions leave the plain terrain.
     */
    public static void bootstrapLevelStem(BootstapContext<LevelStem> context) {
        HolderGetter<Biome> biomes = context.m_255420_(Registries.f_256952_);
        // For example, continents −0.5 gives hall_ocean whatever the regions value. Continents 0.0
        // with regions just above FOLDED_END gives pierced_continent. Neighbouring ranges share
        // their edge values, so boundaries are settled by the multi-noise source's nearest match.
        List<Pair<Climate.ParameterPoint, Holder<Biome>>> points = List.of(
                point(-1.0F, -0.2F, -1.0F, 1.0F, biomes.m_255043_(HallBiomeData.HALL_OCEAN)),
                point(0.25F, 1.0F, -1.0F, 1.0F, biomes.m_255043_(HallBiomeData.FLESH_MARROW)),
                point(-0.2F, 0.25F, -1.0F, (float) SurrealTerrain.SHATTERED_END, biomes.m_255043_(HallBiomeData.SHATTERED_LANDS)),
                point(-0.2F, 0.25F, (float) SurrealTerrain.SHATTERED_END, (float) SurrealTerrain.FOLDED_END,
                        biomes.m_255043_(HallBiomeData.FOLDED_FIELDS)),
                point(-0.2F, 0.25F, (float) SurrealTerrain.FOLDED_END, (float) SurrealTerrain.PIERCED_END,
                        biomes.m_255043_(HallBiomeData.PIERCED_CONTINENT)),
                point(-0.2F, 0.25F, (float) SurrealTerrain.PIERCED_END, 1.0F, biomes.m_255043_(HallBiomeData.HALL_WASTELAND)));
        context.m_255272_(LEVEL_STEM, new LevelStem(
                context.m_255420_(Registries.f_256787_).m_255043_(DIMENSION_TYPE),
                new NoiseBasedChunkGenerator(MultiNoiseBiomeSource.m_274596_(new Climate.ParameterList<>(points)),
                        context.m_255420_(Registries.f_256932_).m_255043_(NOISE_SETTINGS))));
    }

    private static Pair<Climate.ParameterPoint, Holder<Biome>> point(float continentsMin, float continentsMax,
                                                                    float regionsMin, float regionsMax, Holder<Biome> biome) {
        // Temperature, humidity and erosion accept the full −1 to 1 range, depth is pinned to 0
        // and the offset is 0L. Only continents and regions, which arrive through the router's
        // ridges slot as weirdness, ever separate the biomes.
        Climate.Parameter any = Climate.Parameter.m_186822_(-1.0F, 1.0F);
        return Pair.of(new Climate.ParameterPoint(any, any, Climate.Parameter.m_186822_(continentsMin, continentsMax),
                any, Climate.Parameter.m_186820_(0.0F), Climate.Parameter.m_186822_(regionsMin, regionsMax), 0L), biome);
    }
}
