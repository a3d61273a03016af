// Stand-in for Minecraft's ExplosionCondition: survives an explosion with chance 1/radius (always without one).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class ExplosionCondition implements LootItemCondition {
    static final ExplosionCondition INSTANCE = new ExplosionCondition();

    private ExplosionCondition() {}

    /** survivesExplosion */
    public static LootItemCondition.Builder m_81661_() { return () -> INSTANCE; }

    @Override public boolean test(LootContext context) {
        Float radius = context.m_78953_(LootContextParams.f_81464_);
        return radius == null || context.m_230907_().m_188501_() <= 1.0F / radius;
    }
    @Override public JsonObject toJson() { return LootItemCondition.typed("minecraft:survives_explosion"); }
}
