// Stand-in for Minecraft's SetItemCountFunction: sets (or adds to) the stack count, within 0..max stack size.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    final NumberProvider value;
    final boolean add;

    public SetItemCountFunction(LootItemCondition[] conditions, NumberProvider value, boolean add) {
        super(conditions);
        this.value = value;
        this.add = add;
    }

    /** setCount */
    public static LootItemConditionalFunction.Builder<?> m_165412_(NumberProvider value) { return m_80683_(c -> new SetItemCountFunction(c, value, false)); }

    @Override protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        int base = add ? stack.m_41613_() : 0;
        stack.m_41764_(Math.max(0, Math.min(stack.m_41741_(), base + value.m_142683_(context))));
        return stack;
    }
    @Override public JsonObject toJson() {
        JsonObject o = typed("minecraft:set_count");
        o.add("count", value.toJson());
        o.addProperty("add", add);
        return o;
    }
}
