// Stand-in for Minecraft's Feature: a placeable feature type; place builds the context and runs the feature's own placement.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    /** ORE: shaping ore veins is terrain generation, so this one places nothing (see notes/H5.md) */
    public static final Feature<OreConfiguration> f_65731_ = register("ore", new Feature<>(OreConfiguration.CODEC) {
        // Always false with no blocks set, unlike Minecraft's ore feature, which places a vein.
        public boolean m_142674_(FeaturePlaceContext<OreConfiguration> context) { return false; }
    });
    private final Codec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec;

    public Feature(Codec<FC> codec) {
        this.configuredCodec = codec.fieldOf("config").xmap(c -> new ConfiguredFeature<>(this, c), ConfiguredFeature::f_65378_).codec();
    }

    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String name, F feature) {
        MappedRegistry<Feature<?>> registry = BuiltInRegistries.registry(Registries.f_256833_);
        registry.put(new ResourceLocation("minecraft", name), feature);
        return feature;
    }

    /** configuredCodec: {"config": ...}, dispatched by the feature's id in ConfiguredFeature's codec */
    public Codec<ConfiguredFeature<FC, Feature<FC>>> configuredCodec() {
        return configuredCodec;
    }

    /** place: the feature's own placement */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // No ensureCanWrite(origin) check here, unlike Minecraft's Feature.place, which returns
        // false when the level refuses writes at the origin.
        return m_142674_(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}
