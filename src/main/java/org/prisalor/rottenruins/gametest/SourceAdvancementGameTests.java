/*
 * Game test that drives a directly constructed server player through the rotten_ruins source
 * advancements, checking after each step with the named helper `done` whether an advancement is
 * complete. It covers four groups in order: high-potential discovery through
 * AdvancementEventHandler.checkHighPotential, filter tuning through SourceMachineMenu.configure,
 * the powered-circuit milestone through RotAdvancementTriggers, and bottle and plate collections
 * through the inventory-change trigger fired by `obtain`. The shared config's chunk rarity is
 * changed for the run and put back in a finally block.
 */
package org.prisalor.rottenruins.gametest;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import org.prisalor.rottenruins.advancement.RotAdvancementTriggers;
import org.prisalor.rottenruins.advancement.SourceMilestoneTrigger;
import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;
import org.prisalor.rottenruins.datagen.gen.AdvancementProviderData;
import org.prisalor.rottenruins.event.impl.AdvancementEventHandler;
import org.prisalor.rottenruins.overworld.energy.ElementBand;
import org.prisalor.rottenruins.overworld.inventory.SourceMachineMenu;
import org.prisalor.rottenruins.overworld.registry.RegisterBlock;
import org.prisalor.rottenruins.overworld.registry.RegisterItem;
import org.prisalor.rottenruins.overworld.registry.blockentity.SourceMachineBlockEntity;
import org.prisalor.rottenruins.overworld.worldgen.HighPotentialChunks;

@GameTestHolder("rotten_ruins")
@PrefixGameTestTemplate(false)
public final class SourceAdvancementGameTests {
	/**
	 * Builds the id from AdvancementProviderData.sourcePath(name) and checks it for null with the
	 * name in the message, so a missing advancement fails here with a clear message.
	 */
	private static Advancement advancement(GameTestHelper helper, String name) {
		Advancement advancement = helper.m_177100_().m_7654_().m_129889_()
				.m_136041_(AdvancementProviderData.id(AdvancementProviderData.sourcePath(name)));
		helper.m_246336_(advancement != null, "Missing advancement: " + name);
		return advancement;
	}

	/**
	 * Looks the advancement up again on every call, so each query also reports a missing
	 * advancement by name.
	 */
	private static boolean done(GameTestHelper helper, ServerPlayer player, String name) {
		return player.m_8960_().m_135996_(advancement(helper, name)).m_8193_();
	}

	/**
	 * The inventory is emptied before the single stack goes into slot 0, so collection
	 * advancements can only fill up across separate calls, never from items held together.
	 */
	private static void obtain(ServerPlayer player, Item item) {
		player.m_150109_().m_6211_();
		ItemStack stack = new ItemStack(item);
		player.m_150109_().m_6836_(0, stack);
		CriteriaTriggers.f_10571_.m_43149_(player, player.m_150109_(), stack);
	}

