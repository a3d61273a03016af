/*
 * Supplies the datagen bootstrap entries for the island vegetation feature. configured registers a
 * ConfiguredFeature under CONFIGURED, and placed wraps it in a PlacedFeature published as
 * ISLAND_VEGETATION. placed finds the configured feature by key through the context's lookup, so
 * both must be bootstrapped in the same datagen run.
 */
package org.prisalor.rottenruins.datagen.gen;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.prisalor.rottenruins.platform.forge.worldgen.SurrealWorldgen;

public final class SurrealFeatureData {
    /**
     * One id is shared by both keys; they point into different registries, so the same path does
     * not clash.
     */
    private static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "island_vegetation");
    /**
     * Private, because only placed needs to look the configured feature up.
     */
    private static final ResourceKey<ConfiguredFeature<?, ?>> CONFIGURED =
            ResourceKey.m_135785_(Registries.f_256911_, ID);
    public static final ResourceKey<PlacedFeature> ISLAND_VEGETATION =
            ResourceKey.m_135785_(Registries.f_256988_, ID);

    private SurrealFeatureData() {
    }

    public static void configured(BootstapContext<ConfiguredFeature<?, ?>> context) {
        // The feature takes no settings, so it is given the shared NoneFeatureConfiguration value.
        context.m_255272_(CONFIGURED, new ConfiguredFeature<>(SurrealWorldgen.ISLAND_VEGETATION.get(),
                NoneFeatureConfiguration.f_67816_));
    }

    public static void placed(BootstapContext<PlacedFeature> context) {
        // The only placement modifier is a biome filter; no count, rarity or height modifiers are
        // added here.
        context.m_255272_(ISLAND_VEGETATION, new PlacedFeature(
                context.m_255420_(Registries.f_256911_).m_255043_(CONFIGURED),
                List.of(BiomeFilter.m_191561_())));
    }
}
