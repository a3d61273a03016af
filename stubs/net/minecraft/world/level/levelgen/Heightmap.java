// Stand-in for Minecraft's Heightmap: the heightmap kinds and which block states each one counts as solid.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = s -> !s.m_60795_();
    private static final Predicate<BlockState> MOTION_BLOCKING = s -> s.m_280555_() || !s.m_60819_().m_76178_();

    /**
     * There is no WORLD_SURFACE kind here, unlike Minecraft, which has one counting every non-air
     * state.
     */
    public enum Types {
        WORLD_SURFACE_WG(NOT_AIR),
        OCEAN_FLOOR_WG(BlockState::m_280555_),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(s -> Heightmap.MOTION_BLOCKING.test(s)),
        MOTION_BLOCKING_NO_LEAVES(s -> Heightmap.MOTION_BLOCKING.test(s) && !(s.m_60734_() instanceof net.minecraft.world.level.block.LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** isOpaque: the states this heightmap stops at */
        public Predicate<BlockState> m_64299_() {
            return isOpaque;
        }
    }
}
