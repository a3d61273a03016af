/*
 * Connects the infection core to Forge events. Entities implementing IInfectedEntity get a
 * KillCountProvider when their capabilities are attached. When such an entity kills another,
 * onLivingDeath counts the kill, syncs it, notifies the killer and asks EvolutionManager to
 * convert the victim by the killer's infection type with _inf appended. Login pushes the
 * difficulty, and server start opens each level's HallSpreadSaveData. The nested Fallbacks class
 * registers scout conversions during common setup, so EvolutionManager has a rule for hall deaths.
 */
package org.prisalor.rottenruins.platform.forge.infection;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.prisalor.rottenruins.api.infection.IInfectedEntity;
import org.prisalor.rottenruins.core.infection.evolution.InfectionFallback;
import org.prisalor.rottenruins.gameplay.infection.difficulty.DifficultyHelper;
import org.prisalor.rottenruins.gameplay.infection.evolution.EvolutionManager;
import org.prisalor.rottenruins.overworld.registry.EntityTypeRegistry;
import org.prisalor.rottenruins.overworld.registry.entities.base.AbstractRottenEntity;
import org.prisalor.rottenruins.overworld.registry.entities.base.RottenFaction;
import org.prisalor.rottenruins.overworld.swarm.HallSpreadSaveData;
import org.prisalor.rottenruins.platform.forge.infection.capability.CapabilityRegistry;
import org.prisalor.rottenruins.platform.forge.infection.capability.KillCountCapability;
import org.prisalor.rottenruins.platform.forge.infection.network.NetworkHelper;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncCapability;
import org.prisalor.rottenruins.platform.forge.infection.network.PacketSyncDifficulty;

/**
 * Forge-bus hooks of the infection core: the kill-count capability on infected mobs, kills that
 * infect their victim, difficulty sync at login and the hall spread storage of every level.
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class InfectionEventHandler {
    private InfectionEventHandler() {
    }

    @SubscribeEvent
    public static void attachKillCount(AttachCapabilitiesEvent<Entity> event) {
        // Because of this filter, the ifPresent in onLivingDeath finds counters only on killers
        // that attach went through.
        if (!(event.getObject() instanceof IInfectedEntity)) return;
        KillCountProvider provider = new KillCountProvider();
        event.addCapability(CapabilityRegistry.KILL_COUNT_ID, provider);
        // The listener invalidates the provider's LazyOptional when the entity's capabilities are
        // invalidated, so references that are still held stop resolving.
        event.addListener(provider::invalidate);
    }

    /**
     * A kill by an infected mob counts once, tells the killer, then infects the victim by the
     * killer's infection rule (rotten_ruins:hall gives rotten_ruins:hall_inf). Lowest priority, so a
     * death another listener cancels is neither counted nor converted.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Client-side deaths are ignored, since conversion needs the ServerLevel.
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        Entity killer = event.getSource().m_7639_();
        // A killer that is not infected, or a death it caused itself, changes nothing: no count,
        // no notice and no conversion.
        if (!(killer instanceof IInfectedEntity infected) || killer == victim) return;

        killer.getCapability(CapabilityRegistry.KILL_COUNT).ifPresent(kills -> {
            // addKill returns false for a disabled counter, and then no packet is sent; otherwise
            // the players tracking the killer, and the killer itself if it is a player, get the
            // new data.
            if (kills.addKill()) {
                NetworkHelper.sendToTrackingAndSelf(killer, new PacketSyncCapability(
                        killer.m_19879_(), CapabilityRegistry.KILL_COUNT_ID, kills.getSyncData()));
            }
        });
        if (killer instanceof AbstractRottenEntity rotten) {
            // Runs whether or not the kill was counted.
            rotten.onKilledEntity(victim);
        }
        ResourceLocation type = infected.getInfectionType();
        // A null infection type still counts the kill but converts nothing. For a type ns:path,
        // the victim is converted by ns:path_inf.
        if (type != null) {
            EvolutionManager.applyEvolution(level, victim,
                    ResourceLocation.fromNamespaceAndPath(type.m_135827_(), type.m_135815_() + "_inf"));
        }
    }

    /** A joining player gets the current difficulty; later changes are sent by GlobalDifficultyData. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Both checks must pass, because the level is needed to read the current difficulty.
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            NetworkHelper.sendToPlayer(player, new PacketSyncDifficulty(DifficultyHelper.getDifficulty(level)));
        }
    }

    /** Opens each level's hall spread data, which also sets up its snapshot storage. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // The returned data is discarded; calling get is what opens it.
        for (ServerLevel level : event.getServer().m_129785_()) {
            HallSpreadSaveData.get(level);
        }
    }

    /** One kill counter per infected mob, saved with it under infcore:kill_count. */
    private static final class KillCountProvider implements ICapabilitySerializable<CompoundTag> {
        /**
         * The counter lives as long as the provider, and invalidating the optional never resets
         * it.
         */
        private final KillCountCapability kills = new KillCountCapability();
        /**
         * Not final, because getCapability rebuilds it after an invalidate.
         */
        private LazyOptional<KillCountCapability> optional = LazyOptional.of(() -> kills);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            if (capability != CapabilityRegistry.KILL_COUNT) return LazyOptional.empty();
            // After invalidate, a later query gets a fresh LazyOptional over the same counter
            // instead of an empty one.
            if (!optional.isPresent()) optional = LazyOptional.of(() -> kills);
            return optional.cast();
        }

        void invalidate() {
            optional.invalidate();
        }

        @Override
        public CompoundTag serializeNBT() {
            // Saving and loading go straight to the counter, so the saved tag uses the layout
            // KillCountCapability defines.
            return kills.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            kills.deserializeNBT(tag);
        }
    }

    /** Code-registered conversion tiers, kept across datapack reloads. */
    @Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Fallbacks {
        /** Above this volume (width² × height) a corpse gives two scouts instead of one. */
        private static final double LARGE_VOLUME = 4.0D;

        private Fallbacks() {
        }

        /** A hall death with no rule of its own becomes scouts, by the corpse's volume. */
        @SubscribeEvent
        public static void register(FMLCommonSetupEvent event) {
            // Both fallbacks are keyed on the same rule id, and their predicates split volumes so
            // that exactly one matches. Example: width 1.0 and height 2.0 give 2.0, so one scout;
            // width 1.5 and height 2.0 give 4.5, so two scouts; exactly 4.0 gives one.
            ResourceLocation hallInf = RottenFaction.HALL.infectionRuleType();
            EvolutionManager.registerFallback(hallInf,
                    new InfectionFallback<>(EntityTypeRegistry.SCOUT.get(), 1, volume -> volume <= LARGE_VOLUME));
            EvolutionManager.registerFallback(hallInf,
                    new InfectionFallback<>(EntityTypeRegistry.SCOUT.get(), 2, volume -> volume > LARGE_VOLUME));
        }
    }
}
