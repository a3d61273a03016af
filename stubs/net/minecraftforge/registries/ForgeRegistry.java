// Stand-in for Forge's ForgeRegistry: an IForgeRegistry over the game registry of the same key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    MappedRegistry<V> vanilla() {
        return BuiltInRegistries.registry(key);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    @Nullable
    public ResourceLocation getKey(V value) {
        return vanilla().m_7981_(value);
    }

    @Override
    @Nullable
    public V getValue(ResourceLocation id) {
        return vanilla().m_7745_(id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return vanilla().m_7804_(id);
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return vanilla().m_7854_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return vanilla().m_6566_();
    }

    @Override
    public Collection<V> getValues() {
        // Builds a new mutable list on every call, whereas Forge returns an unmodifiable view of
        // the registry's values.
        Collection<V> values = new ArrayList<>();
        vanilla().forEach(values::add);
        return values;
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        // Builds a new mutable map on every call, whereas Forge returns an unmodifiable view of
        // its key-to-value entries.
        Map<ResourceKey<V>, V> entries = new LinkedHashMap<>();
        for (ResourceLocation id : vanilla().m_6566_()) {
            entries.put(ResourceKey.m_135785_(key, id), vanilla().m_7745_(id));
        }
        return entries.entrySet();
    }

    @Override
    public Iterator<V> iterator() {
        return vanilla().iterator();
    }
}
