// Stand-in for Minecraft's CriteriaTriggers: the criterion triggers by id (the vanilla ones the mod uses, and those mods register).
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.ConsumeItemTrigger;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.resources.ResourceLocation;

public class CriteriaTriggers {
    private static final Map<ResourceLocation, CriterionTrigger<?>> CRITERIA = new HashMap<>();
    /** INVENTORY_CHANGED */
    public static final InventoryChangeTrigger f_10571_ = m_10595_(new InventoryChangeTrigger());
    /** CONSUME_ITEM */
    public static final ConsumeItemTrigger f_10592_ = m_10595_(new ConsumeItemTrigger());

    /** register: an id is taken once */
    public static synchronized <T extends CriterionTrigger<?>> T m_10595_(T trigger) {
        if (CRITERIA.containsKey(trigger.m_7295_())) throw new IllegalArgumentException("Duplicate criterion id " + trigger.m_7295_());
        CRITERIA.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    /** getCriterion */
    @Nullable public static synchronized <T extends CriterionTriggerInstance> CriterionTrigger<T> m_10597_(ResourceLocation id) {
        @SuppressWarnings("unchecked") CriterionTrigger<T> t = (CriterionTrigger<T>) CRITERIA.get(id);
        return t;
    }
}
