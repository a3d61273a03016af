/*
 * Applies "spread"-type conversions at random around a point and tests whether a position lies in
 * one of six mod biomes. spreadArea follows the same sampling loop as the corruption helper but
 * samples a vertically centered box and passes the block state it has already read to
 * BlockSpreadManager.
 */
package org.prisalor.rottenruins.overworld.manager;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.gameplay.infection.blockspread.BlockSpreadManager;
import org.prisalor.rottenruins.utils.ModUtils;

public final class HallSpreadHelper {
    public static final ResourceLocation SPREAD_TYPE = ModUtils.modLoc("spread");
    /**
     * Set.of rejects duplicate elements, so repeating a name here would fail class initialization.
     */
    private static final Set<ResourceKey<Biome>> HALL_BIOMES = Set.of(
        key("hall_wasteland"),
        key("flesh_marrow"),
        key("shattered_lands"),
        key("folded_fields"),
        key("pierced_continent"),
        key("hall_ocean")
    );

    private HallSpreadHelper() {
    }

    private static ResourceKey<Biome> key(String name) {
        // Every key is built in the rotten_ruins namespace of the biome registry, so each name
        // must match a biome id there.
        return ResourceKey.m_135785_(Registries.f_256952_, ResourceLocation.fromNamespaceAndPath("rotten_ruins", name));
    }

    /** 判断位置是否属于 Hall 生物群系。 */
    public static boolean isHallBiome(ServerLevel level, BlockPos pos) {
        // A biome holder without a key gives an empty Optional, so the result is false rather than
        // an error.
        return level.m_204166_(pos).m_203543_().filter(HALL_BIOMES::contains).isPresent();
    }

    /** 以 center 为中心随机抽取最多 attempts 个位置，按 spread 规则尝试扩散。 */
    public static int spreadArea(ServerLevel level, BlockPos center, int radius, int attempts) {
        int converted = 0;
        for (int i = 0; i < attempts; i++) {
            BlockPos pos = center.m_7918_(
                level.f_46441_.m_188503_(radius * 2 + 1) - radius,
                level.f_46441_.m_188503_(5) - 2,
                level.f_46441_.m_188503_(radius * 2 + 1) - radius
            );
            if (!level.m_46749_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            // Only successful conversions are counted, so the result ranges from 0 to attempts;
            // rejected positions still use up attempts.
            if (BlockSpreadManager.hasSpreadRule(state, SPREAD_TYPE)
                && BlockSpreadManager.applySpread(level, pos, state, SPREAD_TYPE)) {
                converted++;
            }
        }
        return converted;
    }
}
