// Stand-in for Minecraft's InSquarePlacement: spread the placement over the chunk's square.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;

public class InSquarePlacement extends PlacementModifier {
    private static final InSquarePlacement INSTANCE = new InSquarePlacement();
    static final Codec<InSquarePlacement> CODEC = Codec.unit(() -> INSTANCE);

    /** spread */
    public static InSquarePlacement m_191715_() {
        return INSTANCE;
    }

    public PlacementModifierType<?> type() { return PlacementModifierType.IN_SQUARE; }
}
