/*
 * Client-side handlers that apply incoming sync data to the current client. The two entity methods
 * look an entity id up in the client's level f_91073_ and hand the CompoundTag to that entity's
 * anomaly capability or custom-effect holder. Each step quietly drops the data when there is no
 * level, the id does not resolve to a LivingEntity, or the target or data is null. applyEffect
 * routes by a string type id to one renderer's handleSyncPacket, or builds a GUI shader effect and
 * registers it under the instance UUID.
 */
package org.prisalor.rottenruins.client.network;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.client.gui.DifficultySelectScreen;
import org.prisalor.rottenruins.client.rend.HitboxCubeRenderer;
import org.prisalor.rottenruins.client.rend.LightningEffectRenderer;
import org.prisalor.rottenruins.client.rend.MeteoriteGroundEffectRenderer;
import org.prisalor.rottenruins.client.rend.gui.GuiShaderEffect;
import org.prisalor.rottenruins.client.rend.gui.GuiShaderManager;
import org.prisalor.rottenruins.overworld.registry.CapabilityRegistry;
import org.prisalor.rottenruins.overworld.registry.capability.CapabilityAttacher;
import org.prisalor.rottenruins.overworld.registry.capability.anomaly.AnomalyCapability;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectHolder;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffects;

public final class CommonPacketHandlers {
    /**
     * Private constructor; the class only holds static methods and is never instantiated.
     */
    private CommonPacketHandlers() {
    }

    public static void applyAnomaly(int entityId, CompoundTag anomalyData) {
        Minecraft mc = Minecraft.m_91087_();
        // No level is loaded, for example before joining a world, so there is nothing to resolve
        // the entity id against.
        if (mc.f_91073_ == null) {
            return;
        }
        Entity entity = mc.f_91073_.m_6815_(entityId);
        // An unknown id or a non-living entity is ignored without error, so data for an entity
        // that is not loaded is simply lost.
        if (!(entity instanceof LivingEntity living)) {
            return;
        }
        AnomalyCapability cap = CapabilityAttacher.getCapability(living, CapabilityRegistry.ANOMALY_CAP, null);
        // The capability lookup may yield null for an entity without the anomaly capability; both
        // it and the payload are checked before applying.
        if (cap != null && anomalyData != null) {
            cap.applySyncData(anomalyData);
        }
    }

    public static void applyCustomEffect(int entityId, CompoundTag data) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        Entity entity = mc.f_91073_.m_6815_(entityId);
        // Same resolution as applyAnomaly, except that a null holder from CustomEffects.getHolder
        // is also skipped.
        if (entity instanceof LivingEntity living && data != null) {
            CustomEffectHolder holder = CustomEffects.getHolder(living);
            if (holder != null) {
                holder.readSnapshot(data);
            }
        }
    }

    public static void openDifficulty() {
        Minecraft.m_91087_().m_91152_(new DifficultySelectScreen());
    }

    /**
     * Exact, case-sensitive string match on typeId; an id that matches none of the four branches
     * is ignored, and the same instanceId is passed on so each renderer can key its instances.
     */
    public static void applyEffect(String typeId, UUID instanceId, CompoundTag data) {
        if ("lightning".equals(typeId)) {
            LightningEffectRenderer.handleSyncPacket(instanceId, data);
        } else if ("hitbox_cube".equals(typeId)) {
            HitboxCubeRenderer.handleSyncPacket(instanceId, data);
        } else if ("meteorite_ground".equals(typeId)) {
            MeteoriteGroundEffectRenderer.handleSyncPacket(instanceId, data);
        } else if ("gui_shader".equals(typeId)) {
            // fromNbt can return null, for example for data it cannot read; then no effect is
            // added.
            GuiShaderEffect effect = GuiShaderManager.fromNbt(data);
            if (effect != null) {
                GuiShaderManager.getInstance().addEffect(instanceId, effect);
            }
        }
    }

}
