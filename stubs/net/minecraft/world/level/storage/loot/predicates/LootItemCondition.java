// Stand-in for Minecraft's LootItemCondition: a test on a loot roll ({"condition": type, ...} in JSON).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** The vanilla JSON form. */
    JsonObject toJson();

    interface Builder {
        /** build */
        LootItemCondition m_6409_();
        /** invert */
        default LootItemCondition.Builder m_81807_() { return InvertedLootItemCondition.m_81694_(this); }
    }

    /** A JSON object with the condition type set. */
    static JsonObject typed(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("condition", type);
        return o;
    }
}
