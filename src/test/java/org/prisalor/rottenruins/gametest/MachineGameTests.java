/*
 * Drives the mod's machines and loot hooks through the real server: it opens machine menus for the
 * first online player and sends the client packets. It checks the results a tick or two later,
 * once the packets have been handled. The filter test and the JEI test share the playerAt helper,
 * which moves that one player next to the machine and empties their inventory. The loot test
 * shares the rolls helper, which replays a fixed series of seeded rolls so that hit counts repeat
 * from run to run. Each test cleans up what it leaves in the world before it reports success.
 */
package org.prisalor.rottenruins.gametest;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.network.NetworkHooks;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import org.prisalor.rottenruins.content.magic.curios.ICuriosBase;
import org.prisalor.rottenruins.core.magic.model.MagicType;
import org.prisalor.rottenruins.core.magic.model.MagicTypes;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.platform.forge.magic.ForgeMagicServices;
import org.prisalor.rottenruins.network.c2s.FilterSettingsPacket;
import mezz.jei.library.load.PluginLoader;
import org.prisalor.rottenruins.compat.jei.PotentialCraftingJeiRecipe;
import org.prisalor.rottenruins.compat.jei.RottenRuinsJeiPlugin;
import org.prisalor.rottenruins.overworld.energy.ElementBand;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.blockentity.PotentialCraftingTableBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;

/** The machines' packets and the table's break, run in the host's world with the player "Dev". */
@GameTestHolder("rotten_ruins")
public final class MachineGameTests {
    /**
     * Id of the recipe that the JEI test picks out of the plugin's recipe list; orElseThrow fails
     * the test if no recipe has this id.
     */
    private static final ResourceLocation MANA_BOTTLE = new ResourceLocation("rotten_ruins", "potential_crafting/mana_bottle");

    private MachineGameTests() {
    }

