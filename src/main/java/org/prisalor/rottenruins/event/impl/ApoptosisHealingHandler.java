package org.prisalor.rottenruins.event.impl;

import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.RegisterEffect;

/**
 * Halves healing while the apoptosis effect is active.
 * <p>
 * Registered at LOWEST priority so the multiplier is applied after other
 * listeners have adjusted the amount.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins")
public final class ApoptosisHealingHandler {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity().m_21023_(RegisterEffect.APOPTOSIS.get())) {
            // A heal of 4.0 becomes 2.0. Because of LOWEST, this halves the amount already set by
            // earlier listeners, not the first value.
            event.setAmount(event.getAmount() * 0.5F);
        }
    }
}
