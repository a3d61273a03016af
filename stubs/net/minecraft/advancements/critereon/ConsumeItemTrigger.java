// Stand-in for Minecraft's ConsumeItemTrigger (minecraft:consume_item): fires when a player finishes eating or drinking an item.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ConsumeItemTrigger extends SimpleCriterionTrigger<ConsumeItemTrigger.TriggerInstance> {
    static final ResourceLocation ID = new ResourceLocation("minecraft", "consume_item");

    @Override public ResourceLocation m_7295_() { return ID; }

    @Override protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        return new TriggerInstance(player, ItemPredicate.m_45051_(json.get("item")));
    }

    /** trigger */
    public void m_23682_(ServerPlayer player, ItemStack stack) { m_66234_(player, instance -> instance.m_23701_(stack)); }

    public static class TriggerInstance extends AbstractCriterionTriggerInstance {
        private final ItemPredicate item;

        public TriggerInstance(ContextAwarePredicate player, ItemPredicate item) {
            super(ID, player);
            this.item = item;
        }

        /** usedItem(ItemLike) */
        public static TriggerInstance m_23703_(ItemLike item) {
            return new TriggerInstance(ContextAwarePredicate.f_285567_, ItemPredicate.Builder.m_45068_().m_151445_(item.m_5456_()).m_45077_());
        }

        /** matches */
        public boolean m_23701_(ItemStack stack) { return item.m_45049_(stack); }

        @Override public JsonObject m_7683_(SerializationContext context) {
            JsonObject o = super.m_7683_(context);
            o.add("item", item.m_45048_());
            return o;
        }
    }
}
