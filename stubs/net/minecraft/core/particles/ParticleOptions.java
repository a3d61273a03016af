// Stand-in for Minecraft's ParticleOptions: a particle type plus its parameters.
package net.minecraft.core.particles;

/**
 * Has no network or string writing methods, unlike Minecraft's.
 */
public interface ParticleOptions {
    /** getType */ ParticleType<?> m_6012_();
}
