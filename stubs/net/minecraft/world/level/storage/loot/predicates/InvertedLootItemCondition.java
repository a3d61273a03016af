// Stand-in for Minecraft's InvertedLootItemCondition: passes when its term fails ({"condition": "minecraft:inverted", "term"}).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.LootContext;

public class InvertedLootItemCondition implements LootItemCondition {
    final LootItemCondition term;

    public InvertedLootItemCondition(LootItemCondition term) { this.term = term; }

    /** invert */
    public static LootItemCondition.Builder m_81694_(LootItemCondition.Builder builder) {
        return () -> new InvertedLootItemCondition(builder.m_6409_());
    }

    @Override public boolean test(LootContext context) { return !term.test(context); }
    @Override public JsonObject toJson() { JsonObject o = LootItemCondition.typed("minecraft:inverted"); o.add("term", term.toJson()); return o; }
}
