// Stand-in for Minecraft's LootItemConditionalFunction: a loot function that only runs when its conditions pass.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] predicates;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) { this.predicates = conditions; }

    @Override public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition c : predicates) if (!c.test(context)) return stack;
        return m_7372_(stack, context);
    }

    /** run */
    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    /** The JSON object with the function type and conditions set. */
    protected JsonObject typed(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("function", type);
        if (predicates.length > 0) o.add("conditions", LootJson.conditions(predicates));
        return o;
    }

    /** simpleBuilder */
    protected static Builder<?> m_80683_(Function<LootItemCondition[], LootItemFunction> constructor) { return new Simple(constructor); }

    private static final class Simple extends Builder<Simple> {
        private final Function<LootItemCondition[], LootItemFunction> constructor;

        Simple(Function<LootItemCondition[], LootItemFunction> constructor) { this.constructor = constructor; }

        @Override protected Simple m_6477_() { return this; }
        @Override public LootItemFunction m_7453_() { return constructor.apply(m_80699_()); }
    }

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        /** when */
        public T m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return m_6477_(); }
        /** getThis */
        protected abstract T m_6477_();
        /** getConditions */
        protected LootItemCondition[] m_80699_() { return conditions.toArray(new LootItemCondition[0]); }
    }
}
