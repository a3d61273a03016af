// Stand-in for Minecraft's InventoryChangeTrigger (minecraft:inventory_changed): fires when a player's inventory changes, matching slot counts and item predicates.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger extends SimpleCriterionTrigger<InventoryChangeTrigger.TriggerInstance> {
    static final ResourceLocation ID = new ResourceLocation("minecraft", "inventory_changed");

    @Override public ResourceLocation m_7295_() { return ID; }

    @Override protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        JsonObject slots = json.has("slots") ? json.getAsJsonObject("slots") : new JsonObject();
        return new TriggerInstance(player, MinMaxBounds.Ints.m_55373_(slots.get("occupied")), MinMaxBounds.Ints.m_55373_(slots.get("full")),
                MinMaxBounds.Ints.m_55373_(slots.get("empty")), ItemPredicate.m_45055_(json.get("items")));
    }

    /** trigger: counts full, empty and occupied slots of the inventory */
    public void m_43149_(ServerPlayer player, Inventory inventory, ItemStack stack) {
        int full = 0, empty = 0, occupied = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack s = inventory.m_8020_(i);
            if (s.m_41619_()) empty++;
            else { occupied++; if (s.m_41613_() >= s.m_41741_()) full++; }
        }
        int f = full, e = empty, o = occupied;
        m_66234_(player, instance -> instance.m_43186_(inventory, stack, f, e, o));
    }

    public static class TriggerInstance extends AbstractCriterionTriggerInstance {
        private final MinMaxBounds.Ints slotsOccupied, slotsFull, slotsEmpty;
        private final ItemPredicate[] predicates;

        public TriggerInstance(ContextAwarePredicate player, MinMaxBounds.Ints slotsOccupied, MinMaxBounds.Ints slotsFull, MinMaxBounds.Ints slotsEmpty, ItemPredicate[] predicates) {
            super(ID, player);
            this.slotsOccupied = slotsOccupied; this.slotsFull = slotsFull; this.slotsEmpty = slotsEmpty; this.predicates = predicates;
        }

        /** hasItems(ItemPredicate...) */
        public static TriggerInstance m_43197_(ItemPredicate... predicates) {
            return new TriggerInstance(ContextAwarePredicate.f_285567_, MinMaxBounds.Ints.f_55364_, MinMaxBounds.Ints.f_55364_, MinMaxBounds.Ints.f_55364_, predicates);
        }

        /** hasItems(ItemLike...) */
        public static TriggerInstance m_43199_(ItemLike... items) {
            ItemPredicate[] predicates = new ItemPredicate[items.length];
            for (int i = 0; i < items.length; i++) predicates[i] = ItemPredicate.Builder.m_45068_().m_151445_(items[i]).m_45077_();
            return m_43197_(predicates);
        }

        @Override public JsonObject m_7683_(SerializationContext context) {
            JsonObject o = super.m_7683_(context);
            if (!slotsOccupied.m_55327_() || !slotsFull.m_55327_() || !slotsEmpty.m_55327_()) {
                JsonObject slots = new JsonObject();
                slots.add("occupied", slotsOccupied.m_55328_());
                slots.add("full", slotsFull.m_55328_());
                slots.add("empty", slotsEmpty.m_55328_());
                o.add("slots", slots);
            }
            if (predicates.length > 0) {
                JsonArray a = new JsonArray();
                for (ItemPredicate p : predicates) a.add(p.m_45048_());
                o.add("items", a);
            }
            return o;
        }

        /** matches: one predicate tests the changed stack; several must each find a stack in the inventory */
        public boolean m_43186_(Inventory inventory, ItemStack stack, int full, int empty, int occupied) {
            if (!slotsFull.m_55390_(full) || !slotsEmpty.m_55390_(empty) || !slotsOccupied.m_55390_(occupied)) return false;
            if (predicates.length == 0) return true;
            if (predicates.length == 1) return !stack.m_41619_() && predicates[0].m_45049_(stack);
            List<ItemPredicate> left = new ArrayList<>(List.of(predicates));
            for (int i = 0; i < inventory.m_6643_() && !left.isEmpty(); i++) {
                ItemStack s = inventory.m_8020_(i);
                if (!s.m_41619_()) left.removeIf(p -> p.m_45049_(s));
            }
            return left.isEmpty();
        }
    }
}
