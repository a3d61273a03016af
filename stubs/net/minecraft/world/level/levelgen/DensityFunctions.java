// Stand-in for Minecraft's DensityFunctions: the plain-maths density functions (constants, sums, products, min/max, Y gradient), noise references, and their codecs.
package net.minecraft.world.level.levelgen;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryFileCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.KeyDispatchDataCodec;

public final class DensityFunctions {
    /** DENSITY_FUNCTION registry (datapack functions referenced by id) */
    public static final ResourceKey<Registry<DensityFunction>> DENSITY_FUNCTION = ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/density_function"));
    /** Defers to DensityFunction.f_208218_, which is built after the argument codecs that need it. */
    static final Codec<DensityFunction> LAZY = new Codec<>() {
        public <T> DataResult<Pair<DensityFunction, T>> decode(DynamicOps<T> ops, T input) { return DensityFunction.f_208218_.decode(ops, input); }
        public <T> DataResult<T> encode(DensityFunction input, DynamicOps<T> ops, T prefix) { return DensityFunction.f_208218_.encode(input, ops, prefix); }
    };

    static Codec<DensityFunction> codec() {
        MappedRegistry<Codec<? extends DensityFunction>> types = BuiltInRegistries.registry(Registries.f_256746_);
        // This method adds only seven kinds (constant, add, mul, min, max, y_clamped_gradient,
        // noise), where Minecraft's registry of density function types holds many more, such as
        // clamp, spline and interpolated.
        type(types, "constant", Constant.CODEC);
        for (Ap2.Type t : Ap2.Type.values()) type(types, t.name, t.codec);
        type(types, "y_clamped_gradient", YClampedGradient.CODEC);
        type(types, "noise", Noise.CODEC);
        Codec<DensityFunction> dispatch = ResourceLocation.f_135803_.<Codec<? extends DensityFunction>>xmap(types::m_7745_, types::m_7981_)
                .dispatch("type", f -> f.m_214023_().f_216232_(), c -> c);
        Codec<DensityFunction> direct = Codec.either(Codec.DOUBLE, dispatch).xmap(
                e -> e.map(d -> (DensityFunction) new Constant(d), f -> f),
                f -> f instanceof Constant c ? Either.left(c.value()) : Either.right(f));
        return RegistryFileCodec.m_135589_(DENSITY_FUNCTION, direct).xmap(
                h -> h.m_203543_().isPresent() ? new HolderHolder(h) : h.m_203334_(),
                f -> f instanceof HolderHolder h ? h.function() : Holder.m_205709_(f));
    }

    /** constant */
    public static DensityFunction m_208264_(double value) { return new Constant(value); }

    /** add */
    public static DensityFunction m_208293_(DensityFunction a, DensityFunction b) { return new Ap2(Ap2.Type.ADD, a, b); }

    /** yClampedGradient */
    public static DensityFunction m_208266_(int fromY, int toY, double fromValue, double toValue) { return new YClampedGradient(fromY, toY, fromValue, toValue); }

    /** noise(parameters, xzScale, yScale) */
    public static DensityFunction m_208368_(Holder<net.minecraft.world.level.levelgen.synth.NormalNoise.NoiseParameters> noise, double xzScale, double yScale) {
        return new Noise(new DensityFunction.NoiseHolder(noise, null), xzScale, yScale);
    }

