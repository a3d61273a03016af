/*
 * When an evolve event turns a Player into a CorruptionPlayerEntity, copies one value read from
 * the player onto the result and records the player's UUID as its skin player id.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.api.infection.event.EntityEvolveEvent;
import org.prisalor.rottenruins.overworld.registry.entities.population.corruption.host.CorruptionPlayerEntity;

@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CorruptionPlayerSkinHandler {

    private CorruptionPlayerSkinHandler() {
    }

    @SubscribeEvent
    public static void onEvolution(EntityEvolveEvent event) {
        // Both type checks must pass; any other original or result is left untouched.
        if (!(event.getOriginal() instanceof Player player)
                || !(event.getResultEntity() instanceof CorruptionPlayerEntity result)) {
            return;
        }
        result.m_6593_(player.m_7755_());
        result.setSkinPlayerId(player.m_20148_().toString());
    }
}
