// Stand-in for Minecraft's SimpleCriterionTrigger: keeps listeners per player's advancements; trigger(player, test) grants every matching criterion.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    private final Map<PlayerAdvancements, Set<CriterionTrigger.Listener<T>>> players = new HashMap<>();

    @Override public final void m_6467_(PlayerAdvancements advancements, CriterionTrigger.Listener<T> listener) {
        // Each player's listeners are kept and run in the order they were added in this stub,
        // unlike Minecraft, which keeps them in a HashSet with no set order.
        players.computeIfAbsent(advancements, a -> new LinkedHashSet<>()).add(listener);
    }

    @Override public final void m_6468_(PlayerAdvancements advancements, CriterionTrigger.Listener<T> listener) {
        Set<CriterionTrigger.Listener<T>> set = players.get(advancements);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) players.remove(advancements);
        }
    }

    /** createInstance(json, player, context) */
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    @Override public final T m_5868_(JsonObject json, DeserializationContext context) {
        return m_7214_(json, EntityPredicate.m_285855_(json, "player", context), context);
    }

    /** trigger: runs (grants) every listener of the player whose instance passes the test and whose player predicate matches */
    protected void m_66234_(ServerPlayer player, Predicate<T> test) {
        PlayerAdvancements advancements = player.m_8960_();
        Set<CriterionTrigger.Listener<T>> set = players.get(advancements);
        if (set == null || set.isEmpty()) return;
        LootContext context = EntityPredicate.m_36616_(player, player);
        List<CriterionTrigger.Listener<T>> matched = new ArrayList<>();
        for (CriterionTrigger.Listener<T> listener : set) {
            T instance = listener.m_13682_();
            if (test.test(instance) && instance.m_36241_().m_285831_(context)) matched.add(listener);
        }
        for (CriterionTrigger.Listener<T> listener : matched) listener.m_13686_(advancements);
    }
}
