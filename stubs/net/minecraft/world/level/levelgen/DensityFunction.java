// Stand-in for Minecraft's DensityFunction: a function of a block position, with its codec and the visitor that rewires it.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.util.KeyDispatchDataCodec;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public interface DensityFunction {
    /** HOLDER_HELPER_CODEC: a number (constant), a registered function's id, or an object with "type" */
    Codec<DensityFunction> f_208218_ = DensityFunctions.codec();

    /** compute */
    double m_207386_(FunctionContext context);

    /** fillArray */
    void m_207362_(double[] destination, ContextProvider contextProvider);

    /** mapAll */
    DensityFunction m_207456_(Visitor visitor);

    /** minValue */
    double m_207402_();

    /** maxValue */
    double m_207401_();

    /** codec */
    KeyDispatchDataCodec<? extends DensityFunction> m_214023_();

    interface FunctionContext {
        /** blockX */
        int m_207115_();
        /** blockY */
        int m_207114_();
        /** blockZ */
        int m_207113_();
    }

    interface ContextProvider {
        /** fillAllDirectly */
        void m_207207_(double[] destination, DensityFunction function);
    }

    interface Visitor {
        /** apply */
        DensityFunction m_214017_(DensityFunction function);

        /** visitNoise */
        default NoiseHolder m_213918_(NoiseHolder noise) {
            return noise;
        }
    }

    /** A function that fills arrays point by point and maps only itself. */
    interface SimpleFunction extends DensityFunction {
        default void m_207362_(double[] destination, ContextProvider contextProvider) {
            contextProvider.m_207207_(destination, this);
        }

        default DensityFunction m_207456_(Visitor visitor) {
            return visitor.m_214017_(this);
        }
    }

    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
        public int m_207115_() { return blockX; }
        public int m_207114_() { return blockY; }
        public int m_207113_() { return blockZ; }
    }

    /** Noise parameters plus the sampler wired to them (null until a RandomState wires one; then values are 0 as in vanilla). */
    record NoiseHolder(Holder<NormalNoise.NoiseParameters> noiseData, @Nullable NormalNoise noise) {
        /** CODEC */
        public static final Codec<NoiseHolder> f_223996_ = NormalNoise.NoiseParameters.CODEC.xmap(h -> new NoiseHolder(h, null), NoiseHolder::noiseData);

        /** A holder whose sampler is not made yet. */
        public NoiseHolder(Holder<NormalNoise.NoiseParameters> noiseData) {
            this(noiseData, null);
        }

        /** getValue */
        public double m_224006_(double x, double y, double z) {
            return noise == null ? 0.0D : noise.m_75380_(x, y, z);
        }
    }
}
