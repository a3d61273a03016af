/*
 * Game tests that kill a mob standing in the hall_wasteland biome and check what its death leaves
 * behind: converted ground, an infected skeleton, or a scout as the fallback. Each test first
 * calls prepareHallPlot to pave a 7x7 floor and paint the biome above its centre, then spawnedAt
 * to place and add the mob there, kills it, and defers its check by two ticks. prepareHallPlot
 * must run before spawnedAt, because spawnedAt asserts that the mob's position is already
 * hall_wasteland.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.gameplay.infection.biome.BiomeSpreadHelper;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.infected.InfSkeletonEntity;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.ScoutEntity;

/**
 * 在 hall_wasteland 群系里死亡的生物应按转化规则留下对应的腐化产物。
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class HallDeathConversionGameTests {

    /**
     * Biome key shared by both helpers: prepareHallPlot resolves its holder to paint the column,
     * and both helpers compare the biome at a position against it.
     */
    private static final ResourceKey<Biome> HALL_WASTELAND =
            ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.fromNamespaceAndPath(
                    "rotten_ruins", "hall_wasteland"));

    /** 非王庭生物（牛）死亡后，脚下周围应至少有一块方块变成王庭草方块。 */
    @GameTest(m_177046_ = "potential_empty",
            m_177043_ = "hall_death_terrain", m_177042_ = 80)
    public static void nonHallDeathConvertsGround(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos under0 = prepareHallPlot(helper, level);
        Cow cow = spawnedAt(helper, level,
                EntityType.f_20557_.m_20615_(level), under0);
        // Killing the mob is what triggers the conversion; the assertion is scheduled two ticks
        // later instead of running right after the kill.
        cow.m_6074_();
        helper.m_177306_(2L, () -> {
            // Counts hall grass over the same 7x7 square that prepareHallPlot paved with plain
            // grass, so any hit must come from the death; a single converted block out of 49 is
            // enough to pass.
            int converted = 0;
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos probe = under0.m_7918_(dx, 0, dz);
                    if (level.m_8055_(probe).m_60713_(
                            RegisterBlock.HALL_GRASS_BLOCK.get())) {
                        converted++;
                    }
                }
            }
            helper.m_246336_(converted > 0,
                    "非王庭生物死在王庭群系里应把脚下方块翻成王庭草方块，"
                            + "实际转换 " + converted + " 块");
            helper.m_177412_();
        });
    }

    /** 骷髅死亡应转换成畸骸骷髅（进化表专属映射）。 */
    @GameTest(m_177046_ = "potential_empty",
            m_177043_ = "hall_death_corpse", m_177042_ = 80)
    public static void skeletonDeathBecomesInfectedSkeleton(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos under0 = prepareHallPlot(helper, level);
        Skeleton skeleton = spawnedAt(helper, level,
                EntityType.f_20524_.m_20615_(level), under0);
        skeleton.m_6074_();
        helper.m_177306_(2L, () -> {
            // A single block's box grown by 8 on every side spans 17 blocks per axis around the
            // floor centre, which covers the corpse's spot one block above it.
            AABB region = new AABB(under0).m_82400_(8.0D);
            helper.m_246336_(!level.m_45976_(InfSkeletonEntity.class, region).isEmpty(),
                    "骷髅死在王庭群系里应转换成畸骸骷髅（进化表专属映射）");
            helper.m_177412_();
        });
    }

    /**
     * 无专属映射的生物（牛）死亡时按碰撞体积兜底转换成溃烂纠察。
     */
    @GameTest(m_177046_ = "potential_empty",
            m_177043_ = "hall_death_fallback", m_177042_ = 80)
    public static void unmappedDeathFallsBackToScoutByVolume(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos under0 = prepareHallPlot(helper, level);
        // Same cow setup as the ground test, but here only the presence of a scout near the corpse
        // is checked, not the ground.
        Cow cow = spawnedAt(helper, level,
                EntityType.f_20557_.m_20615_(level), under0);
        cow.m_6074_();
        helper.m_177306_(2L, () -> {
            AABB region = new AABB(under0).m_82400_(8.0D);
            helper.m_246336_(!level.m_45976_(ScoutEntity.class, region).isEmpty(),
                    "没有专属映射的生物应按碰撞体积兜底转换成溃烂纠察");
            helper.m_177412_();
        });
    }

    /** 铺一片草方块并清空上方两格，再把该柱的群系刷成 hall_wasteland。 */
    private static BlockPos prepareHallPlot(GameTestHelper helper, ServerLevel level) {
        // Floor centre at relative (4,2,4); dx and dz each run -3..3, giving 7x7 columns that get
        // grass at floor height and air in the two layers above, so the mob has headroom.
        BlockPos under0 = helper.m_177449_(new BlockPos(4, 2, 4));
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                level.m_46597_(under0.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_());
                level.m_46597_(under0.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_());
                level.m_46597_(under0.m_7918_(dx, 2, dz), Blocks.f_50016_.m_49966_());
            }
        }
        // Looks up the biome holder through the level's registry access, so the painted biome is
        // the same entry the level itself uses.
        Holder<Biome> hall = level.m_9598_().m_175515_(Registries.f_256952_)
                .m_246971_(HALL_WASTELAND);
        // Only the single column above the floor centre is painted, at the height where the mob
        // will stand; the assertion after it confirms the change took effect before any mob is
        // spawned.
        BiomeSpreadHelper.setColumnQuartBiome(level, under0.m_7494_(), hall);
        helper.m_246336_(level.m_204166_(under0.m_7494_()).m_203565_(HALL_WASTELAND),
                "前置条件：测试柱必须已经是 hall_wasteland 群系");
        return under0;
    }

    private static <T extends Mob> T spawnedAt(GameTestHelper helper, ServerLevel level,
                                               T mob, BlockPos under0) {
        // Entity creation can yield null, so this check must come before the mob is positioned.
        helper.m_246336_(mob != null, "测试实体生成失败");
        // Centres the mob on top of the floor block: x+0.5, y+1, z+0.5, so a floor at (10,2,10)
        // puts it at (10.5,3,10.5).
        mob.m_6027_(under0.m_123341_() + 0.5D, under0.m_123342_() + 1.0D,
                under0.m_123343_() + 0.5D);
        helper.m_246336_(level.m_7967_(mob), "测试实体加入世界失败");
        // Checks the biome at the mob's own block, which is the painted position one above the
        // floor; a mismatch here means the setup failed, not the conversion.
        helper.m_246336_(level.m_204166_(mob.m_20183_()).m_203565_(HALL_WASTELAND),
                "前置条件：尸体所在位置必须是 hall_wasteland 群系");
        return mob;
    }
}
