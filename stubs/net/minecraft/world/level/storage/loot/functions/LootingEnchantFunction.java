// Stand-in for Minecraft's LootingEnchantFunction: adds count per level of the killer's Looting, up to an optional limit.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonObject;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootingEnchantFunction extends LootItemConditionalFunction {
    final NumberProvider value;
    final int limit;

    public LootingEnchantFunction(LootItemCondition[] conditions, NumberProvider value, int limit) {
        super(conditions);
        this.value = value;
        this.limit = limit;
    }

    /** lootingMultiplier */
    public static Builder m_165229_(NumberProvider value) { return new Builder(value); }

    @Override protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        Entity killer = context.m_78953_(LootContextParams.f_81458_);
        if (killer instanceof LivingEntity) {
            int looting = context.getLootingModifier();
            if (looting == 0) return stack;
            stack.m_41769_(Math.round((float) looting * value.m_142688_(context)));
            if (limit > 0 && stack.m_41613_() > limit) stack.m_41764_(limit);
        }
        return stack;
    }
    @Override public JsonObject toJson() {
        JsonObject o = typed("minecraft:looting_enchant");
        o.add("count", value.toJson());
        if (limit > 0) o.addProperty("limit", limit);
        return o;
    }

    public static class Builder extends LootItemConditionalFunction.Builder<Builder> {
        private final NumberProvider count;
        /**
         * This builder has no setter for limit, so built functions always keep limit 0 and never
         * cap the count, unlike vanilla's builder, which offers setLimit.
         */
        private int limit;

        public Builder(NumberProvider count) { this.count = count; }

        @Override protected Builder m_6477_() { return this; }
        @Override public LootItemFunction m_7453_() { return new LootingEnchantFunction(m_80699_(), count, limit); }
    }
}
