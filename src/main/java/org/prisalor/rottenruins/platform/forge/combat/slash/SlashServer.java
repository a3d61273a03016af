/*
 * Each handler only filters the Forge event and passes it on to SlashEngine; this class keeps no
 * state of its own.
 */
package org.prisalor.rottenruins.platform.forge.combat.slash;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.gameplay.combat.slash.SlashEngine;

/**
 * Drives SlashEngine from Forge's server events: every server player's END tick advances its
 * pending slash, logout drops its state, and a stopped server clears everything.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SlashServer {
	private SlashServer() {
	}

	@SubscribeEvent
	public static void tick(TickEvent.PlayerTickEvent event) {
		// The START phase and client-side players are filtered out, so SlashEngine.tick sees each
		// server player once per tick.
		if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player)
			SlashEngine.tick(player);
	}

	@SubscribeEvent
	public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			SlashEngine.logout(player);
	}

	@SubscribeEvent
	public static void stopped(ServerStoppedEvent event) {
		// Called on every server stop, with no filter.
		SlashEngine.clearAll();
	}
}