    /** The player stands beside the machine, so the menu stays valid. */
    private static ServerPlayer playerAt(GameTestHelper helper, BlockPos pos) {
        // Every test works on the first player in the server's list, so state left on that player
        // by one test is visible to the next, which is why the inventory is cleared below.
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        // Puts the player one block east of the machine, at x + 1.5 and z + 0.5, so the menu's
        // distance check keeps passing during the delayed steps.
        player.m_6021_(pos.m_123341_() + 1.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // Emptying the inventory makes the glass bottle counts in the JEI test start from zero,
        // whatever earlier tests left behind.
        player.m_150109_().m_6211_();
        return player;
    }

    @GameTest(m_177042_ = 20)
    public static void filterSettingsReachTheOpenFilter(GameTestHelper helper) {
        BlockPos pos = helper.m_177449_(new BlockPos(2, 2, 2));
        helper.m_177100_().m_46597_(pos, RegisterBlock.SOURCE_FILTER.get().m_49966_());
        SourceMachineBlockEntity filter = (SourceMachineBlockEntity) helper.m_177100_().m_7702_(pos);
        ServerPlayer player = playerAt(helper, pos);
        NetworkHooks.openScreen(player, filter, pos);
        // The id of the menu that openScreen just opened; the settings packet is only accepted
        // when it names this id.
        int id = player.f_36096_.f_38840_;
        // Sent from the client side, so it reaches the server's handler a tick later rather than
        // at once; that is why the check below waits one tick.
        NetworkHelper.sendToServer(new FilterSettingsPacket(id, 55, 45, 45, false));
        // 另一个容器 id 的设置是过期的，必须丢掉。
        NetworkHelper.sendToServer(new FilterSettingsPacket(id + 1, 75, 25, 75, false));
        // One tick later both packets have been handled; only the first packet's values may have
        // reached the filter, and they must leave it on WATER.
        helper.m_177306_(1, () -> {
            helper.m_246336_(filter.element() == ElementBand.WATER, "filter tuned to " + filter.element());
            // Closing the menu ends the session, so the next test opens its own menu on the shared
            // player.
            player.m_6915_();
            helper.m_177412_();
        });
    }

    /** JEI's transfer button over the table's menu: the handler sends the fill packet, the server fills the ring. */
    @GameTest(m_177042_ = 20)
    public static void jeiTransferFillsTheRingFromTheInventory(GameTestHelper helper) {
        BlockPos pos = helper.m_177449_(new BlockPos(2, 2, 2));
        helper.m_177100_().m_46597_(pos, RegisterBlock.POTENTIAL_CRAFTING_TABLE.get().m_49966_());
        PotentialCraftingTableBlockEntity table = (PotentialCraftingTableBlockEntity) helper.m_177100_().m_7702_(pos);
        ServerPlayer player = playerAt(helper, pos);
        NetworkHooks.openScreen(player, table, pos);
        // Gets the recipe object as JEI's loader lists it for the plugin's potential crafting
        // category, so the transfer below goes through the plugin's own handler.
        PotentialCraftingJeiRecipe recipe = PluginLoader.recipes(RottenRuinsJeiPlugin.POTENTIAL_CRAFTING).stream()
                .filter(r -> r.id().equals(MANA_BOTTLE)).findFirst().orElseThrow();
        // Only three glass bottles and no charge sand, so this first transfer is short of
        // ingredients.
        player.m_150109_().m_36054_(new ItemStack(Items.f_42590_, 3));
        PluginLoader.TransferResult result = PluginLoader.transfer(player.f_36096_, RottenRuinsJeiPlugin.POTENTIAL_CRAFTING,
                recipe, player, false, true);
        // The handler must accept the menu and report no error even though nothing can move; the
        // short ingredients show up only in the table's contents a tick later.
        helper.m_246336_(result.handled() && result.error() == null, "the table's menu takes the transfer");
        helper.m_177306_(1, () -> {
            // After the first, incomplete transfer the table must still be empty: a partial fill
            // is not allowed.
            helper.m_246336_(table.m_7983_(), "a missing ingredient must move nothing");
            // 3 + 2 gives five glass bottles, plus the one charge sand, so the second transfer has
            // everything the recipe needs.
            player.m_150109_().m_36054_(new ItemStack(Items.f_42590_, 2));
            player.m_150109_().m_36054_(new ItemStack(RegisterItem.SOURCE_CHARGE_SAND.get()));
            PluginLoader.transfer(player.f_36096_, RottenRuinsJeiPlugin.POTENTIAL_CRAFTING, recipe, player, false, true);
        });
        helper.m_177306_(2, () -> {
            // Counts the ring slots from 0 to RING_SLOTS - 1 that hold any item.
            long filled = java.util.stream.IntStream.range(0, PotentialCraftingTableBlockEntity.RING_SLOTS).filter(i -> !table.m_8020_(i).m_41619_()).count();
            // Five filled slots are expected, matching the four bottles and one sand that the
            // break test below puts into a ring by hand.
            helper.m_246336_(filled == 5, "ring holds " + filled + " items");
            // 5 bottles in the inventory minus the 4 moved to the ring leaves 1, which shows the
            // transfer took exactly the recipe's amount.
            helper.m_246336_(player.m_150109_().m_18947_(Items.f_42590_) == 1, "one glass bottle stays in the inventory");
            player.m_6915_();
            helper.m_177412_();
        });
    }

    @GameTest(m_177042_ = 20)
    public static void breakingTheTableDropsOnlyWhatWasNotCrafted(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Two tables set up the same way: only one is started, so they differ only in whether a
        // craft is running.
        BlockPos crafting = helper.m_177449_(new BlockPos(2, 2, 2));
        // Six blocks apart on x. Each drop box is the block inflated by 2, so it spans from x - 2
        // to x + 3. The boxes, 0 to 5 and 6 to 11 in structure coordinates, never overlap, and the
        // two counts cannot mix.
        BlockPos idle = helper.m_177449_(new BlockPos(8, 2, 2));
        for (BlockPos pos : List.of(crafting, idle)) {
            // Both tables are placed with POWER at 15, so power is not what stops the idle table;
            // it is idle only because requestStart is never called on it.
            level.m_46597_(pos, RegisterBlock.POTENTIAL_CRAFTING_TABLE.get().m_49966_().m_61124_(SourceMachineBlock.POWER, 15));
            PotentialCraftingTableBlockEntity table = (PotentialCraftingTableBlockEntity) level.m_7702_(pos);
            // Fills slots 0 to 3 with one glass bottle each and slot 4 with charge sand, the same
            // five items that the JEI test expects in the ring.
            for (int slot = 0; slot < 4; slot++) table.m_6836_(slot, new ItemStack(Items.f_42590_));
            table.m_6836_(4, new ItemStack(RegisterItem.SOURCE_CHARGE_SAND.get()));
        }
        // requestStart must return true here, or the mid-craft case below would be testing an idle
        // table.
        helper.m_246336_(((PotentialCraftingTableBlockEntity) level.m_7702_(crafting)).requestStart(), "craft starts");
        level.m_7471_(crafting, false);
        level.m_7471_(idle, false);
        helper.m_246336_(!level.m_8055_(crafting).m_60713_(RegisterBlock.POTENTIAL_CRAFTING_TABLE.get()), "table removed");
        // For the crafting table the number of item entities is counted, since any drop at all is
        // a failure. For the idle table the stack sizes are summed: 4 bottles + 1 sand = 5.
        int fromCrafting = level.m_45976_(ItemEntity.class, new AABB(crafting).m_82400_(2)).size();
        int fromIdle = level.m_45976_(ItemEntity.class, new AABB(idle).m_82400_(2)).stream()
                .mapToInt(e -> e.m_32055_().m_41613_()).sum();
        helper.m_246336_(fromCrafting == 0, "a table broken mid-craft drops " + fromCrafting + " stacks");
        helper.m_246336_(fromIdle == 5, "an idle table drops its ring, got " + fromIdle);
        // Cleanup uses a wider box of 10 so that every item entity dropped by either table is
        // discarded before the next test.
        level.m_45976_(ItemEntity.class, new AABB(crafting).m_82400_(10)).forEach(e -> e.m_146870_());
        // Resets the block under the crafting table's position to the default state of
        // Blocks.f_50016_ before success is reported.
        level.m_46597_(crafting.m_7495_(), Blocks.f_50016_.m_49966_());
        helper.m_177412_();
    }

    /** A water accessory in a curio slot: the services see it, and the callbacks get the curio's own stack. */
    @GameTest(m_177042_ = 20)
    public static void curioCallbacksGetTheCuriosOwnStack(GameTestHelper helper) {
        ServerPlayer player = helper.m_177100_().m_7654_().m_6846_().m_11314_().get(0);
        List<String> calls = new java.util.ArrayList<>();
        // A throwaway WATER accessory whose callbacks record the size of the stack they receive,
        // so the test can tell the curio's own stack from the replacement stack.
        ICuriosBase ring = new ICuriosBase(MagicType.WATER) {
            @Override protected void onWorn(SlotContext slotContext, ItemStack stack) { calls.add("worn " + stack.m_41613_()); }
            @Override protected void onRemoved(SlotContext slotContext, ItemStack stack) { calls.add("removed " + stack.m_41613_()); }
        };
        ForgeMagicServices services = new ForgeMagicServices();
        // Checked before anything is equipped: an empty curio inventory must give no accessory for
        // WATER.
        helper.m_246336_(!services.hasSchoolAccessory(player, MagicTypes.of(MagicType.WATER)), "nothing worn gives no accessory");
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).resolve().orElseThrow();
        curios.setEquippedCurio("ring", 0, new ItemStack(ring, 1));
        // A set of schools matches if any of its members is worn, so FIRE with WATER matches the
        // water ring; FIRE on its own must not.
        helper.m_246336_(services.hasSchoolAccessory(player, MagicTypes.of(MagicType.FIRE, MagicType.WATER)), "a worn water curio counts");
        helper.m_246336_(!services.hasSchoolAccessory(player, MagicTypes.of(MagicType.FIRE)), "a water curio is no fire accessory");
        // Replacing the ring with a stack of 2 other items fires the ring's removal callback; the
        // recorded size must still be the ring's 1, not the new stack's 2.
        curios.setEquippedCurio("ring", 0, new ItemStack(Items.f_42590_, 2));
        helper.m_246336_(calls.equals(List.of("worn 1", "removed 1")), "callbacks: " + calls);
        helper.m_246336_(ICuriosBase.findSchoolCurio(player, MagicType.WATER).m_41619_(), "the curio is gone");
        // Empties the ring slot again so the shared player starts the next test without the
        // replacement items.
        curios.setEquippedCurio("ring", 0, ItemStack.f_41583_);
        helper.m_177412_();
    }

