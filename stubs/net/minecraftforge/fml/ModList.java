// Stand-in for Forge's ModList: the mods present in the host, which are this mod, Forge and Minecraft.
package net.minecraftforge.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * Fixed; Forge lists the mods actually loaded.
     */
    private static final Set<String> LOADED = Set.of("rotten_ruins", "forge", "minecraft");

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return LOADED.contains(modId);
    }
}
