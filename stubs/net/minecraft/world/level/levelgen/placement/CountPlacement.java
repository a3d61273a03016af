// Stand-in for Minecraft's CountPlacement: repeat the placement a fixed number of times.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

public class CountPlacement extends PlacementModifier {
    /**
     * Only plain integers here; Minecraft reads an int provider for count.
     */
    static final Codec<CountPlacement> CODEC = Codec.intRange(0, 256).fieldOf("count").xmap(CountPlacement::new, p -> p.count).codec();
    private final int count;

    private CountPlacement(int count) {
        this.count = count;
    }

    /** of */
    public static CountPlacement m_191628_(int count) {
        return new CountPlacement(count);
    }

    public PlacementModifierType<?> type() { return PlacementModifierType.COUNT; }
}
