/*
 * Gathers the mod's worldgen and damage-type bootstraps into one registry set and hands it to the
 * Forge datapack provider, which writes the entries as data files. Each registry is added to the
 * builder once. Registries filled by several classes therefore use a lambda that calls each
 * class's bootstrap in turn.
 */
package org.prisalor.rottenruins.datagen.gen;

import com.mojang.serialization.Lifecycle;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.damagesource.DamageScaling;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.common.data.DatapackBuiltinEntriesProvider;

import org.prisalor.rottenruins.datagen.gen.corruption.CorruptionBiomeData;
import org.prisalor.rottenruins.overworld.registry.ModDamageTypes;

public class HallWorldGenData extends DatapackBuiltinEntriesProvider {
    /**
     * This is static so one registry set is built and shared; each chained call adds one registry
     * together with the function that fills it.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
            .m_254916_(Registries.f_268580_, context -> context.m_255272_(
                    ModDamageTypes.APOPTOSIS,
                    new DamageType("apoptosis", DamageScaling.NEVER, 0.0F)))
            .m_254916_(Registries.f_256865_, HallNoiseData::bootstrap)
            .m_254916_(Registries.f_256932_, FleshDimensionData::bootstrapNoiseSettings)
            .m_254916_(Registries.f_256911_, context -> {
                HallFeatureData.bootstrapConfiguredFeatures(context);
                HallOreData.bootstrapConfiguredFeatures(context);
                SurrealFeatureData.configured(context);
            }).m_254916_(Registries.f_256988_, context -> {
                HallFeatureData.bootstrapPlacedFeatures(context);
                HallOreData.bootstrapPlacedFeatures(context);
                SurrealFeatureData.placed(context);
            }).m_254916_(Registries.f_256952_, context -> {
                HallBiomeData.bootstrap(context);
                CorruptionBiomeData.bootstrap(context);
            }).m_254916_(Registries.f_256944_, GardenStructureData::bootstrapStructures)
            .m_254916_(Registries.f_256998_, GardenStructureData::bootstrapStructureSets)
            .m_254916_(Registries.f_256787_, FleshDimensionData::bootstrapDimensionType)
            .m_255162_(Registries.f_256862_, Lifecycle.stable(),
                    FleshDimensionData::bootstrapLevelStem);

    public HallWorldGenData(PackOutput output,
                            CompletableFuture<HolderLookup.Provider> registries) {
        // Only entries in the rotten_ruins namespace are written out.
        super(output, registries, BUILDER, Set.of("rotten_ruins"));
    }
}
