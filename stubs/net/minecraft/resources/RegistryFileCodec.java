// Stand-in for Minecraft's RegistryFileCodec: a holder written as its registry id, or inline when it has none.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Unlike Minecraft's, this ignores the ops: any holder with a key is written as its id, and ids
 * are looked up only in the built-in registries, where Minecraft uses the registries that
 * RegistryOps carry and otherwise inlines the element.
 */
public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
    private final ResourceKey<? extends Registry<E>> registryKey;
    private final Codec<E> elementCodec;

    private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) { this.registryKey = registryKey; this.elementCodec = elementCodec; }

    /** create */ public static <E> RegistryFileCodec<E> m_135589_(ResourceKey<? extends Registry<E>> key, Codec<E> codec) { return new RegistryFileCodec<>(key, codec); }

    @Override
    public <T> DataResult<T> encode(Holder<E> holder, DynamicOps<T> ops, T prefix) {
        Optional<ResourceKey<E>> key = holder.m_203543_();
        return key.isPresent() ? ResourceLocation.f_135803_.encode(key.get().m_135782_(), ops, prefix) : elementCodec.encode(holder.m_203334_(), ops, prefix);
    }

    @Override
    public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
        DataResult<Pair<ResourceLocation, T>> id = ResourceLocation.f_135803_.decode(ops, input);
        if (id.result().isEmpty()) return elementCodec.decode(ops, input).map(p -> p.mapFirst(Holder::m_205709_));
        MappedRegistry<E> registry = BuiltInRegistries.registry(registryKey);
        ResourceLocation loc = id.result().get().getFirst();
        Optional<Holder.Reference<E>> holder = registry.m_203636_(ResourceKey.m_135785_(registryKey, loc));
        return holder.<DataResult<Pair<Holder<E>, T>>>map(h -> DataResult.success(Pair.of(h, input)))
                .orElseGet(() -> DataResult.error(() -> "Failed to get element " + loc + " from " + registryKey.m_135782_()));
    }

    @Override public String toString() { return "RegistryFileCodec[" + registryKey + " " + elementCodec + "]"; }
}
