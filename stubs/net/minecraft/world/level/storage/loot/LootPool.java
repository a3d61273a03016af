// Stand-in for Minecraft's LootPool: rolls (plus luck-scaled bonus rolls) that each pick one weighted entry, behind conditions and through functions.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntry;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    final LootPoolEntryContainer[] entries;
    final LootItemCondition[] conditions;
    final LootItemFunction[] functions;
    final NumberProvider rolls, bonusRolls;
    @Nullable private final String name;

    LootPool(LootPoolEntryContainer[] entries, LootItemCondition[] conditions, LootItemFunction[] functions, NumberProvider rolls, NumberProvider bonusRolls, @Nullable String name) {
        this.entries = entries; this.conditions = conditions; this.functions = functions; this.rolls = rolls; this.bonusRolls = bonusRolls; this.name = name;
    }

    /** lootPool */
    public static Builder m_79043_() { return new Builder(); }

    private void addRandomItem(Consumer<ItemStack> consumer, LootContext context) {
        List<LootPoolEntry> choices = new ArrayList<>();
        int[] total = {0};
        for (LootPoolEntryContainer c : entries) c.m_6562_(context, e -> {
            int w = e.m_7067_(context.m_78945_());
            if (w > 0) { choices.add(e); total[0] += w; }
        });
        if (total[0] == 0 || choices.isEmpty()) return;
        if (choices.size() == 1) { choices.get(0).m_6941_(consumer, context); return; }
        int j = context.m_230907_().m_188503_(total[0]);
        for (LootPoolEntry e : choices) {
            j -= e.m_7067_(context.m_78945_());
            if (j < 0) { e.m_6941_(consumer, context); return; }
        }
    }

    /** addRandomItems */
    public void m_79053_(Consumer<ItemStack> consumer, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        Consumer<ItemStack> decorated = LootItemFunction.m_80724_(LootItemFunction.compose(functions), consumer, context);
        int n = rolls.m_142683_(context) + (int) Math.floor(bonusRolls.m_142688_(context) * context.m_78945_());
        for (int i = 0; i < n; i++) addRandomItem(decorated, context);
    }

    /** The vanilla JSON form. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        if (name != null) o.addProperty("name", name);
        o.add("rolls", rolls.toJson());
        o.add("bonus_rolls", bonusRolls.toJson());
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (LootPoolEntryContainer e : entries) list.add(e.toJson());
        o.add("entries", list);
        if (conditions.length > 0) o.add("conditions", LootJson.conditions(conditions));
        if (functions.length > 0) o.add("functions", LootJson.functions(functions));
        return o;
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F), bonusRolls = ConstantValue.m_165692_(0.0F);
        /**
         * Has no setter, so built pools are always unnamed with zero bonus rolls; Minecraft's
         * builder has setBonusRolls and Forge's adds name.
         */
        @Nullable private String name;

        /** setRolls */
        public Builder m_165133_(NumberProvider rolls) { this.rolls = rolls; return this; }
        /** add */
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.m_7512_()); return this; }
        /** when */
        public Builder m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.m_6409_()); return this; }
        /** apply */
        public Builder m_79078_(LootItemFunction.Builder function) { functions.add(function.m_7453_()); return this; }
        /** build */
        public LootPool m_79082_() {
            if (rolls == null) throw new IllegalArgumentException("Rolls not set");
            return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), conditions.toArray(new LootItemCondition[0]),
                    functions.toArray(new LootItemFunction[0]), rolls, bonusRolls, name);
        }
    }
}
