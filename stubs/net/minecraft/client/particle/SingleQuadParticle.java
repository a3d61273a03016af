// Stand-in for Minecraft's SingleQuadParticle: a camera-facing quad particle with a size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    /** quadSize */
    protected float f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    /** getQuadSize */
    public float m_5902_(float partialTick) { return f_107663_; }
}
