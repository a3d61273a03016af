// Stand-in for Minecraft's MatchTool: an item predicate on the roll's tool.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.ItemPredicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class MatchTool implements LootItemCondition {
    final ItemPredicate predicate;

    public MatchTool(ItemPredicate predicate) { this.predicate = predicate; }

    /** toolMatches */
    public static LootItemCondition.Builder m_81997_(ItemPredicate.Builder predicate) { return () -> new MatchTool(predicate.m_45077_()); }

    @Override public boolean test(LootContext context) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        return tool != null && predicate.m_45049_(tool);
    }
    @Override public JsonObject toJson() { JsonObject o = LootItemCondition.typed("minecraft:match_tool"); o.add("predicate", predicate.m_45048_()); return o; }
}
