/*
 * Game tests checking that vanilla chest loot tables gain the right spell item. The tables in the
 * first test must sometimes yield their one spell; those in the second must never yield any.
 * checkTable rolls a table 128 times with fixed seeds, fails on any wrong spell or on more than
 * one spell in a roll, and requires vanilla items across the rolls.
 */
package org.prisalor.rottenruins.gametest;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Set;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.RegisterItem;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class StructureSpellLootGameTests {
    /**
     * Each table here is paired with the one spell it may add.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "structure_spell_loot")
    public static void structureChestsAppendExpectedSpells(GameTestHelper helper) {
        checkTable(helper, "bastion_bridge", RegisterItem.FIRE_BALL.get());
        checkTable(helper, "bastion_hoglin_stable", RegisterItem.FIRE_BALL.get());
        checkTable(helper, "bastion_other", RegisterItem.FIRE_BALL.get());
        checkTable(helper, "bastion_treasure", RegisterItem.FIRE_BALL.get());
        checkTable(helper, "shipwreck_treasure", RegisterItem.TIDAL_PULSE.get());
        checkTable(helper, "jungle_temple", RegisterItem.BRIAR_SNARE.get());
        checkTable(helper, "desert_pyramid", RegisterItem.SPRINT.get());
        helper.m_177412_();
    }

    /**
     * A null expected spell means any of the four spells in these tables fails the test.
     */
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "structure_spell_loot")
    public static void unrelatedLootDoesNotGainSpells(GameTestHelper helper) {
        checkTable(helper, "shipwreck_supply", null);
        checkTable(helper, "shipwreck_map", null);
        checkTable(helper, "jungle_temple_dispenser", null);
        checkTable(helper, "simple_dungeon", null);
        helper.m_177412_();
    }

    /**
     * The four spells form the set a stack is checked against; anything else counts as vanilla
     * loot.
     */
    private static void checkTable(GameTestHelper helper, String chest, Item expected) {
        Set<Item> spells = Set.of(
                RegisterItem.FIRE_BALL.get(), RegisterItem.TIDAL_PULSE.get(),
                RegisterItem.BRIAR_SNARE.get(), RegisterItem.SPRINT.get()
        );
        LootTable table = helper.m_177100_().m_7654_().m_278653_()
                .m_278676_(new ResourceLocation("minecraft", "chests/" + chest));
        // Only an origin position is supplied, with the chest parameter set.
        LootParams params = new LootParams.Builder(helper.m_177100_())
                .m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                .m_287235_(LootContextParamSets.f_81411_);
        int hits = 0;
        int originalItems = 0;
        // Roll the table with 128 different seeds and tally spells against vanilla items
        for (int i = 1; i <= 128; i++) {
            // Each index gives its own fixed seed, so results repeat from run to run.
            ObjectArrayList<ItemStack> loot = table.m_287214_(params, i * -7046029254386353131L);
            int spellCount = 0;
            for (ItemStack stack : loot) {
                if (spells.contains(stack.m_41720_())) {
                    helper.m_246336_(stack.m_150930_(expected), chest + " produced an unexpected spell");
                    // Stack sizes are added, so a single stack of two spells already breaks the
                    // at-most-one rule.
                    spellCount += stack.m_41613_();
                } else {
                    originalItems += stack.m_41613_();
                }
            }
            helper.m_246336_(spellCount <= 1, chest + " must append at most one spell");
            hits += spellCount;
        }
        helper.m_246336_(originalItems > 0, chest + " must retain vanilla loot");
        // With a spell expected, hits must lie in 1..127: 0 of 128 means the spell never appears,
        // and 128 of 128 means it appears every roll, not occasionally. With none expected, hits
        // must be 0.
        helper.m_246336_(expected == null ? hits == 0 : hits > 0 && hits < 128,
                chest + " must " + (expected == null ? "not gain spells" : "occasionally produce its spell") + "; actual hits: " + hits);
    }
}
