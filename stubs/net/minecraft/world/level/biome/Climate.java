// Stand-in for Minecraft's Climate: climate parameter points and lists, held as given (choosing biomes by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

public class Climate {
    /** quantizeCoord: parameters are kept as fixed-point longs, 10000 per unit */
    private static long quantize(float value) { return (long) (value * 10000.0F); }

    /** unquantizeCoord */
    private static float unquantize(long value) { return value / 10000.0F; }

    /**
     * Values outside -2..2 are accepted here, unlike Minecraft's codec, which limits them to that
     * range. A one-element list throws IndexOutOfBoundsException, and extra elements are ignored.
     * A reversed pair throws from the span check instead of giving a codec error.
     */
    public record Parameter(long min, long max) {
        /** CODEC: one number for a point, [min, max] for a span */
        public static final Codec<Parameter> CODEC = Codec.either(Codec.FLOAT, Codec.FLOAT.listOf()).xmap(
                e -> e.map(Parameter::m_186820_, l -> m_186822_(l.get(0), l.get(1))),
                p -> p.min == p.max ? Either.left(unquantize(p.min)) : Either.right(List.of(unquantize(p.min), unquantize(p.max))));

        /** point */
        public static Parameter m_186820_(float value) { return m_186822_(value, value); }

        /** span */
        public static Parameter m_186822_(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(quantize(min), quantize(max));
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {
        /** CODEC */
        public static final Codec<ParameterPoint> CODEC = RecordCodecBuilder.create(i -> i.group(
                Parameter.CODEC.fieldOf("temperature").forGetter(ParameterPoint::temperature),
                Parameter.CODEC.fieldOf("humidity").forGetter(ParameterPoint::humidity),
                Parameter.CODEC.fieldOf("continentalness").forGetter(ParameterPoint::continentalness),
                Parameter.CODEC.fieldOf("erosion").forGetter(ParameterPoint::erosion),
                Parameter.CODEC.fieldOf("depth").forGetter(ParameterPoint::depth),
                Parameter.CODEC.fieldOf("weirdness").forGetter(ParameterPoint::weirdness),
                Codec.FLOAT.xmap(Climate::quantize, Climate::unquantize).fieldOf("offset").forGetter(ParameterPoint::offset))
                .apply(i, ParameterPoint::new));
    }

    /** The biomes of a multi-noise source with the climate point each one takes. */
    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        /**
         * An empty list is accepted and no search index is built, whereas Minecraft's constructor
         * builds an R-tree and throws on an empty list.
         */
        public ParameterList(List<Pair<ParameterPoint, T>> values) { this.values = List.copyOf(values); }

        /** values */
        public List<Pair<ParameterPoint, T>> m_186850_() { return values; }
    }
}
