/*
 * Spreads an infection block into neighbouring blocks by random trials, and each accepted change
 * is made by BlockSpreadManager.applySpread with the source's spread type. canSpreadTo asks the
 * same manager only whether a rule exists, and changes nothing in the world.
 */
package org.prisalor.rottenruins.gameplay.infection.blockspread;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.api.infection.block.ISpreadBlock;

public final class SpreadHelper {
    private SpreadHelper() {}

    public static int trySpreadNearby(BlockState state, ServerLevel level, BlockPos pos,
                                      RandomSource random, ISpreadBlock spreadBlock,
                                      int attempts, float chance) {
        int successCount = 0;
        for (int i = 0; i < attempts; i++) {
            // Each attempt must first pass a roll against chance, so attempts = 4 and chance =
            // 0.25 let one roll pass on average. The direction is drawn again for each attempt, so
            // one neighbour can be hit twice.
            if (random.m_188501_() >= chance) continue;
            Direction dir = Direction.m_235672_(random);
            BlockPos targetPos = pos.m_121945_(dir);
            // A rejected target ends only this attempt and is not counted, so the result lies
            // between 0 and attempts, and is 0 when attempts is not positive.
            if (!level.m_46749_(targetPos)) continue;
            BlockState targetState = level.m_8055_(targetPos);
            if (targetState.m_60795_()) continue;
            if (targetState.m_60713_(state.m_60734_())) continue;
            if (BlockSpreadManager.applySpread(level, targetPos, targetState, spreadBlock.getSpreadType())) {
                successCount++;
            }
        }
        return successCount;
    }

    public static boolean canSpreadTo(LevelReader level, BlockPos targetPos,
                                      BlockState targetState, ISpreadBlock spreadBlock) {
        if (targetState.m_60795_()) return false;
        return BlockSpreadManager.hasSpreadRule(targetState, spreadBlock.getSpreadType());
    }
}
