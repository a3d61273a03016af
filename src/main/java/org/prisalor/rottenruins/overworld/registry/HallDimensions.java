/*
 * Names the mod's hall dimension as a Level resource key in the mod's namespace, so other code can
 * look up or compare against that level; nothing here registers the level itself.
 */
package org.prisalor.rottenruins.overworld.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 大厅维度的键；维度本身由数据包给出。
 */
public final class HallDimensions {
    /** rotten_ruins:heall, spelled as in the lang key dimension.rotten_ruins.heall. */
    public static final ResourceKey<Level> HEALL_LEVEL =
            ResourceKey.m_135785_(Registries.f_256858_, ModUtils.modLoc("heall"));

    private HallDimensions() {
    }
}
