// Stand-in for Minecraft's LootPoolEntryContainer: a pool entry with conditions that expands into choosable outcomes.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] conditions;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) { this.conditions = conditions; }

    /** canRun */
    protected final boolean m_79639_(LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    /** expand: offers this entry's outcomes when its conditions pass */
    public abstract boolean m_6562_(LootContext context, Consumer<LootPoolEntry> consumer);

    /** The vanilla JSON form. */
    public abstract JsonObject toJson();

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        /** getThis */
        protected abstract T m_6897_();
        /** when */
        public T m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return m_6897_(); }
        /** getConditions */
        protected LootItemCondition[] m_79651_() { return conditions.toArray(new LootItemCondition[0]); }
        /** build */
        public abstract LootPoolEntryContainer m_7512_();
    }
}
