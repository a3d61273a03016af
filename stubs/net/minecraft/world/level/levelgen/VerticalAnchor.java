// Stand-in for Minecraft's VerticalAnchor: a Y level given absolutely (written as {"absolute": y}).
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;

public interface VerticalAnchor {
    /**
     * Only absolute anchors decode here; Minecraft also reads above_bottom and below_top.
     */
    Codec<VerticalAnchor> CODEC = Codec.INT.fieldOf("absolute").codec().xmap(Absolute::new, a -> ((Absolute) a).y());

    /** absolute */
    static VerticalAnchor m_158922_(int y) {
        return new Absolute(y);
    }

    record Absolute(int y) implements VerticalAnchor {}
}
