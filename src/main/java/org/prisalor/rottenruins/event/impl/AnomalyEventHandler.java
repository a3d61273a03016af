/*
 * Bridges Forge events to the anomaly engine. Trigger events, living ticks and hurt amounts go to
 * AnomalyEngine. Damage events are queued in ForgeAnomalyServices and flushed for each player at
 * the end of that player's tick.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.gameplay.anomaly.AnomalyEngine;
import org.prisalor.rottenruins.platform.forge.anomaly.ForgeAnomalyServices;

/**
 * Anomaly gameplay event handler.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AnomalyEventHandler {

    private AnomalyEventHandler() {
    }

    /**
     * LOWEST priority lets every other listener run before the engine reacts.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onAnomalyTrigger(AnomalyTriggerEvent event) {
        AnomalyEngine.trigger(event.getEntity(), event.getAnomalyType());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        AnomalyEngine.tick(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Replaces the amount with the engine's result, which starts from the amount left by
        // earlier listeners.
        event.setAmount(AnomalyEngine.modifyDamage(event.getEntity(), event.getSource(), event.getAmount()));
    }

    /**
     * Queued last and even when canceled, so the queue sees the final state of each damage event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingDamage(LivingDamageEvent event) {
        ForgeAnomalyServices.enqueue(event);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        ForgeAnomalyServices.flush(event.player);
    }
}
