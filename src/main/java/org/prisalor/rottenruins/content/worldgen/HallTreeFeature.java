/*
 * Places one hall tree per call at the feature origin. It first checks the soil under the origin,
 * then every block of the trunk column. Only when both pass does it write logs and then leaves, so
 * a rejected spot stays untouched. The random source sets the height and decides which crown
 * corners are skipped. The method returns false on either rejection and true once the tree is
 * written.
 */
package org.prisalor.rottenruins.content.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;

/**
 * A hall tree: a straight hall-log trunk with a hall-leaf crown. It grows only on dry hall soil
 * and only where its whole trunk fits in air, and the trunk is checked before any block is set.
 */
public final class HallTreeFeature extends Feature<NoneFeatureConfiguration> {
    public HallTreeFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        // Trunk of 5 to 7 logs.
        int height = 5 + random.m_188503_(3);
        // The height is drawn before this check, so the random source advances by the same amount
        // whether or not the spot is accepted.
        if (!soil(level.m_8055_(origin.m_7495_()))) return false;
        // Every trunk block must be plain air: water, fluids or solids anywhere along it reject
        // the whole tree, so a failed attempt leaves nothing behind.
        for (int i = 0; i < height; i++) {
            BlockPos pos = origin.m_6630_(i);
            if (!level.m_46859_(pos) || !level.m_6425_(pos).m_76178_()) return false;
        }
        BlockState log = RegisterBlock.HALL_LOG.get().m_49966_();
        // Every position written here was just confirmed to be air, so logs never replace existing
        // blocks. Each block is set with flag 2.
        for (int i = 0; i < height; i++) level.m_7731_(origin.m_6630_(i), log, 2);
        BlockState leaves = RegisterBlock.HALL_LEAVES.get().m_49966_();
        // top is the last log, origin + height − 1. For a 5-log trunk starting at y 64, top is y
        // 68 and the crown covers y 67 to 69.
        BlockPos top = origin.m_6630_(height - 1);
        // Crown: radius 2 on the two top trunk layers, radius 1 on the layer above.
        for (int dy = -1; dy <= 1; dy++) {
            int radius = dy < 1 ? 2 : 1;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // The corners of the wide layers are left out at random, which rounds the crown.
                    if (radius == 2 && Math.abs(dx) == 2 && Math.abs(dz) == 2 && random.m_188499_()) continue;
                    BlockPos pos = top.m_7918_(dx, dy, dz);
                    // Only air is replaced, so the two trunk logs inside the crown stay in place,
                    // as do any nearby blocks.
                    if (level.m_46859_(pos)) level.m_7731_(pos, leaves, 2);
                }
            }
        }
        return true;
    }

    /** Hall grass, hall dirt or any dirt block; never a fluid or air. */
    private static boolean soil(BlockState state) {
        // Only the block and its tag membership are tested, not the state's properties.
        return state.m_60713_(RegisterBlock.HALL_GRASS_BLOCK.get()) || state.m_60713_(RegisterBlock.HALL_DIRT.get())
                || state.m_204336_(BlockTags.f_144274_);
    }
}
