// Stand-in for Minecraft's AttributeSupplier: the attributes (with base values) an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    private AttributeInstance getAttributeInstance(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance;
    }

    /** getValue */
    public double m_22245_(Attribute attribute) { return getAttributeInstance(attribute).m_22135_(); }

    /** createInstance: a fresh instance carrying this supplier's base value, or null when absent */
    @Nullable
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance held = instances.get(attribute);
        if (held == null) return null;
        AttributeInstance fresh = new AttributeInstance(attribute, onDirty);
        // Only the base value is copied to the new instance, unlike Minecraft, which also copies
        // the held instance's modifiers.
        fresh.m_22100_(held.m_22115_());
        return fresh;
    }

    /** builder */
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {
        }

        /** Forge: a builder starting from an existing supplier */
        public Builder(AttributeSupplier supplier) {
            builder.putAll(supplier.instances);
        }

        private AttributeInstance create(Attribute attribute) {
            AttributeInstance instance = new AttributeInstance(attribute, i -> {
                if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute.m_22087_());
            });
            builder.put(attribute, instance);
            return instance;
        }

        /** add */
        public Builder m_22266_(Attribute attribute) {
            create(attribute);
            return this;
        }

        /** add */
        public Builder m_22268_(Attribute attribute, double value) {
            create(attribute).m_22100_(value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
