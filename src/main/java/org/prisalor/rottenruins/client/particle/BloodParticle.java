/*
 * A blood droplet particle that falls, collides with blocks and bounces. The constructor sets
 * fixed defaults and a slightly random size. The m_6257_ override replaces the movement step: it
 * clips the requested displacement against block collisions (no entities), moves the bounding box
 * by the clipped vector, then compares each axis to find which ones were blocked. On blocked axes
 * it reverses and damps velocity; on a downward hit it marks the ground flag and makes one
 * landing-sound attempt per particle. m_5902_ shrinks the quad to zero over the final
 * FADE_OUT_TICKS ticks.
 */
package org.prisalor.rottenruins.client.particle;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * 血液粒子：带重力、方块碰撞反弹与落地音效。
 */
public class BloodParticle extends TextureSheetParticle {
    // ── 常量 ────────────────────────────────────────────────────────
    private static final int DEFAULT_LIFETIME = 120;
    private static final float DEFAULT_GRAVITY = 1.0F;
    private static final float DEFAULT_FRICTION = 0.97F;
    private static final float BASE_QUAD_SIZE = 0.16F;
    private static final float QUAD_SIZE_RANDOM = 0.08F;
    private static final int FADE_OUT_TICKS = 20;
    private static final double BOUNCE_RETAIN = 0.6;
    private static final double MIN_BOUNCE_SPEED = 0.06;
    private static final double GROUND_HORIZONTAL_DAMPING = 0.7;

    // 着陆音效概率（40%）
    private static final float LANDING_SOUND_CHANCE = 0.4F;

    /**
     * Set on the first landing and never cleared, so the sound check happens at most once per
     * particle.
     */
    private boolean landingSoundHandled = false;

    protected BloodParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107225_ = DEFAULT_LIFETIME;
        this.f_107226_ = DEFAULT_GRAVITY;
        this.f_172258_ = DEFAULT_FRICTION;
        // Size is BASE_QUAD_SIZE plus a random fraction of QUAD_SIZE_RANDOM; a draw of 0.5 gives
        // 0.16 + 0.04 = 0.20.
        this.f_107663_ = BASE_QUAD_SIZE + this.f_107223_.m_188501_() * QUAD_SIZE_RANDOM;
        this.f_107219_ = true;
        this.f_107218_ = false;
    }

    /**
     * Overwrites f_107225_, the field the constructor sets to DEFAULT_LIFETIME, and returns this
     * for chaining; because m_5902_ derives the fade start from f_107225_, changing it also moves
     * the fade window.
     */
    public BloodParticle setLiftTime(int maxTime) {
        this.f_107225_ = maxTime;
        return this;
    }

    /**
     * 移动逻辑 — 使用 Entity 的标准碰撞计算裁剪位移。
     */
    @Override
    public void m_6257_(double dx, double dy, double dz) {
        // A zero displacement skips collision work entirely and leaves the ground flag and
        // velocities as they were.
        if (dx == 0.0 && dy == 0.0 && dz == 0.0) {
            return;
        }

        Vec3 motion = new Vec3(dx, dy, dz);
        // 与方块碰撞，裁剪位移
        Vec3 clipped = Entity.m_198894_(
                null, motion, this.m_107277_(), this.f_107208_, List.of()
        );

        // Exact comparison: any clipping on an axis, however small, counts as that axis being
        // blocked.
        boolean blockedX = clipped.f_82479_ != motion.f_82479_;
        boolean blockedY = clipped.f_82480_ != motion.f_82480_;
        boolean blockedZ = clipped.f_82481_ != motion.f_82481_;

        // 移动
        if (clipped.f_82479_ != 0.0 || clipped.f_82480_ != 0.0 || clipped.f_82481_ != 0.0) {
            this.m_107259_(this.m_107277_().m_82386_(clipped.f_82479_, clipped.f_82480_, clipped.f_82481_));
            this.m_107275_();
        }

        // 地面判定（向下碰到方块）
        this.f_107218_ = blockedY && motion.f_82480_ < 0.0;

        // 轴向碰撞 — 速度阻尼衰减，然后反号
        if (blockedX) {
            // A blocked X velocity of 0.2 becomes -0.12, keeping BOUNCE_RETAIN of the speed in the
            // opposite direction.
            this.f_107215_ = -this.f_107215_ * BOUNCE_RETAIN;
        }
        if (blockedZ) {
            this.f_107217_ = -this.f_107217_ * BOUNCE_RETAIN;
        }
        if (blockedY) {
            this.f_107216_ = -this.f_107216_ * BOUNCE_RETAIN;
            // Stops endless micro-bounces: falling at -0.08 flips to 0.048, which is under
            // MIN_BOUNCE_SPEED, so vertical speed becomes 0 and the particle settles.
            if (Math.abs(this.f_107216_) < MIN_BOUNCE_SPEED) {
                this.f_107216_ = 0.0;
            }
            // 着陆时额外对 XZ 施加摩擦
            if (this.f_107218_) {
                // Horizontal damping and the sound attempt happen only on a downward hit, not on a
                // ceiling hit.
                this.f_107215_ *= GROUND_HORIZONTAL_DAMPING;
                this.f_107217_ *= GROUND_HORIZONTAL_DAMPING;
                playLandingSoundOnce();
            }
        }
    }

    /**
     * 着陆音效只播一次，概率 40%
     */
    private void playLandingSoundOnce() {
        if (landingSoundHandled) {
            return;
        }
        // The flag is set before the chance roll, so a failed roll also uses up the particle's
        // only attempt and later landings never retry.
        landingSoundHandled = true;
        if (this.f_107223_.m_188501_() > LANDING_SOUND_CHANCE) {
            return;
        }
        float volume = Mth.m_216283_(this.f_107223_, 0.2F, 0.6F);
        SoundEvent drip = SoundEvents.f_11694_;
        this.f_107208_.m_7785_(
                this.f_107212_, this.f_107213_, this.f_107214_,
                drip, SoundSource.BLOCKS,
                volume, 1.0F, false
        );
    }

    @Override
    public float m_5902_(float partialTick) {
        float time = this.f_107224_ + partialTick;
        float size = this.f_107663_;
        this.f_107230_ = 1.0F;
        // With the default lifetime of 120, fading starts at 101; at time 111 t is 0.5 and the
        // size is halved, and from 121 on the clamp holds it at 0. partialTick keeps the shrink
        // smooth between ticks.
        float fadeOutStart = this.f_107225_ + 1 - FADE_OUT_TICKS;
        if (time > fadeOutStart) {
            float t = (time - fadeOutStart) / FADE_OUT_TICKS;
            size *= Mth.m_14036_(1.0F - t, 0.0F, 1.0F);
        }
        return size;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    // ── Provider ────────────────────────────────────────────────────────

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public BloodParticle m_6966_(SimpleParticleType type, ClientLevel level,
                                     double x, double y, double z,
                                     double vx, double vy, double vz) {
            BloodParticle particle = new BloodParticle(level, x, y, z);
            particle.m_108335_(sprites);
            // The constructor takes no velocity, so the provider applies the spawn velocity after
            // construction.
            particle.m_172260_(vx, vy, vz);
            return particle;
        }
    }
}
