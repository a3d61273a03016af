// Stand-in for Minecraft's CriterionTrigger: a game event that player advancements listen on.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.Objects;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;

/**
 * Minecraft's interface also declares removePlayerListeners, which drops all of one player's
 * listeners at once; this stub has no such method.
 */
public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    /** getId */
    ResourceLocation m_7295_();
    /** addPlayerListener */
    void m_6467_(PlayerAdvancements advancements, CriterionTrigger.Listener<T> listener);
    /** removePlayerListener */
    void m_6468_(PlayerAdvancements advancements, CriterionTrigger.Listener<T> listener);
    /** createInstance */
    T m_5868_(JsonObject json, DeserializationContext context);

    /** One unfinished criterion of one advancement waiting on the trigger. */
    class Listener<T extends CriterionTriggerInstance> {
        private final T trigger;
        private final Advancement advancement;
        private final String criterion;

        public Listener(T trigger, Advancement advancement, String criterion) {
            this.trigger = trigger; this.advancement = advancement; this.criterion = criterion;
        }

        /** getTriggerInstance */
        public T m_13682_() { return trigger; }
        /** run: grants the criterion */
        public void m_13686_(PlayerAdvancements advancements) { advancements.m_135988_(advancement, criterion); }

        @Override public boolean equals(Object o) {
            return o instanceof Listener<?> l && trigger.equals(l.trigger) && advancement.equals(l.advancement) && criterion.equals(l.criterion);
        }
        @Override public int hashCode() { return Objects.hash(trigger, advancement, criterion); }
    }
}
