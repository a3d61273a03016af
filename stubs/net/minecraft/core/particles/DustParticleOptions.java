// Stand-in for Minecraft's DustParticleOptions: a dust particle's colour and scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    protected final Vector3f f_175797_; // color
    protected final float f_175798_; // scale

    public DustParticleOptions(Vector3f color, float scale) { f_175797_ = color; f_175798_ = Math.max(0.01F, Math.min(4.0F, scale)); }

    @Override public ParticleType<DustParticleOptions> m_6012_() { return ParticleTypes.f_123805_; }
}
