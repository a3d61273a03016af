/*
 * Holds the kill-count capability handle, its id, and an id-to-capability lookup used to resolve
 * the id a PacketSyncCapability carries. The nested Registration class registers the capability
 * type during the mod-bus event.
 */
package org.prisalor.rottenruins.platform.forge.infection.capability;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.core.infection.InfectionIds;

/**
 * Capability handles of the infection core. The ids are the keys the capabilities are saved under
 * in an entity's ForgeCaps, and the ids PacketSyncCapability names.
 */
public final class CapabilityRegistry {
    /** Kept in the infcore namespace, so kill counts in older saves still load. */
    public static final ResourceLocation KILL_COUNT_ID =
            ResourceLocation.fromNamespaceAndPath(InfectionIds.NAMESPACE, "kill_count");

    /**
     * Obtained from CapabilityManager through a type token; it becomes usable once Registration
     * has registered KillCountCapability.
     */
    public static final Capability<KillCountCapability> KILL_COUNT =
            CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * A new capability needs an entry here as well as in Registration, or getById returns null for
     * its id; Map.of makes this table fixed once the class is initialised.
     */
    private static final Map<ResourceLocation, Capability<?>> BY_ID = Map.of(KILL_COUNT_ID, KILL_COUNT);

    private CapabilityRegistry() {
    }

    /** The capability synced under this id, or null for an unknown id. */
    @Nullable
    public static Capability<?> getById(ResourceLocation id) {
        return BY_ID.get(id);
    }

    /** Capability types are registered on the mod bus. */
    @Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(RegisterCapabilitiesEvent event) {
            event.register(KillCountCapability.class);
        }
    }
}
