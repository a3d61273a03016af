// Stand-in for Minecraft's LootTable: pools rolled into stacks (split to stack size), then passed through Forge's global loot modifiers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.loot.LootModifierManager;

public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(LootContextParamSets.f_81410_, null, List.of(), new LootItemFunction[0]);
    private final LootContextParamSet paramSet;
    @Nullable private final ResourceLocation randomSequence;
    private final List<LootPool> pools;
    private final LootItemFunction[] functions;
    @Nullable private ResourceLocation lootTableId;

    LootTable(LootContextParamSet paramSet, @Nullable ResourceLocation randomSequence, List<LootPool> pools, LootItemFunction[] functions) {
        this.paramSet = paramSet; this.randomSequence = randomSequence; this.pools = List.copyOf(pools); this.functions = functions;
    }

    /** lootTable */
    public static Builder m_79147_() { return new Builder(); }

    /** Forge: the id the table was loaded under (set once). */
    public void setLootTableId(ResourceLocation id) {
        if (lootTableId != null) throw new IllegalStateException("Attempted to rename loot table from '" + lootTableId + "' to '" + id + "'");
        this.lootTableId = id;
    }

    /** getRandomItemsRaw */
    public void m_79131_(LootContext context, Consumer<ItemStack> consumer) {
        // Pools are rolled straight away here. Vanilla first records this table as a visited
        // element of the context; if the table is already being rolled further up, vanilla logs an
        // infinite-loop warning and yields nothing.
        Consumer<ItemStack> decorated = LootItemFunction.m_80724_(LootItemFunction.compose(functions), consumer, context);
        for (LootPool pool : pools) pool.m_79053_(decorated, context);
    }

    /** getRandomItems(LootContext, Consumer): stacks over their max size are split */
    public void m_79148_(LootContext context, Consumer<ItemStack> consumer) {
        m_79131_(context, stack -> {
            // Every stack is passed on here. Vanilla's stack splitter first drops any stack whose
            // item is not enabled in the level's feature set, and only then keeps or splits it by
            // max stack size.
            if (stack.m_41613_() < stack.m_41741_()) { consumer.accept(stack); return; }
            int left = stack.m_41613_();
            while (left > 0) {
                ItemStack part = stack.m_255036_(Math.min(stack.m_41741_(), left));
                left -= part.m_41613_();
                consumer.accept(part);
            }
        });
    }

    /** getRandomItems(LootContext): then Forge's global loot modifiers, with this table as the queried id */
    public ObjectArrayList<ItemStack> m_230922_(LootContext context) {
        ObjectArrayList<ItemStack> list = new ObjectArrayList<>();
        m_79148_(context, list::add);
        context.setQueriedLootTableId(lootTableId);
        return LootModifierManager.applyAll(list, context);
    }

    /** getRandomItems(LootParams, seed): seed 0 draws from the level's random source */
    public ObjectArrayList<ItemStack> m_287214_(LootParams params, long seed) {
        return m_230922_(new LootContext.Builder(params).m_78965_(seed).m_78975_(randomSequence));
    }

    /** getRandomItems(LootParams) */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) { return m_287214_(params, 0L); }

    /** The vanilla JSON form. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        ResourceLocation type = LootContextParamSets.m_81426_(paramSet);
        if (type != null) o.addProperty("type", type.toString());
        JsonArray list = new JsonArray();
        for (LootPool pool : pools) list.add(pool.toJson());
        if (!pools.isEmpty()) o.add("pools", list);
        if (functions.length > 0) o.add("functions", LootJson.functions(functions));
        if (randomSequence != null) o.addProperty("random_sequence", randomSequence.toString());
        return o;
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.f_81410_;
        @Nullable private ResourceLocation randomSequence;

        /** withPool */
        public Builder m_79161_(LootPool.Builder pool) { pools.add(pool.m_79082_()); return this; }
        /** setParamSet */
        public Builder m_79165_(LootContextParamSet set) { this.paramSet = set; return this; }
        /** setRandomSequence */
        public Builder m_287223_(ResourceLocation id) { this.randomSequence = id; return this; }
        /** apply */
        public Builder m_79078_(LootItemFunction.Builder function) { functions.add(function.m_7453_()); return this; }
        /** build */
        public LootTable m_79167_() { return new LootTable(paramSet, randomSequence, pools, functions.toArray(new LootItemFunction[0])); }
    }
}
