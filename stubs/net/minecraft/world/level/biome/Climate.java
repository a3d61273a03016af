// Stand-in for Minecraft's Climate: climate parameter points and lists, held as given (choosing biomes by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import java.util.List;

public class Climate {
    /** quantizeCoord: parameters are kept as fixed-point longs, 10000 per unit */
    private static long quantize(float value) { return (long) (value * 10000.0F); }

    public record Parameter(long min, long max) {
        /** point */
        public static Parameter m_186820_(float value) { return m_186822_(value, value); }

        /** span */
        public static Parameter m_186822_(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(quantize(min), quantize(max));
        }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {}

    /** The biomes of a multi-noise source with the climate point each one takes. */
    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;

        public ParameterList(List<Pair<ParameterPoint, T>> values) { this.values = List.copyOf(values); }

        /** values */
        public List<Pair<ParameterPoint, T>> m_186850_() { return values; }
    }
}
