/*
 * Registers a client handler for the "fleshbed_dust_burst" packet action that spawns a burst of
 * dust particles rising from the top of a block. The payload must be a compound tag carrying the
 * dimension id, a packed block position and a particle count.
 */
package org.prisalor.rottenruins.client.story;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.network.NetworkDirection;

import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.joml.Vector3f;

public final class FleshbedRitualParticlesClient {
    private FleshbedRitualParticlesClient() {}

    public static void register() {
        PacketActionRegistry.register("fleshbed_dust_burst", (data, ctx) -> {
            // Payloads that arrive in any other direction, or that are not a compound tag, are
            // dropped silently.
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT || !(data.getValue() instanceof CompoundTag tag)) return;
            Minecraft mc = Minecraft.m_91087_();
            // Dimensions are compared by their id string, so a burst sent for a different
            // dimension than the one loaded is ignored.
            if (mc.f_91073_ == null || !mc.f_91073_.m_46472_().m_135782_().toString().equals(tag.m_128461_("dimension"))) return;
            var random = mc.f_91073_.f_46441_;
            var pos = BlockPos.m_122022_(tag.m_128454_("pos"));
            // Example: a count of 1000 becomes 256, and -3 becomes 0.
            int count = Math.max(0, Math.min(256, tag.m_128451_("count")));
            for (int i = 0; i < count; i++) {
                // About one particle in three gets the near-black colour; the rest get the red
                // colour.
                Vector3f color = random.m_188503_(3) == 0 ? new Vector3f(0.025F, 0.008F, 0.012F) : new Vector3f(0.85F, 0.015F, 0.025F);
                DustParticleOptions particle = new DustParticleOptions(color, 1.1F + random.m_188501_() * 0.8F);
                // Spawn points fall in the middle 0.7 of the block horizontally and 0.85 above its
                // base, with zero initial velocity.
                Particle created = mc.f_91061_.m_107370_(particle, pos.m_123341_() + 0.15 + random.m_188500_() * 0.7, pos.m_123342_() + 0.85, pos.m_123343_() + 0.15 + random.m_188500_() * 0.7, 0, 0, 0);
                // The particle engine can return null, and then the velocity and lifetime settings
                // are skipped.
                if (created != null) {
                    created.m_172260_((random.m_188500_() - 0.5) * 0.12, 0.35 + random.m_188500_() * 0.45, (random.m_188500_() - 0.5) * 0.12);
                    // Receives 30 plus a random value below 20.
                    created.m_107257_(30 + random.m_188503_(20));
                }
            }
        });
    }
}
