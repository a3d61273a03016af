/*
 * Defines an advancement criterion that has no settings beyond the player predicate. INSTANCE is
 * the single trigger object, and RotAdvancementTriggers registers it. Criterion JSON is read into
 * a TriggerInstance that holds only that predicate. trigger reports the player and places no
 * further condition on the instance.
 */
package org.prisalor.rottenruins.advancement;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.prisalor.rottenruins.utils.ModUtils;

public class FirstJoinTrigger extends SimpleCriterionTrigger<FirstJoinTrigger.TriggerInstance> {
    /**
     * Both the trigger and each TriggerInstance use this ID, which ties the criterion JSON to this
     * trigger.
     */
    public static final ResourceLocation ID = ModUtils.modLoc("first_join");
    public static final FirstJoinTrigger INSTANCE = new FirstJoinTrigger();

    private FirstJoinTrigger() {
    }

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate playerPredicate, DeserializationContext context) {
        // The JSON object is ignored because the criterion has no fields of its own.
        return new TriggerInstance(playerPredicate);
    }

    public void trigger(ServerPlayer player) {
        // The lambda accepts every instance, so the player predicate is the only filter left.
        m_66234_(player, instance -> true);
    }

    public static class TriggerInstance extends AbstractCriterionTriggerInstance {
        public TriggerInstance(ContextAwarePredicate playerPredicate) {
            super(ID, playerPredicate);
        }

        @Override
        public JsonObject m_7683_(SerializationContext context) {
            // No fields of its own; the base writes the player predicate.
            return super.m_7683_(context);
        }
    }
}
