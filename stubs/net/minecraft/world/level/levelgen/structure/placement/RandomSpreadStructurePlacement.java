// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start per grid cell of a spacing, kept a separation apart, held as given.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Locale;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    /**
     * No check that spacing exceeds separation; Minecraft rejects such placements with a decode
     * error.
     */
    static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> p.salt),
            Codec.intRange(0, 4096).fieldOf("spacing").forGetter(p -> p.spacing),
            Codec.intRange(0, 4096).fieldOf("separation").forGetter(p -> p.separation),
            Codec.STRING.xmap(s -> RandomSpreadType.valueOf(s.toUpperCase(Locale.ROOT)), t -> t.name().toLowerCase(Locale.ROOT))
                    .optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(p -> p.spreadType))
            .apply(i, (salt, spacing, separation, type) -> new RandomSpreadStructurePlacement(spacing, separation, type, salt)));
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        super(salt);
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }
}
