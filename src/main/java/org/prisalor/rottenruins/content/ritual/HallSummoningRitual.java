/*
 * Drives one run of a summoning ritual around a centre block; tick does work only for elapsed
 * ticks 0 to 399. Every 10 ticks it drops two meteors at random points of a 50-block disc. Each
 * tick it also takes the next 20 columns of the same disc in golden-angle spiral order, converts
 * each surface block through the block-spread rules and, when that succeeds, turns the two blocks
 * beneath into hall dirt or hall stone. Columns are picked from elapsedTicks alone, so each column
 * is visited once only if tick is called once for each elapsed value.
 */
package org.prisalor.rottenruins.content.ritual;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.gameplay.infection.blockspread.BlockSpreadManager;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.skills.MeteoriteEntity;

public final class HallSummoningRitual {
    public static final int RADIUS = 50;
    public static final int DURATION_TICKS = 400;
    public static final int COLUMNS_PER_TICK = 20;
    public static final int METEOR_INTERVAL = 10;
    public static final int METEORS_PER_BURST = 2;

    private static final int METEOR_HEIGHT = 45;
    /**
     * round(π × 50²) = 7854 columns, about the disc's area in blocks; at 20 per tick they run out
     * during elapsed tick 392, before DURATION_TICKS ends.
     */
    private static final int TOTAL_COLUMNS = (int) Math.round(Math.PI * RADIUS * RADIUS);
    /**
     * π(3 − √5) ≈ 2.4 radians (about 137.5°), the turn between one spiral point and the next.
     */
    private static final double GOLDEN_ANGLE = Math.PI * (3.0 - Math.sqrt(5.0));
    private static final ResourceLocation SPREAD_TYPE =
            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "spread");

    private HallSummoningRitual() {
    }

    public static void tick(ServerLevel level, BlockPos center, int elapsedTicks) {
        // Outside 0 to 399 nothing happens, so calls that continue after the ritual ends are
        // harmless.
        if (elapsedTicks < 0 || elapsedTicks >= DURATION_TICKS) {
            return;
        }
        // Bursts fall at ticks 0, 10, …, 390: 40 bursts and up to 80 meteors.
        if (elapsedTicks % METEOR_INTERVAL == 0) {
            spawnMeteors(level, center);
        }
        convertColumns(level, center, elapsedTicks);
    }

    private static void spawnMeteors(ServerLevel level, BlockPos center) {
        for (int i = 0; i < METEORS_PER_BURST; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // Taking the square root of a uniform value spreads points evenly by area instead of
            // bunching them near the centre.
            double distance = RADIUS * Math.sqrt(level.f_46441_.m_188500_());
            int x = center.m_123341_() + Mth.m_14107_(Math.cos(angle) * distance);
            int z = center.m_123343_() + Mth.m_14107_(Math.sin(angle) * distance);
            BlockPos probe = new BlockPos(x, center.m_123342_(), z);
            // Points the level does not report as loaded are skipped, so a burst can spawn fewer
            // than two meteors.
            if (!level.m_46749_(probe)) {
                continue;
            }

            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Spawn height is 45 to 59 blocks above the heightmap value for the column.
            double startY = ground + METEOR_HEIGHT + level.f_46441_.m_188503_(15);
            Vec3 spawn = new Vec3(x + 0.5, startY, z + 0.5);
            // Each horizontal axis gets a small drift in [-0.1, 0.1), with a fixed downward speed
            // of 1.1.
            Vec3 velocity = new Vec3(
                    level.f_46441_.m_188500_() * 0.2 - 0.1,
                    -1.1,
                    level.f_46441_.m_188500_() * 0.2 - 0.1
            );
            MeteoriteEntity.spawn(level, spawn, velocity);
        }
    }

    private static void convertColumns(ServerLevel level, BlockPos center, int elapsedTicks) {
        // 按黄金角螺旋依次取圆盘内的列，使转化均匀铺开
        for (int i = 0; i < COLUMNS_PER_TICK; i++) {
            // The index carries on across ticks: for example, tick 3 handles indices 60 to 79.
            int index = elapsedTicks * COLUMNS_PER_TICK + i;
            // Indices only grow within the loop, so once one reaches TOTAL_COLUMNS the rest of
            // this tick can be dropped.
            if (index >= TOTAL_COLUMNS) {
                return;
            }
            // (index + 0.5) / TOTAL_COLUMNS gives each point equal area: index 0 lies about 0.4
            // blocks from the centre and index 7853 just inside 50 blocks.
            double distance = RADIUS * Math.sqrt((index + 0.5) / TOTAL_COLUMNS);
            double angle = index * GOLDEN_ANGLE;
            int x = center.m_123341_() + Mth.m_14107_(Math.cos(angle) * distance);
            int z = center.m_123343_() + Mth.m_14107_(Math.sin(angle) * distance);
            BlockPos probe = new BlockPos(x, center.m_123342_(), z);
            if (!level.m_46749_(probe)) {
                continue;
            }

            // The heightmap gives the first free Y above the column, so subtracting 1 gives its
            // top motion-blocking, non-leaf block.
            int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
            // Columns whose top block sits at or below the world's minimum height, or at or above
            // its maximum, are skipped.
            if (surfaceY <= level.m_141937_() || surfaceY >= level.m_151558_()) {
                continue;
            }

            BlockPos surface = new BlockPos(x, surfaceY, z);
            BlockState state = level.m_8055_(surface);
            // Air, and any block holding a fluid including waterlogged ones, is left alone.
            if (state.m_60795_() || !state.m_60819_().m_76178_()) {
                continue;
            }
            // The blocks beneath are replaced only when the surface actually converted, so a
            // column with no spread rule keeps its subsoil.
            if (spreadSurface(level, surface, state)) {
                replaceSubsurface(level, surface.m_7495_());
                replaceSubsurface(level, surface.m_6625_(2));
            }
        }
    }

    private static boolean spreadSurface(ServerLevel level, BlockPos pos, BlockState state) {
        // A state with no rule for this spread type returns false without calling applySpread.
        if (!BlockSpreadManager.hasSpreadRule(state, SPREAD_TYPE)) {
            return false;
        }
        return BlockSpreadManager.applySpread(level, pos, state, SPREAD_TYPE);
    }

    private static void replaceSubsurface(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Blocks in one tag, or equal to one specific block, become hall dirt in their default
        // state; the seven listed blocks below become hall stone; any other block is left
        // unchanged.
        if (state.m_204336_(BlockTags.f_144274_) || state.m_60713_(Blocks.f_50440_)) {
            level.m_46597_(pos, RegisterBlock.HALL_DIRT.get().m_49966_());
            return;
        }
        if (!state.m_60713_(Blocks.f_50069_)
                && !state.m_60713_(Blocks.f_152550_)
                && !state.m_60713_(Blocks.f_50334_)
                && !state.m_60713_(Blocks.f_50228_)
                && !state.m_60713_(Blocks.f_50122_)
                && !state.m_60713_(Blocks.f_152496_)
                && !state.m_60713_(Blocks.f_152497_)) {
            return;
        }
        level.m_46597_(pos, RegisterBlock.HALL_STONE.get().m_49966_());
    }
}
