// Stand-in for Minecraft's NormalNoise: holds its noise parameters; no sampler is built here (see notes/H5.md).
package net.minecraft.world.level.levelgen.synth;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;

public final class NormalNoise {
    private final NoiseParameters parameters;

    private NormalNoise(NoiseParameters parameters) {
        this.parameters = parameters;
    }

    /** getValue: only reached through a wired NoiseHolder, and nothing here wires one (the real sampler needs the game) */
    public double m_75380_(double x, double y, double z) {
        // Always 0, whereas Minecraft's NormalNoise samples Perlin noise at the point.
        return 0.0D;
    }

    public record NoiseParameters(int firstOctave, DoubleList amplitudes) {
    
        public static final Codec<NoiseParameters> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("firstOctave").forGetter(NoiseParameters::firstOctave),
                Codec.DOUBLE.listOf().fieldOf("amplitudes").forGetter(NoiseParameters::amplitudes))
                .apply(i, NoiseParameters::new));
    
        public static final Codec<Holder<NoiseParameters>> CODEC = RegistryFileCodec.m_135589_(Registries.f_256865_, DIRECT_CODEC);

        public NoiseParameters(int firstOctave, List<Double> amplitudes) {
            this(firstOctave, new DoubleArrayList(amplitudes));
        }
    }
}
