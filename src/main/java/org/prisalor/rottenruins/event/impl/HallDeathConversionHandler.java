/*
 * Reacts to server-side deaths of creatures outside the hall faction. If the victim died in a hall
 * biome, hall energy is spread around the death point. Unless the victim is a player, the corpse
 * is also run through EvolutionManager with the HALL faction's infection rule. Spreading and
 * conversion are independent, so a player's death can still spread energy, and particles appear
 * only when at least one of the two had an effect.
 */
package org.prisalor.rottenruins.event.impl;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.overworld.manager.HallSpreadHelper;
import org.prisalor.rottenruins.overworld.registry.capability.threat.ThreatHelper;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;

/**
 * 在源能生物群系内死亡的非白厅生物：在死亡点散布源能，
 * 并以 {@link RottenFaction#HALL} 的转化规则尝试转化尸体。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HallDeathConversionHandler {

    /** 源能散布半径（格）。 */
    private static final int RADIUS = 4;
    /** 源能散布尝试次数。 */
    private static final int ATTEMPTS = 40;

    private HallDeathConversionHandler() {}

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // The level check comes first, so client-side deaths never spread energy or convert
        // anything.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        LivingEntity victim = event.getEntity();

        // 白厅生物自身死亡时跳过。
        if (ThreatHelper.isHallCreature(victim)) return;
        // Armor stands count as living entities but are excluded from both spreading and
        // conversion.
        if (victim instanceof ArmorStand) return;

        // 必须在源能生物群系内死亡
        BlockPos pos = victim.m_20183_();
        if (!HallSpreadHelper.isHallBiome(level, pos)) return;

        // 1) 在死亡点散布源能。
        int infected = HallSpreadHelper.spreadArea(level, pos, RADIUS, ATTEMPTS);

        // 2) 转化尸体（玩家除外）。
        boolean converted = convertCorpse(level, victim);

        // The method returns before showing particles when spreadArea reports zero and no
        // conversion happened, for example when a player dies and nothing was spread.
        if (infected == 0 && !converted) {
            return;
        }

        // 3) 可视化反馈粒子
        level.m_8767_(ParticleTypes.f_123746_,
                victim.m_20185_(), victim.m_20186_() + 0.4, victim.m_20189_(),
                12, 0.4, 0.3, 0.4, 0.02);
    }

    private static boolean convertCorpse(ServerLevel level, LivingEntity victim) {
        // Players are never converted, so their death can cause only the area spread.
        if (victim instanceof Player) {
            return false;
        }
        return EvolutionManager.applyEvolution(level, victim, RottenFaction.HALL.infectionRuleType());
    }
}
