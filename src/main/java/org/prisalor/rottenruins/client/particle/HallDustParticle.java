/*
 * A short-lived dust mote that spins with decaying angular speed and shrinks quadratically to
 * nothing. The constructor randomizes f_107225_, size, starting angle, spin direction and
 * magnitude, and adds small random jitter to the supplied velocity. Block collision is turned off
 * (f_107219_ false). Each tick copies the current angle into the previous one before advancing it,
 * and m_5902_ derives the size from age.
 */
package org.prisalor.rottenruins.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class HallDustParticle extends TextureSheetParticle {

    /**
     * Kept separately because f_107663_ is not the value m_5902_ scales; the rendered size is
     * always computed from this starting size.
     */
    private final float initialSize;
    private float angularVelocity;

    private HallDustParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double vx,
            double vy,
            double vz,
            SpriteSet sprites
    ) {
        super(level, x, y, z);
        this.f_107225_ = 10 + this.f_107223_.m_188503_(9);
        this.initialSize = 0.085F + this.f_107223_.m_188501_() * 0.075F;
        this.f_107663_ = this.initialSize;
        // Both angle fields get the same value in 0 to 2π, so the first frame has no difference
        // between them.
        this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * 6.2831855F;
        // The sign comes from a random boolean and the magnitude is 0.12 plus a random part up to
        // 0.3.
        this.angularVelocity = (this.f_107223_.m_188499_() ? 1 : -1) * (0.12F + this.f_107223_.m_188501_() * 0.3F);
        this.f_172258_ = 0.9F;
        this.f_107219_ = false;
        this.f_107215_ = vx + this.f_107223_.m_188583_() * 0.018D;
        this.f_107216_ = vy + this.f_107223_.m_188583_() * 0.018D;
        this.f_107217_ = vz + this.f_107223_.m_188583_() * 0.018D;
        this.m_108335_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.angularVelocity;
        // Spin decays 14% per tick, so 0.3 becomes 0.258, then about 0.222; the total rotation
        // stays bounded, near 0.3 / 0.14 ≈ 2.1 radians.
        this.angularVelocity *= 0.86F;
    }

    @Override
    public float m_5902_(float partialTicks) {
        // Progress runs from 1 at spawn to 0 at end of life, and Math.max keeps it from going
        // negative; squaring it means that halfway through, an initial size of 0.1 renders at
        // 0.025.
        float progress = Math.max(0.0F, 1.0F - (this.f_107224_ + partialTicks) / this.f_107225_);
        return this.initialSize * progress * progress;
    }

    @Override
    protected int m_6355_(float partialTick) {
        // Returns the same constant for every frame, independent of partialTick.
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public HallDustParticle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double vx,
                double vy,
                double vz
        ) {
            // The sprite set goes into the constructor, which applies it there.
            return new HallDustParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
