/*
 * Attaches, looks up, registers and copies the mod's entity capabilities. Every living entity gets
 * a custom-effect provider and players also get an anomaly provider; each is saved under its own
 * key and invalidated when the entity drops its capabilities. On player clone, the old player's
 * capabilities are revived just long enough to copy state by an NBT round trip, and only when the
 * clone is not a death. Capability types are registered by class on the mod bus, so the lookup
 * tokens in CapabilityRegistry resolve.
 */
package org.prisalor.rottenruins.overworld.registry.capability;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.capability.anomaly.AnomalyCapability;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectHolder;
import org.prisalor.rottenruins.utils.ModUtils;
import org.jetbrains.annotations.Nullable;

/**
 * 能力的挂载、查询与复制：所有生物挂自定义效果，玩家另挂异常进度。
 */
@Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CapabilityAttacher {
    /** The keys name each provider's entry in the entity's saved ForgeCaps. */
    private static final ResourceLocation CUSTOM_EFFECT_KEY = ModUtils.modLoc("custom_effects");
    private static final ResourceLocation ANOMALY_KEY = ModUtils.modLoc("anomaly");

    private CapabilityAttacher() {
    }

    /** 取实体上的能力实例；实体为 null 或没有该能力时返回 null。 */
    @Nullable
    public static <T> T getCapability(@Nullable LivingEntity entity, Capability<T> capability, @Nullable Direction side) {
        if (entity == null) return null;
        // An empty optional, including one already invalidated, turns into null here.
        return entity.getCapability(capability, side).orElse(null);
    }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        // Non-living entities get no providers at all.
        if (!(event.getObject() instanceof LivingEntity)) return;
        CustomEffectProvider effects = new CustomEffectProvider();
        event.addCapability(CUSTOM_EFFECT_KEY, effects);
        // The listeners run when the entity's capabilities are invalidated (removal, death).
        event.addListener(effects::invalidate);
        // Anomaly damage is flushed on the player tick, so only players carry the progress.
        if (event.getObject() instanceof Player) {
            AnomalyProvider anomaly = new AnomalyProvider();
            event.addCapability(ANOMALY_KEY, anomaly);
            // The anomaly provider gets its own listener, so both optionals are dropped when the
            // player's capabilities are invalidated.
            event.addListener(anomaly::invalidate);
        }
    }

    /**
     * Custom effects only carry over to the new player object when the player was not killed
     * (leaving the End); a new body after death starts clean.
     */
    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player player = event.getEntity();
        // The old player's capabilities are already invalidated when it died.
        original.reviveCaps();
        // State moves by serializing the old holder and reading it into the new one, so the two
        // objects share nothing afterwards.
        if (!event.isWasDeath()) {
            CustomEffectHolder oldEffects = getCapability(original, CapabilityRegistry.CUSTOM_EFFECT_CAP, null);
            CustomEffectHolder newEffects = getCapability(player, CapabilityRegistry.CUSTOM_EFFECT_CAP, null);
            // If either side lacks the capability, that copy is skipped silently.
            if (oldEffects != null && newEffects != null) newEffects.deserializeNBT(oldEffects.serializeNBT());
            AnomalyCapability oldAnomaly = getCapability(original, CapabilityRegistry.ANOMALY_CAP, null);
            AnomalyCapability newAnomaly = getCapability(player, CapabilityRegistry.ANOMALY_CAP, null);
            if (oldAnomaly != null && newAnomaly != null) newAnomaly.deserializeNBT(oldAnomaly.serializeNBT());
        }
        // Invalidated again after copying, so no optional from the old player stays live.
        original.invalidateCaps();
    }

    /** Capability types are registered on the mod bus. */
    @Mod.EventBusSubscriber(modid = "rotten_ruins", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {
        }

        @SubscribeEvent
        public static void register(RegisterCapabilitiesEvent event) {
            // Both types must be registered here before any provider can be looked up through
            // their tokens.
            event.register(CustomEffectHolder.class);
            event.register(AnomalyCapability.class);
        }
    }

    /** One CustomEffectHolder per living entity, saved with the entity. */
    private static final class CustomEffectProvider implements ICapabilitySerializable<CompoundTag> {
        private final CustomEffectHolder holder = new CustomEffectHolder();
        /**
         * Not final, because a lookup after invalidation replaces it.
         */
        private LazyOptional<CustomEffectHolder> optional = LazyOptional.of(() -> holder);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            // Any other capability requested from this provider gets empty, so the entity can keep
            // looking in its other providers.
            if (capability != CapabilityRegistry.CUSTOM_EFFECT_CAP) return LazyOptional.empty();
            // After invalidate(), a later lookup gets a fresh optional over the same holder.
            if (!optional.isPresent()) optional = LazyOptional.of(() -> holder);
            return optional.cast();
        }

        void invalidate() {
            optional.invalidate();
        }

        @Override
        public CompoundTag serializeNBT() {
            // Written under the custom_effects key in the entity's saved capability data.
            return holder.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            holder.deserializeNBT(tag);
        }
    }

    /** One AnomalyCapability per player, saved with the player. */
    private static final class AnomalyProvider implements ICapabilitySerializable<CompoundTag> {
        private final AnomalyCapability anomaly = new AnomalyCapability();
        private LazyOptional<AnomalyCapability> optional = LazyOptional.of(() -> anomaly);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
            if (capability != CapabilityRegistry.ANOMALY_CAP) return LazyOptional.empty();
            // Same rebuild rule as the effect provider: an invalidated optional is replaced over
            // the same anomaly instance.
            if (!optional.isPresent()) optional = LazyOptional.of(() -> anomaly);
            return optional.cast();
        }

        void invalidate() {
            optional.invalidate();
        }

        @Override
        public CompoundTag serializeNBT() {
            return anomaly.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            anomaly.deserializeNBT(tag);
        }
    }
}
