// Stand-in for Forge's RegistryObject: a handle to an entry that the registry event fills.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<T> key;
    @Nullable
    private T value;

    @SuppressWarnings({"unchecked", "rawtypes"})
    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.key = (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey) registryKey, name);
    }

    /**
     * Stores the value it is given; Forge instead looks the value up by name in the registry.
     */
    void updateReference(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        return value != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    public ResourceKey<T> getKey() {
        return key;
    }

    public Optional<T> asOptional() {
        return Optional.ofNullable(value);
    }
}
