/*
 * Game tests for the Hall dimension's terrain and tree feature. The first samples an ocean column
 * and checks water depth, fill up to sea level, ash-sand floor, ocean biome and that the abnormal
 * squid may spawn there. The second samples inland terrain and checks that it stays above sea
 * level, keeps its biome and rejects the squid. The third drives the hall tree feature through a
 * chain of invalid placements, each changing one block from the previous setup, before a valid
 * one. The terrain tests share hall() to fetch the dimension and findRegion to pick a sample
 * column from continent noise.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.HallDimensions;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterFeature;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.AbnormalSquidEntity;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class HallOceanGameTests {

    @GameTest(m_177046_ = "empty", m_177042_ = 200)
    public static void oceanContainsWaterAndAllowsSquid(GameTestHelper helper) {
        ServerLevel level = hall(helper);
        BlockPos sample = findRegion(level, true);
        // Sea level is taken from the dimension's chunk generator, so all heights below are
        // relative to the generated terrain rather than fixed numbers.
        int seaLevel = level.m_7726_().m_8481_().m_6337_();

        // Probe ten blocks below sea level; with a sea level of 63 this is Y 53.
        BlockPos underwater = new BlockPos(sample.m_123341_(), seaLevel - 10, sample.m_123343_());
        helper.m_246336_(level.m_6425_(underwater).m_205070_(net.minecraft.tags.FluidTags.f_13131_),
                "Ocean basin must contain deep water");
        // Same column one block below sea level; water there shows the basin is filled right up to
        // the surface.
        helper.m_246336_(level.m_6425_(underwater.m_175288_(seaLevel - 1))
                .m_205070_(net.minecraft.tags.FluidTags.f_13131_), "Ocean must fill to sea level");
        helper.m_246336_(level.m_46859_(underwater.m_175288_(seaLevel)), "Water surface must open to the sky");

        // The ocean-floor heightmap gives the first Y above the floor, so subtracting one lands on
        // the floor block itself.
        BlockPos oceanFloor = underwater.m_175288_(level.m_6924_(
                net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR,
                underwater.m_123341_(), underwater.m_123343_()) - 1);
        helper.m_246336_(level.m_8055_(oceanFloor).m_60713_(RegisterBlock.HALL_ASH_SAND.get()),
                "Ocean floor must use Hall ash sand instead of vanilla gravel");
        // Only the path of the biome key is compared, so the namespace plays no part in this
        // check.
        helper.m_246336_(level.m_204166_(underwater).m_203543_().orElseThrow()
                .m_135782_().m_135815_().equals("hall_ocean"), "Deep sea terrain must select the ocean biome");
        // The squid entry is looked for in the MONSTER category of the biome's spawn settings, not
        // in a water category.
        helper.m_246336_(level.m_204166_(underwater).m_203334_().m_47518_()
                .m_151798_(MobCategory.MONSTER).m_146338_().stream()
                .anyMatch(spawn -> spawn.f_48404_ == EntityTypeRegistry.ABNORMAL_SQUID.get()),
                "Loaded ocean biome must contain the squid spawn entry");

        Difficulty previousDifficulty = level.m_46791_();
        helper.m_246336_(previousDifficulty != Difficulty.PEACEFUL,
                "Run aquatic spawning tests outside peaceful difficulty");
        helper.m_246336_(SpawnPlacements.m_21752_(EntityTypeRegistry.ABNORMAL_SQUID.get())
                == SpawnPlacements.Type.IN_WATER, "Squid must use water placement");
        // Checks natural spawn rules at the underwater probe using the level's own random; the
        // next assertion reuses the column at two above sea level, which the earlier checks leave
        // in air.
        helper.m_246336_(SpawnPlacements.m_217074_(EntityTypeRegistry.ABNORMAL_SQUID.get(), level,
                MobSpawnType.NATURAL, underwater, level.f_46441_),
                "Squid must pass daytime ocean spawn rules");
        helper.m_246336_(!SpawnPlacements.m_217074_(EntityTypeRegistry.ABNORMAL_SQUID.get(), level,
                MobSpawnType.NATURAL, underwater.m_175288_(seaLevel + 2), level.f_46441_),
                "Squid cannot spawn in air");

        // The squid is only built and positioned, never added to the level; the obstruction check
        // then runs against the blocks at the underwater probe.
        AbnormalSquidEntity squid = EntityTypeRegistry.ABNORMAL_SQUID.get().m_20615_(level);
        helper.m_246336_(squid != null, "Squid entity must construct");
        squid.m_6027_(underwater.m_123341_() + 0.5D, underwater.m_123342_(), underwater.m_123343_() + 0.5D);
        helper.m_246336_(squid.m_6914_(level),
                "Water must not fail the inherited land-mob obstruction check");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 200)
    public static void inlandRemainsAboveSeaAndRejectsSquid(GameTestHelper helper) {
        ServerLevel level = hall(helper);
        BlockPos sample = findRegion(level, false);
        // Gets the chunk at the sample before reading the heightmap, so the column's terrain is in
        // place when it is read.
        level.m_46745_(sample);
        int ceiling = level.m_6924_(net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR,
                sample.m_123341_(), sample.m_123343_());
        helper.m_246336_(ceiling > level.m_7726_().m_8481_().m_6337_(),
                "Inland terrain must remain above the sea, got Y=" + ceiling);
        // Surface is the heightmap value itself, the first position above the floor, which is
        // where biome and spawn rules are checked.
        BlockPos surface = sample.m_175288_(ceiling);
        helper.m_246336_(level.m_204166_(surface).m_203543_().orElseThrow()
                .m_135782_().m_135815_().equals("flesh_marrow"),
                "Inland terrain must preserve the original biome");
        helper.m_246336_(!SpawnPlacements.m_217074_(EntityTypeRegistry.ABNORMAL_SQUID.get(), level,
                MobSpawnType.NATURAL, surface, level.f_46441_),
                "Squid cannot naturally spawn on inland terrain");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty", m_177042_ = 100)
    public static void treesRequireDrySupportAndLeaveNoPartialTrunk(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos origin = helper.m_177449_(new BlockPos(3, 3, 3));
        // Clears a 13x14x13 box from one below origin to twelve above and six out on each side, so
        // nothing from the structure affects the tree attempts.
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-6, -1, -6),
                origin.m_7918_(6, 12, 6))) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
        net.minecraft.world.level.levelgen.feature.Feature<NoneFeatureConfiguration> tree =
                RegisterFeature.HALL_TREE.get();
        NoneFeatureConfiguration config = NoneFeatureConfiguration.f_67816_;
        net.minecraft.world.level.chunk.ChunkGenerator generator = level.m_7726_().m_8481_();

        level.m_7731_(origin.m_7495_(), Blocks.f_49990_.m_49966_(), 2);
        // Every attempt uses a new random seeded with 1, so differences between outcomes come only
        // from the blocks changed between steps.
        helper.m_246336_(!tree.m_225028_(config, level, generator,
                RandomSource.m_216335_(1L), origin), "Water beneath an air block must not count as solid ground");
        helper.m_246336_(level.m_46859_(origin), "Rejected water-surface attempt must place no log");

        level.m_7731_(origin.m_7495_(), Blocks.f_50016_.m_49966_(), 2);
        helper.m_246336_(!tree.m_225028_(config, level, generator,
                RandomSource.m_216335_(1L), origin), "Tree cannot float above air");

        // Ground below is now valid, but origin itself is water, isolating the underwater start
        // case.
        level.m_7731_(origin.m_7495_(), RegisterBlock.HALL_GRASS_BLOCK.get().m_49966_(), 2);
        level.m_7731_(origin, Blocks.f_49990_.m_49966_(), 2);
        helper.m_246336_(!tree.m_225028_(config, level, generator,
                RandomSource.m_216335_(1L), origin), "Tree cannot start underwater");

        level.m_7731_(origin, Blocks.f_50016_.m_49966_(), 2);
        // Origin is dry again; a block three above origin now blocks the trunk path.
        level.m_7731_(origin.m_6630_(3), Blocks.f_50069_.m_49966_(), 2);
        helper.m_246336_(!tree.m_225028_(config, level, generator,
                RandomSource.m_216335_(1L), origin), "Blocked trunk must reject the whole tree");
        // Origin and the block above it must still be air, showing the trunk path is checked
        // before any log is placed.
        helper.m_246336_(level.m_46859_(origin) && level.m_46859_(origin.m_7494_()),
                "Blocked attempt must not leave a partial trunk");

        level.m_7731_(origin.m_6630_(3), Blocks.f_50016_.m_49966_(), 2);
        // Obstruction removed, but water two above origin tests a wet block higher up the trunk.
        level.m_7731_(origin.m_6630_(2), Blocks.f_49990_.m_49966_(), 2);
        helper.m_246336_(!tree.m_225028_(config, level, generator,
                RandomSource.m_216335_(1L), origin), "Tree cannot replace water further up its trunk");
        helper.m_246336_(level.m_46859_(origin), "Wet trunk attempt must place no log");

        level.m_7731_(origin.m_6630_(2), Blocks.f_50016_.m_49966_(), 2);
        // Water removed, leaving dry hall grass below and air above, the only setup in this test
        // expected to succeed.
        helper.m_246336_(tree.m_225028_(config, level, generator,
                RandomSource.m_216335_(1L), origin), "Dry Hall ground must still generate a tree");
        helper.m_246336_(level.m_8055_(origin).m_60713_(RegisterBlock.HALL_LOG.get()),
                "Valid dry-ground attempt must place the trunk");
        helper.m_177412_();
    }

    private static ServerLevel hall(GameTestHelper helper) {
        // Fetches the Hall dimension from the server by its key instead of using the test's own
        // level, then asserts it exists.
        ServerLevel level = helper.m_177100_().m_7654_().m_129880_(HallDimensions.HEALL_LEVEL);
        helper.m_246336_(level != null, "Bundled Hall dimension must load");
        return level;
    }

    /**
     * Scans continent noise at Y 96 on a grid from -4096 to 4096 in steps of 128, 65 values per
     * axis and 4225 samples in all, returning the first match with x in the outer loop. Ocean
     * needs a value below -0.2 and inland above 0.25; values in between match neither, and no
     * match throws an AssertionError.
     */
    private static BlockPos findRegion(ServerLevel level, boolean ocean) {
        net.minecraft.world.level.levelgen.RandomState randomState = level.m_7726_().m_214994_();
        net.minecraft.world.level.levelgen.DensityFunction continents =
                randomState.m_224578_().f_209386_();
        for (int x = -4096; x <= 4096; x += 128) {
            for (int z = -4096; z <= 4096; z += 128) {
                double c = continents.m_207386_(new net.minecraft.world.level.levelgen.DensityFunction
                        .SinglePointContext(x, 96, z));
                if (ocean ? c < -0.2D : c > 0.25D) return new BlockPos(x, 96, z);
            }
        }
        throw new AssertionError("Could not find " + (ocean ? "ocean" : "inland")
                + " within 4096 blocks");
    }
}
