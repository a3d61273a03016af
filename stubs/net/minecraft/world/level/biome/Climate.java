// Stand-in for Minecraft's Climate: climate parameter points, held as given (choosing biomes by climate is terrain generation: not here).
package net.minecraft.world.level.biome;

public class Climate {
    public record Parameter(long min, long max) {}

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {}
}
