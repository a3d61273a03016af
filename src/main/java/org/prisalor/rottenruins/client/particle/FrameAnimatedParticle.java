/*
 * Particles whose sprite steps through a sprite set as they age, with three providers that differ
 * only in starting motion, lifetime and size. Each provider builds the particle with its own
 * numbers. The constructor and every tick pick the frame from the set, and the size getter either
 * holds the start size or shrinks it toward 40% over the lifetime. Rendering always uses the same
 * fixed particle render type.
 */
package org.prisalor.rottenruins.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * 逐帧播放的粒子：精灵随年龄从第一帧播到最后一帧（与原版爆炸粒子相同的做法）。
 * 三种用法各有一个 Provider：狂躁不适、心碎、血色爆炸。
 */
public final class FrameAnimatedParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float initialSize;
    private final boolean shrink;

    private FrameAnimatedParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
                                  SpriteSet sprites, int lifetime, float size, boolean shrink) {
        super(level, x, y, z);
        this.sprites = sprites;
        // The lifetime argument is stored in the inherited field that the size formula divides by.
        this.f_107225_ = lifetime;
        this.initialSize = size;
        this.f_107663_ = size;
        this.shrink = shrink;
        this.f_107219_ = false;
        this.f_107215_ = vx;
        this.f_107216_ = vy;
        this.f_107217_ = vz;
        // Picks a frame at spawn, so a sprite is set before the first tick runs.
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Re-picks the frame after the base tick has advanced the age, which keeps the shown frame
        // in step with age.
        if (this.m_107276_()) {
            this.m_108339_(sprites);
        }
    }

    @Override
    public float m_5902_(float partialTicks) {
        if (!shrink) return initialSize;
        // Adds the partial tick so shrinking is smooth between ticks, and the clamp at 0 holds the
        // size at 40% once age passes the lifetime; with lifetime 16, age 8 and partial 0,
        // progress is 0.5 and the size is 0.7 of the start size.
        float progress = Math.max(0.0F, 1.0F - (this.f_107224_ + partialTicks) / this.f_107225_);
        return initialSize * (0.4F + 0.6F * progress);
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /** 狂躁不适：随生成时给出的速度缓慢漂散，约一秒播完 8 帧。 */
    public static final class ManicDiscomfortProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ManicDiscomfortProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public FrameAnimatedParticle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                             double vx, double vy, double vz) {
            // Lifetime is 16 plus a random 0 to 5, so 16 to 21 ticks, at start size 0.18 with
            // shrinking; the spawn velocity is kept as given.
            FrameAnimatedParticle p = new FrameAnimatedParticle(level, x, y, z, vx, vy, vz, sprites,
                    16 + level.f_46441_.m_188503_(6), 0.18F, true);
            p.f_172258_ = 0.92F;
            return p;
        }
    }

    /** 心碎：从原地缓缓上浮并缩小。 */
    public static final class HeartLoseProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public HeartLoseProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public FrameAnimatedParticle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                             double vx, double vy, double vz) {
            // Spawn velocity is scaled to a fifth and 0.04 is added upward, so a request with vy
            // 0.1 starts rising at 0.06.
            FrameAnimatedParticle p = new FrameAnimatedParticle(level, x, y, z, vx * 0.2, 0.04 + vy * 0.2, vz * 0.2,
                    sprites, 16, 0.2F, true);
            p.f_172258_ = 0.86F;
            return p;
        }
    }

    /** 血色爆炸：原版大爆炸的尺寸与寿命，不移动。 */
    public static final class ExplosionBloodyProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public ExplosionBloodyProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public FrameAnimatedParticle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                             double scale, double vy, double vz) {
            // As vanilla's huge explosion, the first speed argument scales the sprite.
            float size = 2.0F * (1.0F - (float) scale * 0.5F);
            // Size is 2 × (1 − scale/2): scale 0 gives 2.0, scale 1 gives 1.0 and scale 2 gives 0;
            // lifetime is 6 to 9 ticks, and the size never shrinks.
            return new FrameAnimatedParticle(level, x, y, z, 0, 0, 0, sprites, 6 + level.f_46441_.m_188503_(4), size, false);
        }
    }
}
