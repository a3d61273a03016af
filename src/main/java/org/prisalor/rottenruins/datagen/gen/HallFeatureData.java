/*
 * Registers the hall tree as a configured feature that pairs the mod's hall tree feature with the
 * empty configuration under a fixed rotten_ruins key. The placed-feature bootstrap adds nothing,
 * so the tree exists only in configured form.
 */
package org.prisalor.rottenruins.datagen.gen;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.prisalor.rottenruins.overworld.registry.RegisterFeature;

/**
 * The hall tree as a configured feature. IslandVegetationFeature looks it up by the id
 * rotten_ruins:hall_tree, so the path must not change.
 */
public final class HallFeatureData {
    /**
     * The same key is handed to the context in bootstrapConfiguredFeatures, so the registered
     * entry and any lookup through HALL_TREE share one id.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> HALL_TREE = ResourceKey.m_135785_(
            Registries.f_256911_, ResourceLocation.fromNamespaceAndPath("rotten_ruins", "hall_tree"));

    private HallFeatureData() {
    }

    public static void bootstrapConfiguredFeatures(BootstapContext<ConfiguredFeature<?, ?>> context) {
        context.m_255272_(HALL_TREE, new ConfiguredFeature<>(RegisterFeature.HALL_TREE.get(),
                NoneFeatureConfiguration.f_67816_));
    }

    /**
     * The hall tree has no placed form of its own: island_vegetation places it on the grass
     * surfaces it finds.
     */
    public static void bootstrapPlacedFeatures(BootstapContext<PlacedFeature> context) {
    }
}
