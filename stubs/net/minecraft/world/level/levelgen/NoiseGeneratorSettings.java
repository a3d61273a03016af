// Stand-in for Minecraft's NoiseGeneratorSettings: the settings of a noise generator, held as given.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;

/** noiseSettings, defaultBlock, defaultFluid, noiseRouter, surfaceRule, spawnTarget, seaLevel, disableMobGeneration, aquifersEnabled, oreVeinsEnabled, useLegacyRandomSource */
public record NoiseGeneratorSettings(NoiseSettings f_64439_, BlockState f_64440_, BlockState f_64441_, NoiseRouter f_209353_,
                                     SurfaceRules.RuleSource f_64443_, List<Climate.ParameterPoint> f_224370_, int f_64445_,
                                     boolean f_64446_, boolean f_64447_, boolean f_209354_, boolean f_209355_) {
    /** DIRECT_CODEC, with the vanilla keys of data/&lt;ns&gt;/worldgen/noise_settings files */
    public static final Codec<NoiseGeneratorSettings> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            NoiseSettings.CODEC.fieldOf("noise").forGetter(NoiseGeneratorSettings::f_64439_),
            BlockState.f_61039_.fieldOf("default_block").forGetter(NoiseGeneratorSettings::f_64440_),
            BlockState.f_61039_.fieldOf("default_fluid").forGetter(NoiseGeneratorSettings::f_64441_),
            NoiseRouter.CODEC.fieldOf("noise_router").forGetter(NoiseGeneratorSettings::f_209353_),
            SurfaceRules.RuleSource.CODEC.fieldOf("surface_rule").forGetter(NoiseGeneratorSettings::f_64443_),
            Climate.ParameterPoint.CODEC.listOf().fieldOf("spawn_target").forGetter(NoiseGeneratorSettings::f_224370_),
            Codec.INT.fieldOf("sea_level").forGetter(NoiseGeneratorSettings::f_64445_),
            Codec.BOOL.fieldOf("disable_mob_generation").forGetter(NoiseGeneratorSettings::f_64446_),
            Codec.BOOL.fieldOf("aquifers_enabled").forGetter(NoiseGeneratorSettings::f_64447_),
            Codec.BOOL.fieldOf("ore_veins_enabled").forGetter(NoiseGeneratorSettings::f_209354_),
            Codec.BOOL.fieldOf("legacy_random_source").forGetter(NoiseGeneratorSettings::f_209355_)).apply(i, NoiseGeneratorSettings::new));
    /** CODEC: registered settings by id, or inline */
    public static final Codec<Holder<NoiseGeneratorSettings>> CODEC = RegistryFileCodec.m_135589_(Registries.f_256932_, DIRECT_CODEC);
}
