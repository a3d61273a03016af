/*
 * Converts random blocks near a point into corruption and tests whether a block is corruption
 * ground. spreadArea samples positions around a center, hands each block that has a rule to
 * BlockSpreadManager under the "corruption" type, and counts the successes; isCorruptionGround
 * stands alone. Neither method keeps state.
 */
package org.prisalor.rottenruins.overworld.manager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.gameplay.infection.blockspread.BlockSpreadManager;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;
import org.prisalor.rottenruins.utils.ModUtils;

public final class CorruptionSpreadHelper {
    /**
     * Used for both the rule lookup and the conversion, so only rules under this type apply.
     */
    public static final ResourceLocation SPREAD_TYPE = ModUtils.modLoc("corruption");

    private CorruptionSpreadHelper() {
    }

    /** 以 center 为中心随机抽取最多 attempts 个位置尝试扩散腐化地表。 */
    public static int spreadArea(ServerLevel level, BlockPos center, int radius, int attempts) {
        int spread = 0;
        for (int i = 0; i < attempts; i++) {
            // Horizontal offsets span -radius..radius (radius 3 draws 0..6, minus 3), while the
            // vertical offset spans only -2..1, so the sampled box sits lower than center.
            BlockPos pos = center.m_7918_(
                    level.f_46441_.m_188503_(radius * 2 + 1) - radius,
                    level.f_46441_.m_188503_(4) - 2,
                    level.f_46441_.m_188503_(radius * 2 + 1) - radius);
            // A rejected position still uses up an attempt.
            if (!level.m_46749_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            // The rule check short-circuits, so applySpread runs only on blocks with a corruption
            // rule; the result is at most attempts, and 0 when attempts is 0 or less.
            if (BlockSpreadManager.hasSpreadRule(state, SPREAD_TYPE)
                    && BlockSpreadManager.applySpread(level, pos, SPREAD_TYPE)) {
                spread++;
            }
        }
        return spread;
    }

    /** 判断方块是否属于腐化地表。 */
    public static boolean isCorruptionGround(BlockState state) {
        // Twelve blocks count, including leaves, wood, crops and fleshbed, not just soil; each
        // get() resolves the registered block at call time.
        return state.m_60713_(CorruptionBlocks.SPREAD_DIRT.get())
                || state.m_60713_(CorruptionBlocks.SPREAD_STONE.get())
                || state.m_60713_(CorruptionBlocks.INFECTION_COBBLESTONE_BLOCK.get())
                || state.m_60713_(CorruptionBlocks.SPREAD_INFECTION_LEAVES.get())
                || state.m_60713_(CorruptionBlocks.SPREAD_INFECTION_WOOD.get())
                || state.m_60713_(CorruptionBlocks.CORRUPTION_GRASS.get())
                || state.m_60713_(CorruptionBlocks.CORRUPTION_TRACHEA.get())
                || state.m_60713_(CorruptionBlocks.CONNECT_BLOCK.get())
                || state.m_60713_(CorruptionBlocks.DECIDUAL_TISSUE_BLOCK.get())
                || state.m_60713_(CorruptionBlocks.FLESHBED.get())
                || state.m_60713_(CorruptionBlocks.VARIABLE_HEIGHT_CROP.get())
                || state.m_60713_(CorruptionBlocks.SPIRACLE_BLOCK.get());
    }
}
