/*
 * Defines an advancement criterion keyed by a Milestone value. Advancement JSON names the
 * milestone in lowercase: reading upper-cases it into the enum, and writing lower-cases it back.
 * trigger matches only instances whose milestone equals the one reported for the player. criterion
 * builds an instance in code, with ContextAwarePredicate.f_285567_ as its player predicate.
 */
package org.prisalor.rottenruins.advancement;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

public final class SourceMilestoneTrigger extends SimpleCriterionTrigger<SourceMilestoneTrigger.Instance> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "rotten_ruins",
            "source_milestone"
    );
    public static final SourceMilestoneTrigger INSTANCE = new SourceMilestoneTrigger();

    private SourceMilestoneTrigger() {
    }

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    protected Instance m_7214_(
            JsonObject json,
            ContextAwarePredicate player,
            DeserializationContext context
    ) {
        // For example, "tuned_filter" becomes TUNED_FILTER. A name that matches no constant makes
        // valueOf throw IllegalArgumentException out of this method.
        return new Instance(
                player,
                Milestone.valueOf(GsonHelper.m_13906_(json, "milestone").toUpperCase(Locale.ROOT))
        );
    }

    public static Instance criterion(Milestone milestone) {
        return new Instance(ContextAwarePredicate.f_285567_, milestone);
    }

    public void trigger(ServerPlayer player, Milestone milestone) {
        // Enum constants are singletons, so == compares the milestone exactly.
        m_66234_(player, instance -> instance.milestone == milestone);
    }

    /**
     * Renaming a constant changes its JSON spelling, because both directions are derived from the
     * constant name.
     */
    public enum Milestone {
        HIGH_POTENTIAL,
        TUNED_FILTER,
        VOID_TUNING,
        POWERED_CIRCUIT
    }

    public static final class Instance extends AbstractCriterionTriggerInstance {
        private final Milestone milestone;

        /**
         * Because this constructor is private, instances come only from reading JSON or from
         * criterion.
         */
        private Instance(ContextAwarePredicate player, Milestone milestone) {
            super(ID, player);
            this.milestone = milestone;
        }

        @Override
        public JsonObject m_7683_(SerializationContext context) {
            JsonObject json = super.m_7683_(context);
            // Writing the name in lowercase matches what the reader upper-cases, so a saved
            // instance reads back to the same constant.
            json.addProperty("milestone", milestone.name().toLowerCase(Locale.ROOT));
            return json;
        }
    }
}
