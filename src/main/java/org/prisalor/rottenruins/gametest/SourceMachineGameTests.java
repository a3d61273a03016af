/*
 * Game tests for the source machine blocks: a collector fed and drained by hoppers, the crafting
 * recipes that turn charged bottles into plates, filter presets with save/load and machine state
 * rules, and a grounded circuit laid across chunks of differing potential. Most tests call
 * SourceMachineBlockEntity.tick directly with a block state whose POWER is 15, so charging happens
 * without any circuit in the world; the last test instead leaves the ticking to the world. Slot 0
 * of a machine holds raw bottles, slot 1 holds the product, and data index 4 is read as work
 * progress. The circuit test changes a shared config value and restores it on every failure path
 * and at the end.
 */
package org.prisalor.rottenruins.gametest;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.prisalor.rottenruins.overworld.energy.ElementBand;
import org.prisalor.rottenruins.overworld.inventory.SourceMachineMenu;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.GroundingStakeBlock;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.SourceMachineBlock;
import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

/**
 * The methods hold no fields and share no state except the config value that
 * directedCircuitAndCharging changes and then restores before it finishes or fails.
 */
@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class SourceMachineGameTests {
    @GameTest(m_177046_ = "potential_empty", m_177043_ = "source_machines", m_177042_ = 100)
    public static void hopperInputAndOutput(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The machine sits at (8, 3, 8) relative to the test area, with a hopper directly above
        // and one directly below, so items can flow in from the top and be pulled out from the
        // bottom.
        BlockPos pos = helper.m_177449_(new BlockPos(8, 3, 8));
        level.m_46597_(pos, RegisterBlock.SOURCE_COLLECTOR.get().m_49966_());
        level.m_46597_(pos.m_7494_(), Blocks.f_50332_.m_49966_());
        level.m_46597_(pos.m_7495_(), Blocks.f_50332_.m_49966_());

        SourceMachineBlockEntity collector = (SourceMachineBlockEntity) level.m_7702_(pos);
        HopperBlockEntity input = (HopperBlockEntity) level.m_7702_(pos.m_7494_());
        HopperBlockEntity output = (HopperBlockEntity) level.m_7702_(pos.m_7495_());
        // Slot 0 gets two raw bottles and slot 1 a different item; the later check that slot 1
        // still holds that item shows the collector refuses anything but bottles.
        input.m_6836_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get(), 2));
        input.m_6836_(1, new ItemStack(Items.f_42329_));

        // Face checks on slot 0: inserting a raw bottle must be allowed from UP and NORTH, while
        // DOWN may neither insert nor extract it, so the bottom hopper cannot pull raw input.
        helper.m_246336_(collector.m_7155_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get()), Direction.UP) && collector.m_7155_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get()), Direction.NORTH), "Top and side must accept empty bottles");
        helper.m_246336_(!collector.m_7155_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get()), Direction.DOWN) && !collector.m_7157_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get()), Direction.DOWN), "Bottom must neither insert nor extract raw input");

        // First scheduled check: by now the input hopper should have moved both bottles into slot
        // 0, giving count 2, and the output hopper should still be empty.
        helper.m_177306_(40L, () -> {
            helper.m_246336_(collector.m_8020_(0).m_41613_() == 2 && output.m_7983_(), "Input hopper must feed raw bottles without bottom hopper stealing them");
            helper.m_246336_(input.m_8020_(1).m_150930_(Items.f_42329_), "Hopper must reject non-bottle materials");
            // Selecting the water band arms the collector; the state with POWER 15 is only handed
            // to tick and never written to the level, so the placed block keeps its own state.
            collector.resolveFilter(ElementBand.WATER, 1, 45);
            BlockState powered = collector.m_58900_().m_61124_(SourceMachineBlock.POWER, 15);
            // Drive the machine directly until it has produced a charged bottle
            for (int tick = 0; tick <= 3000 && collector.m_8020_(1).m_41619_(); tick++) {
                // At most 3001 ticks run, and the loop stops as soon as slot 1 holds anything; one
                // charged bottle drops slot 0 from 2 to 1, which the next assertion requires.
                SourceMachineBlockEntity.tick(level, pos, powered, collector);
            }
            helper.m_246336_(collector.m_8020_(1).m_150930_(RegisterItem.WATER_MANA_BOTTLE.get()) && collector.m_8020_(0).m_41613_() == 1, "Charge exactly one bottle before extraction");
        });
        // Second check: the bottom hopper should have pulled the charged bottle out of slot 1
        // while the remaining raw bottle stays in slot 0. Every output hopper slot is scanned, a
        // raw bottle fails at once, water bottles are summed, and the total must be exactly 1.
        helper.m_177306_(60L, () -> {
            int products = 0;
            for (int slot = 0; slot < output.m_6643_(); slot++) {
                ItemStack stack = output.m_8020_(slot);
                helper.m_246336_(!stack.m_150930_(RegisterItem.MANA_BOTTLE.get()), "Output hopper must never receive raw bottles");
                if (stack.m_150930_(RegisterItem.WATER_MANA_BOTTLE.get())) {
                    products += stack.m_41613_();
                }
            }
            helper.m_246336_(products == 1 && collector.m_8020_(1).m_41619_() && collector.m_8020_(0).m_41613_() == 1, "Bottom hopper must extract only the finished product");
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "source_machines")
    public static void manaPlateCrafting(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // A 3x3 crafting grid backed by a chest menu on the helper's player inventory; slots are
        // numbered row by row, so 1, 3, 5 and 7 are the edge middles and 4 is the centre.
        TransientCraftingContainer grid = new TransientCraftingContainer(ChestMenu.m_39255_(1, helper.m_177368_().m_150109_()), 3, 3);
        // Plus-shaped base recipe: one item at the top and bottom, another at the left and right,
        // and source charge sand in the centre.
        grid.m_6836_(1, new ItemStack(Items.f_151052_));
        grid.m_6836_(3, new ItemStack(Items.f_42416_));
        grid.m_6836_(4, new ItemStack(RegisterItem.SOURCE_CHARGE_SAND.get()));
        grid.m_6836_(5, new ItemStack(Items.f_42416_));
        grid.m_6836_(7, new ItemStack(Items.f_151052_));
        // orElseThrow makes the test error out if no recipe matches, rather than failing an
        // assertion.
        CraftingRecipe base = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow();
        helper.m_246336_(base.m_5874_(grid, level.m_9598_()).m_150930_(RegisterItem.SOURCE_MANA_PLATE.get()), "Base plate recipe must produce source mana plate");

        // Indexed by ElementBand ordinal
        Item[] plates = {RegisterItem.LIGHT_MANA_PLATE.get(), RegisterItem.FIRE_MANA_PLATE.get(), RegisterItem.WATER_MANA_PLATE.get(), RegisterItem.NATURE_MANA_PLATE.get(), RegisterItem.DEATH_MANA_PLATE.get(), RegisterItem.VOID_MANA_PLATE.get(), RegisterItem.MYSTERIOUS_MANA_PLATE.get()};
        // For each element, eight bottles of that element ring a source mana plate in the centre;
        // the result must be one plate of the matching element, looked up by ordinal in plates.
        for (ElementBand element : ElementBand.values()) {
            grid.m_6211_();
            for (int slot = 0; slot < 9; slot++) {
                grid.m_6836_(slot, new ItemStack(slot == 4 ? RegisterItem.SOURCE_MANA_PLATE.get() : SourceMachineBlockEntity.bottle(element)));
            }
            CraftingRecipe recipe = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow();
            ItemStack output = recipe.m_5874_(grid, level.m_9598_());
            helper.m_246336_(output.m_150930_(plates[element.ordinal()]) && output.m_41613_() == 1, "Wrong plate for " + element);
            // Leftovers: the centre slot must leave nothing, and each of the eight ring slots
            // exactly one raw mana bottle; the ternary reads as slot == 4 ? empty : (raw bottle &&
            // count 1).
            NonNullList<ItemStack> remaining = recipe.m_7457_(grid);
            for (int slot = 0; slot < 9; slot++) {
                helper.m_246336_(slot == 4 ? remaining.get(slot).m_41619_() : remaining.get(slot).m_150930_(RegisterItem.MANA_BOTTLE.get()) && remaining.get(slot).m_41613_() == 1, "Must return exactly eight empty bottles");
            }
            // Swaps the corner bottle for the next element's bottle, wrapping with % 7 so ordinal
            // 6 picks ordinal 0; no recipe may then match.
            grid.m_6836_(0, new ItemStack(SourceMachineBlockEntity.bottle(ElementBand.values()[(element.ordinal() + 1) % 7])));
            helper.m_246336_(level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).isEmpty(), "Mixed elements must not craft a plate");
            // Emptying that corner leaves seven bottles and the centre plate, which must also
            // match nothing; the grid is cleared again at the top of the next iteration.
            grid.m_6836_(0, ItemStack.f_41583_);
            helper.m_246336_(level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).isEmpty(), "Incomplete bottle ring must not craft a plate");
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "source_machines")
    public static void bottlesAndSettings(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // Filter at (4, 2, 4) with the collector one block east; they are not wired, so the
        // filter's settings reach the collector only through the resolveFilter call.
        BlockPos filterPos = helper.m_177449_(new BlockPos(4, 2, 4));
        BlockPos collectorPos = filterPos.m_122029_();
        level.m_46597_(filterPos, RegisterBlock.SOURCE_FILTER.get().m_49966_());
        level.m_46597_(collectorPos, RegisterBlock.SOURCE_COLLECTOR.get().m_49966_());
        SourceMachineBlockEntity filter = (SourceMachineBlockEntity) level.m_7702_(filterPos);
        SourceMachineBlockEntity collector = (SourceMachineBlockEntity) level.m_7702_(collectorPos);
        BlockState powered = collector.m_58900_().m_61124_(SourceMachineBlock.POWER, 15);

        for (ElementBand element : ElementBand.values()) {
            // Each preset is four ints: the first three are passed as numbers and the fourth
            // becomes a boolean through != 0; the filter's resulting element must be the element
            // the preset came from.
            int[] preset = element.preset();
            filter.configure(preset[0], preset[1], preset[2], preset[3] != 0);
            helper.m_246336_(filter.element() == element, "Window must match " + element);
            // Resets the collector to two raw bottles and an empty product slot so every pass
            // starts alike; filter data index 2 is forwarded as the third resolveFilter argument.
            collector.m_6836_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get(), 2));
            collector.m_6836_(1, ItemStack.f_41583_);
            collector.resolveFilter(filter.element(), 1, filter.data.m_6413_(2));
            for (int tick = 0; tick <= 3000 && collector.m_8020_(1).m_41619_(); tick++) {
                SourceMachineBlockEntity.tick(level, collectorPos, powered, collector);
            }
            helper.m_246336_(collector.m_8020_(1).m_150930_(SourceMachineBlockEntity.bottle(element)), "Wrong bottle for " + element);
            helper.m_246336_(collector.m_8020_(1).m_41613_() == 1 && collector.m_8020_(0).m_41613_() == 1, "Must consume and output exactly one bottle");
        }

        filter.configure(5, 65, 20, true);
        // Saving after configure(5, 65, 20, true) and loading into a fresh entity built with false
        // must give the void element, so the tag alone is enough to rebuild the setting.
        CompoundTag saved = filter.m_187482_();
        SourceMachineBlockEntity restored = new SourceMachineBlockEntity(filterPos, filter.m_58900_(), false);
        restored.m_142466_(saved);
        helper.m_246336_(restored.element() == ElementBand.VOID, "Settings and phase must survive save/load");

        // Out-of-range inputs: Integer.MAX_VALUE must read back as 100, -1 as 0 and 1000 as 100 in
        // data indices 0, 1 and 2.
        filter.configure(Integer.MAX_VALUE, -1, 1000, false);
        helper.m_246336_(filter.data.m_6413_(0) == 100 && filter.data.m_6413_(1) == 0 && filter.data.m_6413_(2) == 100, "Untrusted parameters must be clamped");

        // Slot 1 is filled with 64 fire bottles while the water band is chosen, so the product has
        // nowhere to go; one tick must leave the single raw bottle in place and progress at 0.
        collector.m_6836_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get()));
        collector.m_6836_(1, new ItemStack(RegisterItem.FIRE_MANA_BOTTLE.get(), 64));
        collector.resolveFilter(ElementBand.WATER, 1, 45);
        SourceMachineBlockEntity.tick(level, collectorPos, powered, collector);
        helper.m_246336_(collector.m_8020_(0).m_41613_() == 1 && collector.data.m_6413_(4) == 0, "Blocked output must not consume input or work");
        collector.m_6836_(1, ItemStack.f_41583_);
        // With the product slot cleared, one powered tick must start progress; the next tick with
        // POWER 0 must keep that same value rather than advance or reset it.
        SourceMachineBlockEntity.tick(level, collectorPos, powered, collector);
        int progress = collector.data.m_6413_(4);
        SourceMachineBlockEntity.tick(level, collectorPos, powered.m_61124_(SourceMachineBlock.POWER, 0), collector);
        helper.m_246336_(progress > 0 && collector.data.m_6413_(4) == progress, "Power loss must pause progress");
        // Switching to fire drops progress back to 0 at once, with no tick needed.
        collector.resolveFilter(ElementBand.FIRE, 1, 75);
        helper.m_246336_(collector.data.m_6413_(4) == 0, "Changing element must reset work");
        // A null element must leave progress at 0 even on a powered tick.
        collector.resolveFilter(null, 2, 0);
        SourceMachineBlockEntity.tick(level, collectorPos, powered, collector);
        helper.m_246336_(collector.data.m_6413_(4) == 0, "Invalid filter window must not charge");

        Player player = helper.m_177368_();
        // The menu must hold 38 slots, the machine's two plus the 36 of the player inventory; slot
        // 0 must refuse a charged bottle and slot 1 a raw one.
        SourceMachineMenu menu = new SourceMachineMenu(1, player.m_150109_(), collector);
        helper.m_246336_(menu.f_38839_.size() == 38, "Collector menu must contain input, output and player inventory");
        helper.m_246336_(!menu.m_38853_(0).m_5857_(new ItemStack(RegisterItem.FIRE_MANA_BOTTLE.get())) && !menu.m_38853_(1).m_5857_(new ItemStack(RegisterItem.MANA_BOTTLE.get())), "Input and output restrictions must hold");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "potential_empty", m_177043_ = "source_machines", m_177042_ = 400)
    public static void directedCircuitAndCharging(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The config holder value is shared beyond this test, so the current
        // highPotentialChunkRarity is kept in original and written back on every failure path and
        // at the end.
        SplendidingConfig config = ConfigHelper.configHolder.get();
        int original = config.highPotentialChunkRarity;
        BlockPos found = null;
        int rarity = 0;
        // Find a rarity and start position where the chain's two ends lie in chunks of differing potential
        for (int candidateRarity = 2; candidateRarity <= 64 && found == null; candidateRarity++) {
            // For each rarity from 2 to 64, x runs from 3 to 22 at z 16, comparing the chunk of
            // pos with the chunk 8 blocks east; >> 4 turns block coordinates into chunk
            // coordinates, so x 30 and 38 fall in chunks 1 and 2. The break leaves only the inner
            // loop, and the outer loop then stops because found is set.
            for (int x = 3; x < 23; x++) {
                BlockPos pos = helper.m_177449_(new BlockPos(x, 2, 16));
                if (HighPotentialChunks.isHighPotentialChunk(level.m_7328_(), level.m_46472_(), pos.m_123341_() >> 4, pos.m_123343_() >> 4, candidateRarity)
                        != HighPotentialChunks.isHighPotentialChunk(level.m_7328_(), level.m_46472_(), pos.m_122030_(8).m_123341_() >> 4, pos.m_123343_() >> 4, candidateRarity)) {
                    found = pos;
                    rarity = candidateRarity;
                    break;
                }
            }
        }
        helper.m_246336_(found != null, "Need a high/low test boundary");
        // The chosen rarity must be stored before the two-argument isHighPotentialChunk call,
        // which takes no rarity, so that call sees the same chunks the search compared.
        config.highPotentialChunkRarity = rarity;
        BlockPos start = found;
        boolean highLeft = HighPotentialChunks.isHighPotentialChunk(level, start);
        // Flow runs east when start is high. The filter then sits at offset 2 and the collector at
        // 3, or at 6 and 5 when flowing west, so along the flow the filter always comes before the
        // collector.
        Direction flow = highLeft ? Direction.EAST : Direction.WEST;
        BlockPos filterPos = start.m_122030_(highLeft ? 2 : 6);
        BlockPos collectorPos = start.m_122030_(highLeft ? 3 : 5);
        try {
            // Grounding stakes at both ends, wires in between, filter and collector facing the flow
            for (int i = 0; i <= 8; i++) {
                // Nine positions, offsets 0 to 8: a block under each, upward grounding stakes at 0
                // and 8, the filter and collector at their offsets facing the flow, and wire
                // everywhere else.
                BlockPos pos = start.m_122030_(i);
                level.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
                BlockState state = i == 0 || i == 8
                        ? RegisterBlock.GROUNDING_STAKE.get().m_49966_().m_61124_(GroundingStakeBlock.f_52588_, Direction.UP)
                        : pos.equals(filterPos)
                        ? RegisterBlock.SOURCE_FILTER.get().m_49966_().m_61124_(SourceMachineBlock.FACING, flow)
                        : pos.equals(collectorPos)
                        ? RegisterBlock.SOURCE_COLLECTOR.get().m_49966_().m_61124_(SourceMachineBlock.FACING, flow)
                        : RegisterBlock.SOURCE_WIRE.get().m_49966_();
                level.m_46597_(pos, state);
            }
            ((SourceMachineBlockEntity) level.m_7702_(collectorPos)).m_6836_(0, new ItemStack(RegisterItem.MANA_BOTTLE.get()));
        } catch (RuntimeException error) {
            // Restores the rarity before rethrowing, so a failed setup does not leave the changed
            // value behind.
            config.highPotentialChunkRarity = original;
            throw error;
        }
        // First check: with the collector facing the flow, the chain must power it; the collector
        // is then turned to face the opposite way.
        helper.m_177306_(5L, () -> {
            try {
                helper.m_246336_(level.m_8055_(collectorPos).m_61143_(SourceMachineBlock.POWER) > 0, "Forward chain must be powered");
                level.m_46597_(collectorPos, level.m_8055_(collectorPos).m_61124_(SourceMachineBlock.FACING, flow.m_122424_()));
            } catch (RuntimeException error) {
                config.highPotentialChunkRarity = original;
                throw error;
            }
        });
        helper.m_177306_(10L, () -> {
            try {
                // Second check: the reversed collector must read POWER 0, showing that direction
                // matters; it is then turned back so charging can resume.
                helper.m_246336_(level.m_8055_(collectorPos).m_61143_(SourceMachineBlock.POWER) == 0, "Reversed collector must interrupt circuit");
                level.m_46597_(collectorPos, level.m_8055_(collectorPos).m_61124_(SourceMachineBlock.FACING, flow));
            } catch (RuntimeException error) {
                config.highPotentialChunkRarity = original;
                throw error;
            }
        });
        // Final check, after the world has ticked the circuit itself: the single raw bottle must
        // be gone from slot 0 and a water bottle must be in slot 1; the finally block restores the
        // rarity whether or not the assertion passes.
        helper.m_177306_(320L, () -> {
            try {
                SourceMachineBlockEntity collector = (SourceMachineBlockEntity) level.m_7702_(collectorPos);
                helper.m_246336_(collector.m_8020_(1).m_150930_(RegisterItem.WATER_MANA_BOTTLE.get()) && collector.m_8020_(0).m_41619_(), "Full directed circuit must convert one bottle to water");
            } finally {
                config.highPotentialChunkRarity = original;
            }
            helper.m_177412_();
        });
    }
}
