// Stand-in for Forge's EntityAttributeModificationEvent: mods add attributes to existing entity types (mod bus).
package net.minecraftforge.event.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes;
    private final List<EntityType<? extends LivingEntity>> entityTypes;

    /** Host-facing: builders for every type DefaultAttributes knows; call apply() after posting */
    public EntityAttributeModificationEvent() {
        this(new HashMap<>());
        DefaultAttributes.all().forEach((type, supplier) -> entityAttributes.put(type, new AttributeSupplier.Builder(supplier)));
        entityTypes.addAll(entityAttributes.keySet());
    }

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> mapIn) {
        this.entityAttributes = mapIn;
        this.entityTypes = new ArrayList<>(mapIn.keySet());
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        AttributeSupplier.Builder builder = entityAttributes.computeIfAbsent(entityType, type -> new AttributeSupplier.Builder());
        builder.m_22268_(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        add(entityType, attribute, attribute.m_22082_());
    }

    /** Host-facing: stores the modified suppliers into DefaultAttributes' Forge map */
    public void apply() {
        entityAttributes.forEach((type, builder) -> DefaultAttributes.forgeSuppliers().put(type, builder.m_22265_()));
    }
}
