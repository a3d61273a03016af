// Stand-in for Minecraft's SignalGetter: redstone signal reads from the held blocks' own signal hooks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface SignalGetter extends BlockGetter {
    /** getSignal(pos, direction) */
    default int m_277075_(BlockPos pos, Direction direction) {
        return m_8055_(pos).m_60746_(this, pos, direction);
    }

    /** hasSignal */
    default boolean m_276987_(BlockPos pos, Direction direction) { return m_277075_(pos, direction) > 0; }

}