    /**
     * How many of 128 rolls of a vanilla table come out with the item the mod's loot modifiers add. The host has no
     * vanilla loot tables, so an empty table stands under the vanilla id.
     */
    private static int rolls(GameTestHelper helper, String table, LootParams params, net.minecraft.world.item.Item item) {
        // A loot table with no pools, so any item rolled from it can only come from something
        // applied on top of the table, keyed by the id set next.
        LootTable loot = LootTable.m_79147_().m_79167_();
        loot.setLootTableId(new ResourceLocation("minecraft", table));
        int hits = 0;
        // Roll i uses the seed i times a fixed constant, so the 128 seeds, and therefore the
        // counts, are the same on every run.
        for (int i = 1; i <= 128; i++) {
            // Counts matching stacks, not rolls, so a roll that yields the item in two stacks adds
            // two hits.
            for (ItemStack stack : loot.m_287214_(params, i * -7046029254386353131L)) if (stack.m_150930_(item)) hits++;
        }
        return hits;
    }

    @GameTest(m_177042_ = 20)
    public static void lootModifiersAddTheirDrops(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = level.m_7654_().m_6846_().m_11314_().get(0);
        ItemStack silk = new ItemStack(Items.f_42416_);
        silk.m_41663_(Enchantments.f_44985_, 1);
        // The same gravel roll is made with a plain tool and with the same kind of tool carrying
        // enchantment f_44985_ at level 1.
        for (ItemStack tool : List.of(new ItemStack(Items.f_42416_), silk)) {
            LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                    .m_287286_(LootContextParams.f_81461_, Blocks.f_49994_.m_49966_()).m_287286_(LootContextParams.f_81463_, tool)
                    .m_287286_(LootContextParams.f_81455_, player).m_287235_(LootContextParamSets.f_81421_);
            int sand = rolls(helper, "blocks/gravel", params, RegisterItem.SOURCE_CHARGE_SAND.get());
            // With silk the charge sand must never appear. With the plain tool the count must lie
            // strictly between 20 and 80 of 128, roughly 16 to 62 percent, which is wide enough
            // for the fixed seeds.
            helper.m_246336_(tool == silk ? sand == 0 : sand > 20 && sand < 80, "gravel gave charge sand " + sand + " times of 128");
        }
        EnderMan enderman = new EnderMan(EntityType.f_20566_, level);
        // Arrays.asList is used because List.of rejects null; the second pass rolls with no killer
        // at all.
        for (ServerPlayer killer : java.util.Arrays.asList(player, null)) {
            LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81460_, Vec3.f_82478_)
                    .m_287286_(LootContextParams.f_81455_, enderman).m_287286_(LootContextParams.f_81457_, level.m_269111_().m_269264_())
                    .m_287289_(LootContextParams.f_81456_, killer).m_287235_(LootContextParamSets.f_81415_);
            int shards = rolls(helper, "entities/enderman", params, RegisterItem.VOID_SHARD.get());
            // With the player as killer the void shard must come out more than 8 and fewer than 50
            // times of 128; with no killer it must never come out.
            helper.m_246336_(killer == null ? shards == 0 : shards > 8 && shards < 50, "enderman gave void shards " + shards + " times of 128");
        }
        helper.m_177412_();
    }
}
