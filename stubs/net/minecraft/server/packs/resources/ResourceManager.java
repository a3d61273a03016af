// Stand-in for Minecraft's ResourceManager: the files of a stack of packs (a later pack wins).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Minecraft's getNamespaces and listPacks.
 */
public interface ResourceManager extends ResourceProvider {
    /** listResources: the winning copy of every file under a folder whose id passes the filter */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    /** listResourceStacks: every pack's copies of every file under a folder */
    Map<ResourceLocation, List<Resource>> m_214160_(String path, Predicate<ResourceLocation> filter);
}
