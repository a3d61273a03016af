// Stand-in for Minecraft's AbstractCriterionTriggerInstance: a trigger instance with its trigger id and player predicate ("player" in JSON).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractCriterionTriggerInstance implements CriterionTriggerInstance {
    private final ResourceLocation criterion;
    private final ContextAwarePredicate player;

    public AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
        this.player = player;
    }

    @Override public ResourceLocation m_7294_() { return criterion; }

    /** getPlayerPredicate */
    protected ContextAwarePredicate m_36241_() { return player; }

    @Override public JsonObject m_7683_(SerializationContext context) {
        JsonObject o = new JsonObject();
        o.add("player", player.m_285884_(context));
        return o;
    }

    @Override public String toString() { return "AbstractCriterionInstance{criterion=" + criterion + "}"; }
}
