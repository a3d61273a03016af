// Stand-in for Minecraft's NoiseRouter: the fifteen density functions a noise generator reads.
package net.minecraft.world.level.levelgen;

/** barrierNoise, fluidLevelFloodednessNoise, fluidLevelSpreadNoise, lavaNoise, temperature, vegetation, continents, erosion, depth, ridges, initialDensityWithoutJaggedness, finalDensity, veinToggle, veinRidged, veinGap */
public record NoiseRouter(DensityFunction f_209378_, DensityFunction f_209379_, DensityFunction f_209380_, DensityFunction f_209381_,
                          DensityFunction f_209384_, DensityFunction f_224392_, DensityFunction f_209386_, DensityFunction f_209387_,
                          DensityFunction f_209388_, DensityFunction f_209389_, DensityFunction f_209390_, DensityFunction f_209391_,
                          DensityFunction f_209392_, DensityFunction f_209393_, DensityFunction f_209394_) {
    /** CODEC */
    public static final com.mojang.serialization.Codec<NoiseRouter> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            DensityFunction.f_208218_.fieldOf("barrier").forGetter(NoiseRouter::f_209378_),
            DensityFunction.f_208218_.fieldOf("fluid_level_floodedness").forGetter(NoiseRouter::f_209379_),
            DensityFunction.f_208218_.fieldOf("fluid_level_spread").forGetter(NoiseRouter::f_209380_),
            DensityFunction.f_208218_.fieldOf("lava").forGetter(NoiseRouter::f_209381_),
            DensityFunction.f_208218_.fieldOf("temperature").forGetter(NoiseRouter::f_209384_),
            DensityFunction.f_208218_.fieldOf("vegetation").forGetter(NoiseRouter::f_224392_),
            DensityFunction.f_208218_.fieldOf("continents").forGetter(NoiseRouter::f_209386_),
            DensityFunction.f_208218_.fieldOf("erosion").forGetter(NoiseRouter::f_209387_),
            DensityFunction.f_208218_.fieldOf("depth").forGetter(NoiseRouter::f_209388_),
            DensityFunction.f_208218_.fieldOf("ridges").forGetter(NoiseRouter::f_209389_),
            DensityFunction.f_208218_.fieldOf("initial_density_without_jaggedness").forGetter(NoiseRouter::f_209390_),
            DensityFunction.f_208218_.fieldOf("final_density").forGetter(NoiseRouter::f_209391_),
            DensityFunction.f_208218_.fieldOf("vein_toggle").forGetter(NoiseRouter::f_209392_),
            DensityFunction.f_208218_.fieldOf("vein_ridged").forGetter(NoiseRouter::f_209393_),
            DensityFunction.f_208218_.fieldOf("vein_gap").forGetter(NoiseRouter::f_209394_)).apply(i, NoiseRouter::new));
}
