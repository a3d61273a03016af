/*
 * Registers two client packet actions that turn server burst packets into particles. Meat bursts
 * fill the target entity's box using the packet's fixed burst config. Blood bursts scatter BLOOD
 * particles around a point, each with a base velocity plus a random spread. Both handlers drop
 * packets that are not travelling server-to-client and do nothing while the client has no world.
 */
package org.prisalor.rottenruins.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;

import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.network.s2c.BloodBurstPacket;
import org.prisalor.rottenruins.network.s2c.MeatBurstPacket;
import org.prisalor.rottenruins.overworld.registry.RegisterParticles;
import org.prisalor.rottenruins.utils.entity.EntityParticleUtils;

/**
 * 客户端接收腐朽生物的爆裂肉末（meat_burst）与受击血雾（blood_burst）。
 */
public final class BurstParticlesClient {
    private BurstParticlesClient() {
    }

    public static void register() {
        PacketActionRegistry.register(MeatBurstPacket.ACTION, (data, ctx) -> {
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            // The entity is resolved on the client from the id in the packet; if the id resolves
            // to nothing, the burst is skipped.
            Entity entity = mc.f_91073_.m_6815_(MeatBurstPacket.readEntityId(data));
            if (entity == null) return;
            EntityParticleUtils.spawnParticlesInArea(mc.f_91073_, entity.m_20191_(), MeatBurstPacket.burstConfig());
        });
        PacketActionRegistry.register(BloodBurstPacket.ACTION, (data, ctx) -> {
            // Blood data must be a CompoundTag; any other payload is ignored without error.
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT || !(data.getValue() instanceof CompoundTag tag)) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ == null) return;
            var random = mc.f_91073_.f_46441_;
            double spread = BloodBurstPacket.readSpread(tag);
            // A count of zero or less spawns nothing. The tag fields are read again for each
            // particle, so all particles share the same centre, half extents and base velocity.
            int count = BloodBurstPacket.readCount(tag);
            for (int i = 0; i < count; i++) {
                // 在受击者包围盒内随机取点，沿来袭方向喷出，带少量散布。
                double x = BloodBurstPacket.readX(tag) + (random.m_188500_() * 2.0 - 1.0) * BloodBurstPacket.readHalfWidth(tag);
                double y = BloodBurstPacket.readY(tag) + (random.m_188500_() * 2.0 - 1.0) * BloodBurstPacket.readHalfHeight(tag);
                double z = BloodBurstPacket.readZ(tag) + (random.m_188500_() * 2.0 - 1.0) * BloodBurstPacket.readHalfDepth(tag);
                // Each velocity axis gets its own random term scaled by spread, so a spread of 0
                // makes every particle move exactly along the packet's velocity.
                mc.f_91073_.m_7106_(RegisterParticles.BLOOD.get(), x, y, z,
                        BloodBurstPacket.readVx(tag) + random.m_188583_() * spread,
                        BloodBurstPacket.readVy(tag) + random.m_188583_() * spread,
                        BloodBurstPacket.readVz(tag) + random.m_188583_() * spread);
            }
        });
    }
}
