/*
 * Game tests checking that the Infection Core works embedded in Rotten Ruins: a Forge death event
 * raises the kill-count capability and replaces the victim, old save keys and data still load, the
 * bundled block spread rule runs, and the legacy difficulty storage and command are present. Each
 * test calls an entry point directly, such as an event bus post, an NBT round trip,
 * BlockSpreadManager or DimensionDataStorage, and then asserts on the resulting world or entity
 * state.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.rottenruins.gameplay.infection.blockspread.BlockSpreadManager;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.population.hall.ulcerated.ScoutEntity;
import org.prisalor.rottenruins.platform.forge.infection.capability.CapabilityRegistry;
import org.prisalor.rottenruins.platform.forge.infection.difficulty.GlobalDifficultyData;

/**
 * GameTest server integration coverage for the embedded Infection Core.
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class InfectionCoreGameTests {
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_core")
    public static void deathEventCountsOnceAndInfects(GameTestHelper helper) {
        // Fails if a separate mod with id infcore is loaded, so that the embedded core alone has
        // to handle the event.
        helper.m_246336_(!ModList.get().isLoaded("infcore"), "Core must work without a standalone mod");
        ScoutEntity killer = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 1));
        killer.m_21557_(true);
        Skeleton victim = helper.m_177176_(EntityType.f_20524_, new BlockPos(2, 2, 1));
        helper.m_246336_(killer.getCapability(CapabilityRegistry.KILL_COUNT).isPresent(),
            "Rotten Ruins must attach the infection capability");
        // Resetting to 0 means the single post below must read exactly 1; a handler run twice
        // would give 2.
        killer.setKillCount(0);

        // Posting the event directly, with the scout as the damage source's entity, runs the
        // handlers without a real kill.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, victim.m_269291_().m_269333_(killer)));
        helper.m_246336_(killer.getKillCount() == 1, "One death event must count exactly once");
        helper.m_246336_(victim.m_213877_(), "The infection rule must replace the skeleton");
        // Searches a box one block larger on each side than the skeleton's bounds for an
        // INF_SKELETON entity.
        helper.m_246336_(!helper.m_177100_().m_142425_(EntityTypeRegistry.INF_SKELETON.get(),
            victim.m_20191_().m_82400_(1.0), entity -> true).isEmpty(),
            "The infected skeleton must be spawned from the bundled rule");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_core")
    public static void legacyKillCountLoadsFromEntityNbt(GameTestHelper helper) {
        ScoutEntity entity = helper.m_177176_(EntityTypeRegistry.SCOUT.get(), new BlockPos(1, 2, 1));
        entity.m_21557_(true);
        // Serializing the live entity gives the ForgeCaps compound, which must already hold the
        // infcore:kill_count key.
        CompoundTag saved = entity.serializeNBT();
        CompoundTag caps = saved.m_128469_("ForgeCaps");
        helper.m_246336_(caps.m_128441_("infcore:kill_count"), "Keep the old capability storage key");

        // Builds an entry in the old shape, with killCount 27 and enabled true, writes it over the
        // current one and reloads, so getKillCount must then return 27.
        CompoundTag legacy = new CompoundTag();
        legacy.m_128405_("killCount", 27);
        legacy.m_128379_("enabled", true);
        caps.m_128365_("infcore:kill_count", legacy);
        entity.deserializeNBT(saved);
        helper.m_246336_(entity.getKillCount() == 27, "Read the old save's kill count");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_core")
    public static void bundledSpreadRuleConvertsDirt(GameTestHelper helper) {
        // Converts the relative position to an absolute one, since the block is set directly on
        // the level.
        BlockPos pos = helper.m_177449_(new BlockPos(1, 2, 1));
        helper.m_177100_().m_46597_(pos, Blocks.f_50493_.m_49966_());
        // applySpread must return true, which the assertion message ties to finding the bundled
        // rule under rotten_ruins:spread.
        boolean spread = BlockSpreadManager.applySpread(helper.m_177100_(), pos,
            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "spread"));
        helper.m_246336_(spread, "Find the bundled infcore_blockspread rule");
        helper.m_246336_(ResourceLocation.fromNamespaceAndPath("rotten_ruins", "hall_dirt")
            .equals(ForgeRegistries.BLOCKS.getKey(helper.m_177100_().m_8055_(pos).m_60734_())),
            "Dirt must convert to hall dirt");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "infection_core")
    public static void legacyDifficultyStorageAndCommandRemainAvailable(GameTestHelper helper) {
        ServerLevel overworld = helper.m_177100_().m_7654_().m_129783_();
        DimensionDataStorage storage = overworld.m_8895_();
        // Keeps the current data stored under the legacy name so the finally block can put it
        // back, leaving the world as it was for later tests.
        GlobalDifficultyData previous = storage.m_164861_(GlobalDifficultyData::load,
            GlobalDifficultyData::new, "infcore_global_difficulty");
        CompoundTag legacy = new CompoundTag();
        legacy.m_128359_("difficulty", "infcore:hard");
        try {
            // Replaces the stored data with data loaded from a tag whose difficulty string is
            // infcore:hard, which DifficultyHelper must then report.
            storage.m_164855_("infcore_global_difficulty", GlobalDifficultyData.load(legacy));
            helper.m_246336_("infcore:hard".equals(DifficultyHelper.getDifficulty(helper.m_177100_()).toString()),
                "Difficulty helper must read the legacy save name and ID");
            // The command dispatcher's root must have a child named infcore.
            helper.m_246336_(helper.m_177100_().m_7654_().m_129892_().m_82094_().getRoot()
                .getChild("infcore") != null, "Register the legacy difficulty command");
        } finally {
            storage.m_164855_("infcore_global_difficulty", previous);
        }
        helper.m_177412_();
    }
}
