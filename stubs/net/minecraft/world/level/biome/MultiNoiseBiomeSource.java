// Stand-in for Minecraft's MultiNoiseBiomeSource: the biomes and climate points of a multi-noise source, held as given (choosing by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSource extends BiomeSource {
    private final Climate.ParameterList<Holder<Biome>> parameters;

    private MultiNoiseBiomeSource(Climate.ParameterList<Holder<Biome>> parameters) { this.parameters = parameters; }

    /** createFromList */
    public static MultiNoiseBiomeSource m_274596_(Climate.ParameterList<Holder<Biome>> parameters) { return new MultiNoiseBiomeSource(parameters); }

    /** Host-facing: the biomes with their climate points. */
    public Climate.ParameterList<Holder<Biome>> parameters() { return parameters; }
}