    private static void type(MappedRegistry<Codec<? extends DensityFunction>> types, String name, KeyDispatchDataCodec<?> codec) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        if (!types.m_7804_(id)) types.put(id, (Codec<? extends DensityFunction>) (Codec) codec.f_216232_());
    }

    public record Constant(double value) implements DensityFunction.SimpleFunction {
        /**
         * Any double decodes as a constant here, unlike Minecraft, whose constant codec limits the
         * value to between -1000000 and 1000000.
         */
        static final KeyDispatchDataCodec<Constant> CODEC = KeyDispatchDataCodec.m_216238_(Codec.DOUBLE.fieldOf("argument").xmap(Constant::new, Constant::value));
        public double m_207386_(FunctionContext context) { return value; }
        public double m_207402_() { return value; }
        public double m_207401_() { return value; }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODEC; }
    }

    /** A function of two arguments: sum, product, minimum or maximum. */
    public record Ap2(Type type, DensityFunction argument1, DensityFunction argument2) implements DensityFunction {
        public enum Type {
            ADD("add"), MUL("mul"), MIN("min"), MAX("max");
            final String name;
            final KeyDispatchDataCodec<Ap2> codec;

            Type(String name) {
                this.name = name;
                this.codec = KeyDispatchDataCodec.m_216238_(RecordCodecBuilder.mapCodec(i -> i.group(
                        LAZY.fieldOf("argument1").forGetter(Ap2::argument1),
                        LAZY.fieldOf("argument2").forGetter(Ap2::argument2)).apply(i, (a, b) -> new Ap2(this, a, b))));
            }

            double apply(double a, double b) {
                return switch (this) { case ADD -> a + b; case MUL -> a * b; case MIN -> Math.min(a, b); case MAX -> Math.max(a, b); };
            }
        }

        public double m_207386_(FunctionContext context) { return type.apply(argument1.m_207386_(context), argument2.m_207386_(context)); }

        public void m_207362_(double[] destination, ContextProvider contextProvider) {
            argument1.m_207362_(destination, contextProvider);
            double[] other = new double[destination.length];
            argument2.m_207362_(other, contextProvider);
            for (int i = 0; i < destination.length; i++) destination[i] = type.apply(destination[i], other[i]);
        }

        public DensityFunction m_207456_(Visitor visitor) {
            return visitor.m_214017_(new Ap2(type, argument1.m_207456_(visitor), argument2.m_207456_(visitor)));
        }

        public double m_207402_() {
            double a = argument1.m_207402_(), b = argument1.m_207401_(), c = argument2.m_207402_(), d = argument2.m_207401_();
            return type == Type.MUL ? Math.min(Math.min(a * c, a * d), Math.min(b * c, b * d)) : type.apply(a, c);
        }

        public double m_207401_() {
            double a = argument1.m_207402_(), b = argument1.m_207401_(), c = argument2.m_207402_(), d = argument2.m_207401_();
            return type == Type.MUL ? Math.max(Math.max(a * c, a * d), Math.max(b * c, b * d)) : type.apply(b, d);
        }

        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return type.codec; }
    }

    /** Linear in Y between two heights, clamped outside them. */
    public record YClampedGradient(int fromY, int toY, double fromValue, double toValue) implements DensityFunction.SimpleFunction {
        static final KeyDispatchDataCodec<YClampedGradient> CODEC = KeyDispatchDataCodec.m_216238_(RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.INT.fieldOf("from_y").forGetter(YClampedGradient::fromY), Codec.INT.fieldOf("to_y").forGetter(YClampedGradient::toY),
                Codec.DOUBLE.fieldOf("from_value").forGetter(YClampedGradient::fromValue), Codec.DOUBLE.fieldOf("to_value").forGetter(YClampedGradient::toValue))
                .apply(i, YClampedGradient::new)));

        public double m_207386_(FunctionContext context) {
            double t = Math.max(0.0D, Math.min(1.0D, (context.m_207114_() - fromY) / (double) (toY - fromY)));
            return fromValue + t * (toValue - fromValue);
        }

        public double m_207402_() { return Math.min(fromValue, toValue); }
        public double m_207401_() { return Math.max(fromValue, toValue); }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODEC; }
    }

    /** A function registered under an id, computed through its holder. */
    public record HolderHolder(Holder<DensityFunction> function) implements DensityFunction {
        public double m_207386_(FunctionContext context) { return function.m_203334_().m_207386_(context); }
        public void m_207362_(double[] destination, ContextProvider contextProvider) { function.m_203334_().m_207362_(destination, contextProvider); }
        public DensityFunction m_207456_(Visitor visitor) { return visitor.m_214017_(new HolderHolder(Holder.m_205709_(function.m_203334_().m_207456_(visitor)))); }
        public double m_207402_() { return function.m_203633_() ? function.m_203334_().m_207402_() : Double.NEGATIVE_INFINITY; }
        public double m_207401_() { return function.m_203633_() ? function.m_203334_().m_207401_() : Double.POSITIVE_INFINITY; }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { throw new UnsupportedOperationException("Calling .codec() on HolderHolder"); }
    }

    /** A noise sampled at the scaled position; the sampler stays unwired here (see NormalNoise). */
    public record Noise(DensityFunction.NoiseHolder noise, double xzScale, double yScale) implements DensityFunction.SimpleFunction {
        static final KeyDispatchDataCodec<Noise> CODEC = KeyDispatchDataCodec.m_216238_(RecordCodecBuilder.mapCodec(i -> i.group(
                DensityFunction.NoiseHolder.f_223996_.fieldOf("noise").forGetter(Noise::noise),
                Codec.DOUBLE.fieldOf("xz_scale").forGetter(Noise::xzScale), Codec.DOUBLE.fieldOf("y_scale").forGetter(Noise::yScale))
                .apply(i, Noise::new)));

        public double m_207386_(FunctionContext context) {
            return noise.m_224006_(context.m_207115_() * xzScale, context.m_207114_() * yScale, context.m_207113_() * xzScale);
        }
        // The unwired sampler yields 0 everywhere, so that is the whole range.
        public double m_207402_() { return 0.0D; }
        public double m_207401_() { return 0.0D; }
        public KeyDispatchDataCodec<? extends DensityFunction> m_214023_() { return CODEC; }
    }
}
