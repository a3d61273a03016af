// Stand-in for Minecraft's ContextAwarePredicate: loot conditions tested on an advancement's player context (JSON: an array of conditions).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class ContextAwarePredicate {
    /** ANY */
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate(new LootItemCondition[0]);
    private final LootItemCondition[] conditions;

    ContextAwarePredicate(LootItemCondition[] conditions) { this.conditions = conditions; }

    /** create */
    public static ContextAwarePredicate m_286108_(LootItemCondition... conditions) { return new ContextAwarePredicate(conditions); }

    /** matches */
    public boolean m_285831_(LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    /** toJson */
    public JsonElement m_285884_(SerializationContext context) { return context.m_64772_(conditions); }
}