	@GameTest(m_177046_ = "potential_empty", m_177043_ = "source_advancements")
	public static void sourceMilestonesAndCollections(GameTestHelper helper) {
		ServerPlayer player = new ServerPlayer(helper.m_177100_().m_7654_(), helper.m_177100_(),
				new GameProfile(UUID.randomUUID(), "source-adv-test"));
		// The listener reference is not kept; the constructor is called only for its effect on the
		// player.
		new ServerGamePacketListenerImpl(helper.m_177100_().m_7654_(),
				new Connection(PacketFlow.SERVERBOUND), player);
		SplendidingConfig config = ConfigHelper.configHolder.get();
		// Saved so the finally block can restore it even when a check throws midway.
		int oldRarity = config.highPotentialChunkRarity;
		try {
			config.highPotentialChunkRarity = 64;
			BlockPos high = null;
			BlockPos low = null;
			BlockPos origin = helper.m_177449_(BlockPos.f_121853_);
			// Scans a 33-by-33 grid of chunks around the origin's chunk, testing each chunk's
			// centre at y=80, and stops once both kinds are found. For origin x=100 (chunk 6),
			// offset -16 gives chunk -10 and block x=-10*16+8=-152.
			for (int x = -16; x <= 16 && (high == null || low == null); x++)
				for (int z = -16; z <= 16 && (high == null || low == null); z++) {
					BlockPos candidate = new BlockPos(((origin.m_123341_() >> 4) + x) * 16 + 8, 80,
							((origin.m_123343_() >> 4) + z) * 16 + 8);
					if (HighPotentialChunks.isHighPotentialChunk(helper.m_177100_(), candidate))
						high = candidate;
					else
						low = candidate;
				}
			helper.m_246336_(high != null && low != null, "Need both potential types");
			// Emptied so the first check runs with no meter held.
			player.m_150109_().m_6211_();
			player.m_6034_(high.m_123341_(), high.m_123342_(), high.m_123343_());
			AdvancementEventHandler.checkHighPotential(player);
			helper.m_246336_(!done(helper, player, "high_potential"),
					"High potential discovery requires a meter");
			ItemStack meter = new ItemStack(RegisterItem.SIMPLE_FIELD_METER.get());
			// Per the message below, the meter must carry this reading tag for discovery to count.
			meter.m_41784_().m_128344_("FieldPotential", (byte) 2);
			player.m_150109_().m_6836_(0, meter);
			// Low position with the meter must not grant; the same meter at the high position
			// must. The grant therefore depends on both the meter and the chunk.
			player.m_6034_(low.m_123341_(), low.m_123342_(), low.m_123343_());
			AdvancementEventHandler.checkHighPotential(player);
			helper.m_246336_(!done(helper, player, "high_potential"),
					"Low potential must not grant discovery");
			player.m_6034_(high.m_123341_(), high.m_123342_(), high.m_123343_());
			AdvancementEventHandler.checkHighPotential(player);
			helper.m_246336_(done(helper, player, "high_potential"),
					"Meter with reading NBT must work in high potential");

			BlockPos filterPos = helper.m_177449_(new BlockPos(5, 2, 5));
			helper.m_177100_().m_46597_(filterPos,
					RegisterBlock.SOURCE_FILTER.get().m_49966_());
			SourceMachineBlockEntity filter =
					(SourceMachineBlockEntity) helper.m_177100_().m_7702_(filterPos);
			// The player is placed at the filter's block centre before the menu is opened.
			player.m_6034_(filterPos.m_123341_() + 0.5, filterPos.m_123342_() + 0.5, filterPos.m_123343_() + 0.5);
			SourceMachineMenu menu = new SourceMachineMenu(1, player.m_150109_(), filter);
			// Per the messages, (45, 45, 45, false) is an invalid tuning, (55, 45, 45, false) is a
			// valid water tuning and (5, 65, 20, true) is an inverted void tuning.
			menu.configure(player, 45, 45, 45, false);
			helper.m_246336_(!done(helper, player, "tuned_filter"),
					"Invalid tuning must not grant advancement");
			menu.configure(player, 55, 45, 45, false);
			helper.m_246336_(done(helper, player, "tuned_filter")
							&& !done(helper, player, "void_tuning"),
					"Valid water must grant tuning but not void");
			menu.configure(player, 5, 65, 20, true);
			helper.m_246336_(done(helper, player, "void_tuning"),
					"Valid inverted void must grant its milestone");
			// Confirms tuning milestones leave powered_circuit untouched until its own trigger
			// fires.
			helper.m_246336_(!done(helper, player, "powered_circuit"),
					"Other milestone types must not grant powered circuit");
			RotAdvancementTriggers.triggerSourceMilestone(player,
					SourceMilestoneTrigger.Milestone.POWERED_CIRCUIT);
			helper.m_246336_(done(helper, player, "powered_circuit"),
					"Powered circuit criterion must match its event");

			obtain(player, RegisterItem.MANA_BOTTLE.get());
			helper.m_246336_(!done(helper, player, "element_bottle"),
					"Empty bottle is not an elemental bottle");
			int count = 0;
			// `++count == 7` is false for the first six bottles and true at the seventh, so
			// all_bottles must stay incomplete until then while element_bottle holds from the
			// first.
			for (ElementBand element : ElementBand.values()) {
				obtain(player, SourceMachineBlockEntity.bottle(element));
				helper.m_246336_(done(helper, player, "element_bottle"),
						"Any elemental bottle must grant first-bottle milestone");
				helper.m_246336_(done(helper, player, "all_bottles") == (++count == 7),
						"Seven bottles must accumulate over separate inventory changes");
			}

			// Seven plates checked with the same count pattern as the bottles.
			Item[] plates = {RegisterItem.LIGHT_MANA_PLATE.get(), RegisterItem.FIRE_MANA_PLATE.get(),
					RegisterItem.WATER_MANA_PLATE.get(), RegisterItem.NATURE_MANA_PLATE.get(),
					RegisterItem.DEATH_MANA_PLATE.get(), RegisterItem.VOID_MANA_PLATE.get(),
					RegisterItem.MYSTERIOUS_MANA_PLATE.get()};
			count = 0;
			for (Item plate : plates) {
				obtain(player, plate);
				helper.m_246336_(done(helper, player, "element_plate"),
						"Any elemental plate must grant first-plate milestone");
				helper.m_246336_(done(helper, player, "all_plates") == (++count == 7),
						"Seven plates must accumulate over time");
			}
		} finally {
			// Runs even when a check fails, so the rarity of 64 never leaks into other tests.
			config.highPotentialChunkRarity = oldRarity;
			player.m_8960_().m_135978_();
			player.m_146870_();
		}
		// Reached only if every check above passed.
		helper.m_177412_();
	}
}
