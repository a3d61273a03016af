/*
 * Builds the data-generation entries for two ores that replace hall stone. The keys are made once
 * as constants. bootstrapConfiguredFeatures registers a configured feature under each configured
 * key. bootstrapPlacedFeatures then resolves those same keys through a holder getter and wraps
 * each feature in placement rules via placed, giving each ore one high band and one low band.
 * Placed entries point at configured entries only by key, so the two groups of constants must stay
 * in step.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.List;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;

public final class HallOreData {
    /**
     * The configured key and the placed key share the path ore_domite, but they sit in different
     * registries, so they do not clash.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> DOMITE_ORE =
            configuredKey("ore_domite");
    public static final ResourceKey<ConfiguredFeature<?, ?>> DOMERITE_ORE =
            configuredKey("ore_domerite");
    public static final ResourceKey<PlacedFeature> DOMITE_ORE_PLACED =
            placedKey("ore_domite");
    public static final ResourceKey<PlacedFeature> DOMERITE_ORE_PLACED =
            placedKey("ore_domerite");
    /**
     * The sky variants reuse the same configured features as the low bands; only the count and
     * height range differ.
     */
    public static final ResourceKey<PlacedFeature> DOMITE_SKY =
            placedKey("ore_domite_sky");
    public static final ResourceKey<PlacedFeature> DOMERITE_SKY =
            placedKey("ore_domerite_sky");

    private HallOreData() {}

    public static void bootstrapConfiguredFeatures(
            BootstapContext<ConfiguredFeature<?, ?>> context) {
        // Only blocks that match hall stone are replaced, and both ore configurations share this
        // one test instance.
        BlockMatchTest stone = new BlockMatchTest(RegisterBlock.HALL_STONE.get());
        // Vein size is 5 here against 8 for domerite, and it is fixed per configured feature, so
        // it applies to both placed bands that reference it.
        context.m_255272_(DOMITE_ORE, new ConfiguredFeature<>(Feature.f_65731_,
                new OreConfiguration(stone, RegisterBlock.DOMITE_MINERAL.get().m_49966_(),
                        5)));
        context.m_255272_(DOMERITE_ORE, new ConfiguredFeature<>(Feature.f_65731_,
                new OreConfiguration(stone,
                        RegisterBlock.DOMERITE_MINERAL.get().m_49966_(), 8)));
    }

    public static void bootstrapPlacedFeatures(BootstapContext<PlacedFeature> context) {
        // The getter resolves configured-feature keys into holders, linking placed entries to the
        // features registered in bootstrapConfiguredFeatures.
        HolderGetter<ConfiguredFeature<?, ?>> features =
                context.m_255420_(Registries.f_256911_);
        // For example, DOMITE_SKY makes 4 placement attempts per chunk between Y 128 and 672,
        // while DOMITE_ORE_PLACED below makes 4 attempts between Y 8 and 64.
        context.m_255272_(DOMITE_SKY, placed(features, DOMITE_ORE, 4, 128, 672));
        context.m_255272_(DOMERITE_SKY, placed(features, DOMERITE_ORE, 8, 128, 672));
        context.m_255272_(DOMITE_ORE_PLACED, placed(features, DOMITE_ORE, 4, 8, 64));
        // Domerite's low band reaches up to Y 128, where its sky band starts, so its two ranges
        // meet at that height.
        context.m_255272_(DOMERITE_ORE_PLACED, placed(features, DOMERITE_ORE, 8, 8, 128));
    }

    /**
     * The modifiers run in list order, each acting on the positions from the previous one: count
     * repeats the origin, in-square spreads each copy across the chunk, the height range picks a Y
     * between minY and maxY, and the biome filter drops positions whose biome does not list the
     * feature.
     */
    private static PlacedFeature placed(HolderGetter<ConfiguredFeature<?, ?>> features,
                                        ResourceKey<ConfiguredFeature<?, ?>> key, int count,
                                        int minY, int maxY) {
        return new PlacedFeature(features.m_255043_(key),
                List.of(CountPlacement.m_191628_(count), InSquarePlacement.m_191715_(),
                        HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(minY),
                                VerticalAnchor.m_158922_(maxY)), BiomeFilter.m_191561_()));
    }

    /**
     * Keys go in the rotten_ruins namespace of the registry that bootstrapPlacedFeatures looks up,
     * so a path here must match the one used when registering.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> configuredKey(String path) {
        return ResourceKey.m_135785_(Registries.f_256911_,
                ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }

    private static ResourceKey<PlacedFeature> placedKey(String path) {
        return ResourceKey.m_135785_(Registries.f_256988_,
                ResourceLocation.fromNamespaceAndPath("rotten_ruins", path));
    }
}
