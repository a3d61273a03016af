// Stand-in for Minecraft's UniformHeight: a height range between two anchors (drawing from it needs the real game).
package net.minecraft.world.level.levelgen.heightproviders;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.world.level.levelgen.VerticalAnchor;

public class UniformHeight extends HeightProvider {
    static final MapCodec<UniformHeight> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            VerticalAnchor.CODEC.fieldOf("min_inclusive").forGetter(h -> h.minInclusive),
            VerticalAnchor.CODEC.fieldOf("max_inclusive").forGetter(h -> h.maxInclusive)).apply(i, UniformHeight::new));
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    public UniformHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }
}
