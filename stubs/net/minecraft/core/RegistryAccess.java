// Stand-in for Minecraft's RegistryAccess: looks registries up by key; every registry (built-in or data-driven) lives in BuiltInRegistries.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * registryOrThrow never throws here, even on EMPTY: an unknown key gets a new empty registry.
 */
public interface RegistryAccess {
    /** EMPTY */
    RegistryAccess.Frozen f_243945_ = new Frozen() {};

    /** registryOrThrow */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) { return (Registry<E>) BuiltInRegistries.registry((ResourceKey) key); }

    /** Stand-in for RegistryAccess.Frozen. */ interface Frozen extends RegistryAccess {}
}
