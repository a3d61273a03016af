// Stand-in for Minecraft's ExplosionDamageCalculator: per-block explosion rules (blocks resist by their resistance).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ExplosionDamageCalculator {

    /** shouldBlockExplode */
    public boolean m_6714_(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
}
