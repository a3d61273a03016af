// Stand-in for Minecraft's BiomeGenerationSettings: a biome's carvers and its placed features per decoration step, held as given.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    /** Carvers are written as an empty map: configured carvers have no codec here (see notes/H5.md). */
    static final MapCodec<BiomeGenerationSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Codec.STRING.listOf()).fieldOf("carvers").forGetter(s -> Map.of()),
            Biome.holderSetCodec(PlacedFeature.CODEC).listOf().fieldOf("features").forGetter(s -> s.features))
            .apply(i, (carvers, features) -> new BiomeGenerationSettings(features)));
    private final List<HolderSet<PlacedFeature>> features;

    BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) {
        this.features = features;
    }

    public static class Builder {
        private final HolderGetter<PlacedFeature> placedFeatures;
        private final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        /**
         * worldCarvers is ignored and this builder cannot add carvers, unlike Minecraft's, whose
         * addCarver keeps carvers per carving step.
         */
        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> worldCarvers) {
            this.placedFeatures = placedFeatures;
        }

        /** addFeature: the placed feature joins its decoration step */
        public Builder m_255155_(net.minecraft.world.level.levelgen.GenerationStep.Decoration step, net.minecraft.resources.ResourceKey<PlacedFeature> feature) {
            while (features.size() <= step.ordinal()) features.add(new ArrayList<>());
            features.get(step.ordinal()).add(placedFeatures.m_255043_(feature));
            return this;
        }

        /** build */
        public BiomeGenerationSettings m_255380_() {
            List<HolderSet<PlacedFeature>> sets = new ArrayList<>();
            for (List<Holder<PlacedFeature>> step : features) sets.add(HolderSet.m_205800_(step));
            return new BiomeGenerationSettings(List.copyOf(sets));
        }
    }
}
