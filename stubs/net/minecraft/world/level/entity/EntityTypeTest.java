// Stand-in for Minecraft's EntityTypeTest: narrows a base-type object to a subtype, or null.
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    /** forClass */
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> clazz) {
        return new EntityTypeTest<>() {
            @Nullable @Override public T m_141992_(B value) { return clazz.isInstance(value) ? clazz.cast(value) : null; }
            @Override public Class<? extends B> m_142225_() { return clazz; }
        };
    }

    /** tryCast */
    @Nullable T m_141992_(B value);

    /** getBaseClass */
    Class<? extends B> m_142225_();
}
