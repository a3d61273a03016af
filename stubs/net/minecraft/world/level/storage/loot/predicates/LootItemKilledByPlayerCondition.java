// Stand-in for Minecraft's LootItemKilledByPlayerCondition: passes when a player dealt the last damage.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootItemKilledByPlayerCondition implements LootItemCondition {
    static final LootItemKilledByPlayerCondition INSTANCE = new LootItemKilledByPlayerCondition();

    private LootItemKilledByPlayerCondition() {}

    /** killedByPlayer */
    public static LootItemCondition.Builder m_81901_() { return () -> INSTANCE; }

    @Override public boolean test(LootContext context) { return context.m_78936_(LootContextParams.f_81456_); }
    @Override public JsonObject toJson() { return LootItemCondition.typed("minecraft:killed_by_player"); }
}
