/*
 * Exposes the mod's shared logger and builds resource locations in the `rotten_ruins` namespace.
 */
package org.prisalor.rottenruins.utils;

import net.minecraft.resources.ResourceLocation;
import org.prisalor.rottenruins.HallMod;
import org.slf4j.Logger;

public final class ModUtils {
    public static final Logger LOGGER = HallMod.LOGGER;

    private ModUtils() {
    }

    /** 本模组命名空间下的 id，如 modLoc("mana_bottle") = rotten_ruins:mana_bottle。 */
    public static ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath("rotten_ruins", path);
    }
}
