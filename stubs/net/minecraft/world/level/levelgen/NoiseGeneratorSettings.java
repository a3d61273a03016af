// Stand-in for Minecraft's NoiseGeneratorSettings: the settings of a noise generator, held as given.
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;

/** noiseSettings, defaultBlock, defaultFluid, noiseRouter, surfaceRule, spawnTarget, seaLevel, disableMobGeneration, aquifersEnabled, oreVeinsEnabled, useLegacyRandomSource */
public record NoiseGeneratorSettings(NoiseSettings f_64439_, BlockState f_64440_, BlockState f_64441_, NoiseRouter f_209353_,
                                     SurfaceRules.RuleSource f_64443_, List<Climate.ParameterPoint> f_224370_, int f_64445_,
                                     boolean f_64446_, boolean f_64447_, boolean f_209354_, boolean f_209355_) {
}
