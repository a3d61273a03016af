// Stand-in for Forge's EntityAttributeCreationEvent: mods give their living entity types attribute suppliers (mod bus).
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;

    /** Host-facing: an event that stores into DefaultAttributes' Forge map */
    public EntityAttributeCreationEvent() {
        this(DefaultAttributes.forgeSuppliers());
    }

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) {
        this.map = map;
    }

    /**
     * Stores without any check; Forge throws IllegalStateException when the type already has
     * default attributes.
     */
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        this.map.put(entity, map);
    }
}
