// Stand-in for Minecraft's MultiPackResourceManager: a resource manager over a list of packs, later packs on top.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

/**
 * Applies no pack filter sections and looks up no metadata, both of which Minecraft's manager
 * takes from pack.mcmeta.
 */
public class MultiPackResourceManager implements CloseableResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            var supplier = pack.m_214146_(type, location);
            if (supplier != null) return Optional.of(new Resource(pack, supplier));
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> result = new TreeMap<>();
        m_214160_(path, filter).forEach((id, stack) -> result.put(id, stack.get(stack.size() - 1)));
        return result;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> m_214160_(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> result = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String namespace : pack.m_5698_(type)) {
                Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
                pack.m_8031_(type, namespace, path, (id, supplier) -> {
                    if (filter.test(id)) found.put(id, new Resource(pack, supplier));
                });
                found.forEach((id, resource) -> result.computeIfAbsent(id, k -> new ArrayList<>()).add(resource));
            }
        }
        return result;
    }

    @Override
    public void close() {
        packs.forEach(PackResources::close);
    }
}
