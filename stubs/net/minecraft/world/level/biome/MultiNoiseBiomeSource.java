// Stand-in for Minecraft's MultiNoiseBiomeSource: the biomes and climate points of a multi-noise source, held as given (choosing by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private static final Codec<Pair<Climate.ParameterPoint, Holder<Biome>>> ENTRY = RecordCodecBuilder.create(i -> i.group(
            Climate.ParameterPoint.CODEC.fieldOf("parameters").forGetter(Pair::getFirst),
            Biome.CODEC.fieldOf("biome").forGetter(Pair::getSecond)).apply(i, Pair::of));
    /** DIRECT_CODEC: {"biomes": [{"biome", "parameters"}]} */
    public static final MapCodec<MultiNoiseBiomeSource> DIRECT_CODEC = ENTRY.listOf().fieldOf("biomes")
            .xmap(l -> new MultiNoiseBiomeSource(new Climate.ParameterList<>(l)), s -> s.parameters.m_186850_());
    /**
     * Only the inline "biomes" form is read, while Minecraft's multi-noise codec also accepts a
     * "preset" reference.
     */
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) { this.parameters = parameters; }

    /** createFromList */
    public static MultiNoiseBiomeSource m_274596_(Climate.ParameterList<Holder<Biome>> parameters) { return new MultiNoiseBiomeSource(parameters); }

    /** Host-facing: the biomes with their climate points. */
    public Climate.ParameterList<Holder<Biome>> parameters() { return parameters; }
}
