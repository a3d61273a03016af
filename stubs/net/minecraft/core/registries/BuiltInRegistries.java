// Stand-in for Minecraft's BuiltInRegistries: the game's registries, one per registry key, made on first use.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class BuiltInRegistries {
    private static final Map<ResourceLocation, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    /** ITEM */
    public static final Registry<net.minecraft.world.item.Item> f_257033_ = registry(Registries.f_256913_);

    /** The registry behind a key; made the first time the key is asked for. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> MappedRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        // Any key gets a registry here, made empty on its first request; Minecraft's built-in
        // registries are a fixed set filled at bootstrap.
        return (MappedRegistry<T>) REGISTRIES.computeIfAbsent(key.m_135782_(), id -> new MappedRegistry<>(key));
    }

    /** Every registry made so far, in the order they were made. */
    public static synchronized List<MappedRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }
}
