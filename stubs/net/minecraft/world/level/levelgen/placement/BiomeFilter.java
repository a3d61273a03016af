// Stand-in for Minecraft's BiomeFilter: keep the placement only where the biome lists the feature.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

public class BiomeFilter extends PlacementModifier {
    private static final BiomeFilter INSTANCE = new BiomeFilter();
    static final Codec<BiomeFilter> CODEC = Codec.unit(() -> INSTANCE);

    /** biome */
    public static BiomeFilter m_191561_() {
        return INSTANCE;
    }

    public PlacementModifierType<?> type() { return PlacementModifierType.BIOME_FILTER; }
}
