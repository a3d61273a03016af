// Stand-in for Minecraft's ParticleRenderType: how a particle is drawn (names only, nothing is drawn).
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /** PARTICLE_SHEET_TRANSLUCENT */
    ParticleRenderType f_107431_ = new ParticleRenderType() {};
}
