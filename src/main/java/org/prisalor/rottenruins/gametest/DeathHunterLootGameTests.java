/*
 * Both tests run checkDrops, once as ordinary kills and once as fake-death bursts. It kills 128
 * death hunters, each loaded with a fixed loot-table seed, and counts the daggers that appear as
 * item entities near the spawn point. That count must equal the daggers the same table generates
 * for the same seeds and parameters. The burst run also enables fake death and gives each hunter
 * one extra tick after the kill.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.entities.population.death.DeathHunterEntity;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class DeathHunterLootGameTests {

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "death_hunter_loot")
    public static void playerKillsUseGeneratedLoot(GameTestHelper helper) {
        checkDrops(helper, false);
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "death_hunter_loot")
    public static void burstKillsUseGeneratedLoot(GameTestHelper helper) {
        checkDrops(helper, true);
    }

    /**
     * The area is the block at relative (3, 3, 3) grown by 2 on each side. Daggers already there
     * are counted first, so only the change is compared.
     */
    private static void checkDrops(GameTestHelper helper, boolean burst) {
        ServerLevel level = helper.m_177100_();
        Player player = helper.m_177368_();
        BlockPos position = helper.m_177449_(new BlockPos(3, 3, 3));
        AABB area = new AABB(position).m_82400_(2.0D);

        int before = level.m_45976_(ItemEntity.class, area).stream()
                .filter(entity -> entity.m_32055_().m_150930_(RegisterItem.DEATH_DAGGER.get()))
                .mapToInt(entity -> entity.m_32055_().m_41613_()).sum();
        int expected = 0;

        for (int index = 1; index <= 128; index++) {
            // The int index is widened to long and the product wraps on overflow. The constant is
            // odd, so each of the 128 indexes gives a different seed.
            long seed = index * -7046029254386353131L;
            DeathHunterEntity hunter = EntityTypeRegistry.DEATH_HUNTER.get().m_20615_(level);
            hunter.m_6027_(position.m_123341_() + 0.5D, position.m_123342_(), position.m_123343_() + 0.5D);
            // The hunter is saved, given the DEATH_HUNTER type's m_20677_ id as "DeathLootTable"
            // and the seed as "DeathLootTableSeed", and then loaded back, so its own drop roll
            // uses that seed.
            CompoundTag saved = hunter.m_20240_(new CompoundTag());
            saved.m_128359_("DeathLootTable", EntityTypeRegistry.DEATH_HUNTER.get().m_20677_().toString());
            saved.m_128356_("DeathLootTableSeed", seed);
            hunter.m_20258_(saved);
            hunter.m_21557_(true);
            hunter.setFakeDeathEnabled(burst);
            // Fake death is configured on every hunter, but burst decides whether it is enabled.
            hunter.setFakeDeathChance(100);
            hunter.setFakeDeathDuration(1);
            DamageSource damage = level.m_269111_().m_269075_(player);
            // The hunter, its position, the damage and the player fill the parameters, built for
            // parameter set f_81415_. The player is used for all three player-related slots.
            LootParams params = new LootParams.Builder(level)
                    .m_287286_(LootContextParams.f_81455_, hunter)
                    .m_287286_(LootContextParams.f_81460_, hunter.m_20182_())
                    .m_287286_(LootContextParams.f_81457_, damage)
                    .m_287286_(LootContextParams.f_81458_, player)
                    .m_287286_(LootContextParams.f_81459_, player)
                    .m_287286_(LootContextParams.f_81456_, player)
                    .m_287235_(LootContextParamSets.f_81415_);
            // The table is looked up under hunter.m_5743_() and rolled with the same seed the
            // hunter was loaded with, so the expected count mirrors its drop.
            LootTable table = level.m_7654_().m_278653_().m_278676_(hunter.m_5743_());
            expected += table.m_287214_(params, seed).stream()
                    .filter(stack -> stack.m_150930_(RegisterItem.DEATH_DAGGER.get()))
                    .mapToInt(ItemStack::m_41613_).sum();

            // 10,000 damage from a player-sourced source. In burst mode, one m_8119_ call follows.
            hunter.m_6469_(damage, 10_000.0F);
            if (burst) hunter.m_8119_();
        }

        // The total over 128 seeds must be at least 1 and below 128, so fixed seeds give some
        // daggers but not one per hunter.
        helper.m_246336_(expected > 0 && expected < 128,
                "Generated table must produce occasional daggers with fixed seeds");

        int after = level.m_45976_(ItemEntity.class, area).stream()
                .filter(entity -> entity.m_32055_().m_150930_(RegisterItem.DEATH_DAGGER.get()))
                .mapToInt(entity -> entity.m_32055_().m_41613_()).sum();

        // The dagger count must rise by exactly the generated total. If expected is 5, for
        // example, after must equal before plus 5.
        helper.m_246336_(after - before == expected,
                "Actual " + (burst ? "burst" : "normal") + " drops " + (after - before)
                        + " must match generated loot table: " + expected);
        helper.m_177412_();
    }
}
