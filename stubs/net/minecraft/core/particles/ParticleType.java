// Stand-in for Minecraft's ParticleType: a kind of particle (its options type is the parameter).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * Has no getter here, unlike Minecraft's getOverrideLimiter.
     */
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }
}
