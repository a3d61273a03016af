// Stand-in for Minecraft's LevelStem: a dimension's type and generator, held as given.
package net.minecraft.world.level.dimension;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** type, generator */
public record LevelStem(Holder<DimensionType> f_63975_, ChunkGenerator f_63976_) {
    /** CODEC */
    public static final Codec<LevelStem> CODEC = RecordCodecBuilder.create(i -> i.group(
            DimensionType.CODEC.fieldOf("type").forGetter(LevelStem::f_63975_),
            ChunkGenerator.CODEC.fieldOf("generator").forGetter(LevelStem::f_63976_)).apply(i, LevelStem::new));
}
