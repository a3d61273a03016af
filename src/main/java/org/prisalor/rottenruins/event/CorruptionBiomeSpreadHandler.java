/*
 * Handles corruption-type block spreads on server levels. After each such spread, it looks up the
 * corruption wasteland biome and queues the changed position with HallBiomeProcessor, passing that
 * biome and the block's previous state. It may also place corruption grass above the changed
 * block. The biome is looked up again on every event, so a missing biome only logs a warning and
 * skips the work.
 */
package org.prisalor.rottenruins.event;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.HallMod;
import org.prisalor.rottenruins.api.infection.event.BlockSpreadEvent;
import org.prisalor.rottenruins.overworld.manager.CorruptionSpreadHelper;
import org.prisalor.rottenruins.overworld.registry.corruption.CorruptionBlocks;
import org.prisalor.rottenruins.overworld.swarm.HallBiomeProcessor;
import org.prisalor.rottenruins.utils.ModUtils;

@Mod.EventBusSubscriber(
        modid = "rotten_ruins",
        bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CorruptionBiomeSpreadHandler {
    private CorruptionBiomeSpreadHandler() {}

    private static final ResourceLocation CORRUPTION_SPREAD_TYPE =
            CorruptionSpreadHelper.SPREAD_TYPE;
    private static final float GRASS_ON_CONVERT_CHANCE = 0.1f;

    @SubscribeEvent
    public static void onBlockSpread(BlockSpreadEvent.Post event) {
        // Spreads of any other type return here, so they reach neither the biome queue nor grass
        // placement.
        if (!CORRUPTION_SPREAD_TYPE.equals(event.getSpreadType())) return;
        // Returns for any level that is not a ServerLevel, since resolveBiome needs the server's
        // registry access.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        Holder<Biome> corruptionBiome = resolveBiome(level);
        // A null result means the biome key is not registered, so the grass step is skipped as
        // well.
        if (corruptionBiome == null) return;

        HallBiomeProcessor.enqueueForward(level, event.getPos(), corruptionBiome, event.getOldState());

        // 转化为腐化泥土且上方为空气时，按概率在其上方生成腐化草
        if (event.getNewState().m_60713_(CorruptionBlocks.SPREAD_DIRT.get())
                && level.m_8055_(event.getPos().m_7494_()).m_60795_()
                && level.f_46441_.m_188501_() < GRASS_ON_CONVERT_CHANCE) {
            // Runs only when all three checks hold. With a chance of 0.1f, the random draw must
            // fall below 0.1.
            level.m_46597_(event.getPos().m_7494_(),
                    CorruptionBlocks.CORRUPTION_GRASS.get().m_49966_());
        }
    }

    private static final ResourceKey<Biome> CORRUPTION_WASTELAND =
            ResourceKey.m_135785_(Registries.f_256952_,
                    ModUtils.modLoc("corruption_wasteland"));

    /**
     * Called once per matching spread event, so the warning repeats on every event while the biome
     * is missing.
     */
    private static Holder<Biome> resolveBiome(ServerLevel level) {
        Registry<Biome> registry = level.m_9598_().m_175515_(Registries.f_256952_);
        Optional<Holder.Reference<Biome>> optional = registry.m_203636_(CORRUPTION_WASTELAND);
        if (optional.isPresent()) {
            return optional.get();
        }
        HallMod.LOGGER.warn("[CorruptionBiome] 腐化群系未注册，跳过群系扩散");
        return null;
    }
}
