// Stand-in for Minecraft's LootPoolSingletonContainer: a pool entry that makes one stack, with weight, quality and functions.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootJson;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight, quality;
    protected final LootItemFunction[] functions;

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = functions;
    }

    /** createItemStack */
    protected abstract void m_6948_(Consumer<ItemStack> consumer, LootContext context);

    @Override public boolean m_6562_(LootContext context, Consumer<LootPoolEntry> consumer) {
        if (!m_79639_(context)) return false;
        // Each expand makes a fresh entry here; the real class reuses one.
        consumer.accept(new LootPoolEntry() {
            @Override public int m_7067_(float luck) { return Math.max((int) Math.floor((float) weight + (float) quality * luck), 0); }
            @Override public void m_6941_(Consumer<ItemStack> out, LootContext ctx) { m_6948_(LootItemFunction.m_80724_(LootItemFunction.compose(functions), out, ctx), ctx); }
        });
        return true;
    }

    /** The JSON object with type, weight, quality, functions and conditions set. */
    protected JsonObject typed(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        if (weight != 1) o.addProperty("weight", weight);
        if (quality != 0) o.addProperty("quality", quality);
        if (functions.length > 0) o.add("functions", LootJson.functions(functions));
        if (conditions.length > 0) o.add("conditions", LootJson.conditions(conditions));
        return o;
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        /**
         * Nothing in this builder sets weight or quality, so built entries keep weight 1 and
         * quality 0 unless a subclass assigns them; the real builder has setWeight and setQuality.
         */
        protected int weight = 1, quality;
        private final List<LootItemFunction> functions = new ArrayList<>();

        /** apply */
        public T m_79078_(LootItemFunction.Builder function) { functions.add(function.m_7453_()); return m_6897_(); }
        /** getFunctions */
        protected LootItemFunction[] m_79708_() { return functions.toArray(new LootItemFunction[0]); }
    }
}
