// Stand-in for Minecraft's AttributeInstance: base value plus modifiers, computed as vanilla does.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifierById = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanentModifiers = new java.util.HashSet<>();
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    /** getBaseValue */
    public double m_22115_() { return baseValue; }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value != baseValue) {
            baseValue = value;
            setDirty();
        }
    }

    /** getModifier */
    @Nullable
    public AttributeModifier m_22111_(UUID id) { return modifierById.get(id); }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
        if (modifierById.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        setDirty();
    }

    /** addPermanentModifier */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanentModifiers.add(modifier);
    }

    /** removeModifier */
    public void m_22130_(AttributeModifier modifier) {
        modifierById.remove(modifier.m_22209_());
        permanentModifiers.remove(modifier);
        setDirty();
    }

    /** removeModifier */
    public void m_22120_(UUID id) {
        AttributeModifier modifier = m_22111_(id);
        if (modifier != null) m_22130_(modifier);
    }

    /** getValue */
    public double m_22135_() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private void setDirty() {
        dirty = true;
        // A null callback is skipped here, whereas Minecraft calls it unconditionally.
        if (onDirty != null) onDirty.accept(this);
    }

    private Collection<AttributeModifier> byOperation(AttributeModifier.Operation operation) {
        Collection<AttributeModifier> out = new ArrayList<>();
        for (AttributeModifier m : modifierById.values()) if (m.m_22217_() == operation) out.add(m);
        return out;
    }

    private double calculateValue() {
        double base = m_22115_();
        for (AttributeModifier m : byOperation(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : byOperation(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * m.m_22218_();
        for (AttributeModifier m : byOperation(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }
}
