// Stand-in for Minecraft's NoiseBasedChunkGenerator: a biome source and noise settings, held as given; its sea level is the settings' (generates nothing).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class NoiseBasedChunkGenerator extends ChunkGenerator {
    /** CODEC */
    public static final MapCodec<NoiseBasedChunkGenerator> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            BiomeSource.CODEC.fieldOf("biome_source").forGetter(NoiseBasedChunkGenerator::m_62218_),
            NoiseGeneratorSettings.CODEC.fieldOf("settings").forGetter(NoiseBasedChunkGenerator::m_224341_)).apply(i, NoiseBasedChunkGenerator::new));
    private final BiomeSource biomeSource;
    private final Holder<NoiseGeneratorSettings> settings;

    public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
        // The sea level is read from the settings on demand (see m_6337_), so none is fixed here.
        super(0);
        this.biomeSource = biomeSource;
        this.settings = settings;
    }

    /** getSeaLevel */
    @Override
    public int m_6337_() { return settings.m_203334_().f_64445_(); }

    /** getBiomeSource */
    public BiomeSource m_62218_() { return biomeSource; }

    /** generatorSettings */
    public Holder<NoiseGeneratorSettings> m_224341_() { return settings; }
}
