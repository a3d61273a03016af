/*
 * Scans a few columns near the middle of each chunk for stacked hall grass surfaces. It decorates
 * every surface except the highest with a hall tree and, sometimes, a tuft of hall grass. The tree
 * is looked up by key in the configured feature registry on each call. The result is true only
 * when at least one tree placement succeeds; grass alone doesn't count.
 */
package org.prisalor.rottenruins.content.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.prisalor.rottenruins.overworld.registry.RegisterBlock;

/** Places hall trees and grass on grass blocks below the topmost grass surface of a column. */
public final class IslandVegetationFeature extends Feature<NoneFeatureConfiguration> {
    public IslandVegetationFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        ConfiguredFeature<?, ?> tree = level.m_9598_().m_175515_(Registries.f_256911_)
                .m_123013_(ResourceKey.m_135785_(Registries.f_256911_,
                        ResourceLocation.fromNamespaceAndPath("rotten_ruins", "hall_tree")));
        // floorDiv keeps negative coordinates in the right chunk: -5 gives corner -16, where plain
        // division would give 0.
        int cornerX = Math.floorDiv(context.m_159777_().m_123341_(), 16) * 16;
        int cornerZ = Math.floorDiv(context.m_159777_().m_123343_(), 16) * 16;
        boolean placed = false;
        for (int i = 0; i < 3; i++) {
            // Makes three attempts, each at a column 6 to 9 blocks into the chunk on both axes.
            // Attempts may land on the same column.
            int x = cornerX + 6 + random.m_188503_(4), z = cornerZ + 6 + random.m_188503_(4);
            // Reset for each attempt, so every column skips its own highest grass surface.
            boolean skipTopmost = true;
            // Scans downward from 12 below the level top, capped at 704, and stops at 112.
            for (int y = Math.min(level.m_151558_() - 12, 704); y >= 112; y--) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockState state = level.m_8055_(pos);
                if (!state.m_60713_(RegisterBlock.HALL_GRASS_BLOCK.get()) || !level.m_46859_(pos.m_7494_())) continue;
                if (skipTopmost) { skipTopmost = false; continue; } // the topmost grass surface is skipped.
                placed |= tree.m_224953_(level, context.m_159775_(), random, pos.m_7494_());
                // Grass is only tried when the tree left the spot above open, on a coin flip, and
                // only if the grass state can survive there.
                if (level.m_46859_(pos.m_7494_()) && random.m_188499_()) {
                    BlockState grass = RegisterBlock.HALL_GRASS.get().m_49966_();
                    if (grass.m_60710_(level, pos.m_7494_())) level.m_7731_(pos.m_7494_(), grass, 2);
                }
                // Together with the loop's decrement, this drops 13 layers, so the layers just
                // under a decorated surface are not checked again.
                y -= 12; // skip the layers right below a placement.
            }
        }
        return placed;
    }
}
