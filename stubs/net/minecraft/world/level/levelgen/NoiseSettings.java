// Stand-in for Minecraft's NoiseSettings: the vertical extent and cell size of a noise generator.
package net.minecraft.world.level.levelgen;

/**
 * Fields decode unchecked, unlike Minecraft, which limits both cell sizes to 1–4.
 */
public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    /** CODEC */
    public static final com.mojang.serialization.Codec<NoiseSettings> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            com.mojang.serialization.Codec.INT.fieldOf("min_y").forGetter(NoiseSettings::minY),
            com.mojang.serialization.Codec.INT.fieldOf("height").forGetter(NoiseSettings::height),
            com.mojang.serialization.Codec.INT.fieldOf("size_horizontal").forGetter(NoiseSettings::noiseSizeHorizontal),
            com.mojang.serialization.Codec.INT.fieldOf("size_vertical").forGetter(NoiseSettings::noiseSizeVertical)).apply(i, NoiseSettings::new));
}
