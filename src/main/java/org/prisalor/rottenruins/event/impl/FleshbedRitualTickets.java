/*
 * After common setup, registers the mod's forced-chunk validation callback on the main thread;
 * Forge runs this callback when it reloads saved tickets for a level. A block-position ticket
 * survives only if its position still holds a FleshbedBlockEntity whose needsTicket() is true, and
 * every other position loses all of its tickets.
 */
package org.prisalor.rottenruins.event.impl;

import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.prisalor.rottenruins.overworld.registry.blockentity.FleshbedBlockEntity;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, modid = "rotten_ruins")
public final class FleshbedRitualTickets {
    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // Drop forced-chunk tickets whose position no longer holds a fleshbed that needs one.
        event.enqueueWork(() -> ForgeChunkManager.setForcedChunkLoadingCallback("rotten_ruins", (level, tickets) -> {
            // The keys are copied first because removeAllTickets changes the ticket map that is
            // being walked.
            for (BlockPos pos : new ArrayList<>(tickets.getBlockTickets().keySet())) {
                BlockEntity entity = level.m_7702_(pos);
                if (!(entity instanceof FleshbedBlockEntity bed) || !bed.needsTicket()) {
                    tickets.removeAllTickets(pos);
                }
            }
        }));
    }
}
