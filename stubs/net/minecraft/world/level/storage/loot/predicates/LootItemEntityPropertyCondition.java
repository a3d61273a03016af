// Stand-in for Minecraft's LootItemEntityPropertyCondition: an entity predicate on one of the roll's entities.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootItemEntityPropertyCondition implements LootItemCondition {
    final EntityPredicate predicate;
    final LootContext.EntityTarget entityTarget;

    public LootItemEntityPropertyCondition(EntityPredicate predicate, LootContext.EntityTarget target) { this.predicate = predicate; this.entityTarget = target; }

    /** hasProperties */
    public static LootItemCondition.Builder m_81864_(LootContext.EntityTarget target, EntityPredicate.Builder predicate) {
        return () -> new LootItemEntityPropertyCondition(predicate.m_36662_(), target);
    }

    @Override public boolean test(LootContext context) {
        return predicate.m_36607_(context.m_78952_(), context.m_78953_(LootContextParams.f_81460_), context.m_78953_(entityTarget.m_79003_()));
    }
    @Override public JsonObject toJson() {
        JsonObject o = LootItemCondition.typed("minecraft:entity_properties");
        o.add("predicate", predicate.m_36606_());
        o.addProperty("entity", entityTarget.name().toLowerCase(java.util.Locale.ROOT));
        return o;
    }
}
