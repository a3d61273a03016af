/*
 * Declares the six hall biome keys and builds each biome during registry bootstrap. The five land
 * biomes come from one builder and differ only in foliage and grass colour. The ocean drops the
 * upper ores and the vegetation and adds a monster spawn. Every biome passes through effects() for
 * the shared colours and dust, and through biome() for the climate, so a change in either touches
 * all six. FleshDimensionData places these keys by continents and regions.
 */
package org.prisalor.rottenruins.datagen.gen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterParticles;

/**
 * The six biomes of the heall dimension. Their paths are the ones HallSpreadHelper treats as hall
 * biomes and the lang keys biome.rotten_ruins.&lt;path&gt; name.
 */
public final class HallBiomeData {
    /**
     * All keys use the rotten_ruins namespace, the same modid the data generator subscribes under.
     */
    public static final ResourceKey<Biome> HALL_WASTELAND = key("hall_wasteland");
    public static final ResourceKey<Biome> FLESH_MARROW = key("flesh_marrow");
    public static final ResourceKey<Biome> SHATTERED_LANDS = key("shattered_lands");
    public static final ResourceKey<Biome> FOLDED_FIELDS = key("folded_fields");
    public static final ResourceKey<Biome> PIERCED_CONTINENT = key("pierced_continent");
    public static final ResourceKey<Biome> HALL_OCEAN = key("hall_ocean");

    private HallBiomeData() {
    }

    public static void bootstrap(BootstapContext<Biome> context) {
        // Both getters resolve entries from other registries. The placed features used below must
        // be bootstrapped in the same run or the holders cannot be bound.
        HolderGetter<PlacedFeature> features = context.m_255420_(Registries.f_256988_);
        HolderGetter<ConfiguredWorldCarver<?>> carvers = context.m_255420_(Registries.f_257003_);
        // Land biomes differ only in their colours; the terrain style comes from SurrealTerrain.
        context.m_255272_(HALL_WASTELAND, land(features, carvers, 0x4A3B36, 0x6B5A52));
        context.m_255272_(FLESH_MARROW, land(features, carvers, 0x5A1E1E, 0x7A2C2C));
        context.m_255272_(SHATTERED_LANDS, land(features, carvers, 0x3E3A4A, 0x5C566E));
        context.m_255272_(FOLDED_FIELDS, land(features, carvers, 0x4E4634, 0x6E6448));
        context.m_255272_(PIERCED_CONTINENT, land(features, carvers, 0x3A4448, 0x56646A));
        context.m_255272_(HALL_OCEAN, ocean(features, carvers));
    }

    /** Ores in both bands and the island vegetation (hall trees and grass). */
    private static Biome land(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers,
                              int foliage, int grass) {
        // No carver is added to either builder, so these biomes get no carved caves.
        BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder(features, carvers);
        ores(generation);
        // Vegetation is added at a later generation step than the ores, so trees and grass are
        // placed after all ore features.
        generation.m_255155_(GenerationStep.Decoration.VEGETAL_DECORATION, SurrealFeatureData.ISLAND_VEGETATION);
        // Land biomes get an empty spawn list, so they spawn no mobs.
        return biome(effects(foliage, grass), new MobSpawnSettings.Builder().m_48381_(), generation.m_255380_());
    }

    /** Only the lower ores, and the abnormal squid as the ocean's monster. */
    private static Biome ocean(HolderGetter<PlacedFeature> features, HolderGetter<ConfiguredWorldCarver<?>> carvers) {
        BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder(features, carvers);
        // Only these two placements are added. The two _SKY placements that ores() adds for land
        // are left out.
        generation.m_255155_(GenerationStep.Decoration.UNDERGROUND_ORES, HallOreData.DOMITE_ORE_PLACED);
        generation.m_255155_(GenerationStep.Decoration.UNDERGROUND_ORES, HallOreData.DOMERITE_ORE_PLACED);
        MobSpawnSettings.Builder spawns = new MobSpawnSettings.Builder();
        // Weight 10 with groups of 1 to 2. Because it is the only MONSTER entry, every monster
        // spawn in the ocean is this squid.
        spawns.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(EntityTypeRegistry.ABNORMAL_SQUID.get(), 10, 1, 2));
        // The ocean's colours are fixed here rather than passed in, like the land ones.
        return biome(effects(0x3A2E2A, 0x4A3B36), spawns.m_48381_(), generation.m_255380_());
    }

    /**
     * All four ore placements share the UNDERGROUND_ORES step and run in the order they are added.
     */
    private static void ores(BiomeGenerationSettings.Builder generation) {
        generation.m_255155_(GenerationStep.Decoration.UNDERGROUND_ORES, HallOreData.DOMITE_ORE_PLACED);
        generation.m_255155_(GenerationStep.Decoration.UNDERGROUND_ORES, HallOreData.DOMERITE_ORE_PLACED);
        generation.m_255155_(GenerationStep.Decoration.UNDERGROUND_ORES, HallOreData.DOMITE_SKY);
        generation.m_255155_(GenerationStep.Decoration.UNDERGROUND_ORES, HallOreData.DOMERITE_SKY);
    }

    /** Dim water and fog for every hall biome, with hall dust drifting in the air. */
    private static BiomeSpecialEffects effects(int foliage, int grass) {
        // The four fixed colours apply to every biome, and only foliage and grass come from the
        // caller. HALL_DUST appears with probability 0.005.
        return new BiomeSpecialEffects.Builder()
                .m_48034_(0x3F2A2A)
                .m_48037_(0x1E1414)
                .m_48019_(0x2E2624)
                .m_48040_(0x1C1818)
                .m_48043_(foliage)
                .m_48045_(grass)
                .m_48029_(new AmbientParticleSettings(RegisterParticles.HALL_DUST.get(), 0.005F))
                .m_48018_();
    }

    /** No rain or snow falls in the hall. */
    private static Biome biome(BiomeSpecialEffects effects, MobSpawnSettings spawns, BiomeGenerationSettings generation) {
        // Every biome gets these same flag and float values, so the hall biomes differ only in
        // their effects, spawns and generation.
        return new Biome.BiomeBuilder()
                .m_264558_(false)
                .m_47609_(0.8F)
                .m_47611_(0.0F)
                .m_47603_(effects)
                .m_47605_(spawns)
                .m_47601_(generation)
                .m_47592_();
    }

    private static ResourceKey<Biome> key(String path) {
        return ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }
}
