// Stand-in for Minecraft's ConfiguredFeature: a feature with its configuration; placing delegates to the feature.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** feature, config */
public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F f_65377_, FC f_65378_) {
    /** DIRECT_CODEC: {"type": feature id, "config": ...} */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Codec<ConfiguredFeature<?, ?>> DIRECT_CODEC = featureCodec().<ConfiguredFeature<?, ?>>dispatch("type", ConfiguredFeature::f_65377_, f -> (Codec) f.configuredCodec());
    /** CODEC: a registered feature's id, or the feature inline */
    public static final Codec<Holder<ConfiguredFeature<?, ?>>> CODEC = RegistryFileCodec.m_135589_(Registries.f_256911_, DIRECT_CODEC);

    private static Codec<Feature<?>> featureCodec() {
        MappedRegistry<Feature<?>> features = BuiltInRegistries.registry(Registries.f_256833_);
        return ResourceLocation.f_135803_.xmap(features::m_7745_, features::m_7981_);
    }

    /** place */
    public boolean m_224953_(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return f_65377_.m_225028_(f_65378_, level, generator, random, origin);
    }
}
