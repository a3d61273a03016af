/*
 * A falling chunk whose bounce is layered on the parent tick rather than on the movement step.
 * m_5989_ saves the velocities, runs super.m_5989_(), then treats any axis whose velocity went
 * from nonzero to exactly zero as a collision and restores a reversed, reduced velocity.
 * Afterwards it shrinks the particle linearly with age, adds horizontal friction once it rests on
 * the ground, and reapplies the stored sprite set, which is why the set is kept as a field.
 */
package org.prisalor.rottenruins.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class MeatParticle extends TextureSheetParticle {
    private static final int DEFAULT_LIFETIME = 120;
    private static final float DEFAULT_GRAVITY = 1.0F;
    private static final float DEFAULT_SIZE = 0.4F;
    /**
     * Used both as the value given to f_172258_ in the constructor and as the resting ground
     * damping in m_5989_, so changing it affects both.
     */
    private static final float GROUND_FRICTION = 0.99F;

    // 碰撞反弹保留系数（0.6 = 反弹后保留 60% 的竖直速度）
    private static final double BOUNCE_RETAIN = 0.6;
    // 反弹阈值（反弹后竖直速度绝对值小于此值时停止反弹）
    private static final double MIN_BOUNCE_SPEED = 0.10;

    private final SpriteSet sprites;
    private final float baseSize;

    protected MeatParticle(
            ClientLevel world,
            double x, double y, double z,
            double xSpeed, double ySpeed, double zSpeed,
            SpriteSet sprites) {
        super(world, x, y, z);

        this.sprites = sprites;
        this.baseSize = DEFAULT_SIZE;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.m_107250_(DEFAULT_SIZE, DEFAULT_SIZE);

        this.f_107225_ = DEFAULT_LIFETIME;
        this.f_107226_ = DEFAULT_GRAVITY;
        this.f_172258_ = GROUND_FRICTION; // 粒子专用正常空气阻力
        this.f_107219_ = true; // 启用正常物理碰撞逻辑
        this.m_108339_(this.sprites);
    }

    @Override
    public void m_5989_() {
        // 保存碰撞前速度
        double prevXd = this.f_107215_;
        double prevYd = this.f_107216_;
        double prevZd = this.f_107217_;

        super.m_5989_();

        if (this.f_107219_) {
            // 着地判定：只在实际碰撞时反弹
            if (this.f_107218_ && prevYd < 0 && this.f_107216_ == 0) {
                this.f_107216_ = -prevYd * BOUNCE_RETAIN;
                if (Math.abs(this.f_107216_) < MIN_BOUNCE_SPEED) {
                    this.f_107216_ = 0;
                } else {
                    // 有一定速度时添加轻微摩擦
                    this.f_107215_ *= 0.98;
                    this.f_107217_ *= 0.98;
                }
            }
            // 碰撞检测（父类 tick 已经处理了碰撞，这里检测速度归零来反弹）
            else if (prevYd != 0 && this.f_107216_ == 0) {
                this.f_107216_ = -prevYd * BOUNCE_RETAIN;
            }
            // The X and Z checks run independently of the vertical branch, so a corner hit can
            // reverse several axes in one tick.
            if (prevXd != 0 && this.f_107215_ == 0) {
                this.f_107215_ = -prevXd * BOUNCE_RETAIN;
            }
            if (prevZd != 0 && this.f_107217_ == 0) {
                this.f_107217_ = -prevZd * BOUNCE_RETAIN;
            }
        }

        // 随着寿命增长逐渐缩小
        float ageFactor = 1.0F - (float) this.f_107224_ / this.f_107225_;
        this.f_107663_ = this.baseSize * Mth.m_14036_(ageFactor, 0.0F, 1.0F);

        // 地面静止后对水平速度施加摩擦
        if (this.f_107218_ && Math.abs(this.f_107216_) < 0.01) {
            this.f_107215_ *= GROUND_FRICTION;
            this.f_107217_ *= GROUND_FRICTION;
        }

        this.m_108339_(this.sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public MeatParticle m_6966_(SimpleParticleType type, ClientLevel world,
                                    double x, double y, double z,
                                    double xSpeed, double ySpeed, double zSpeed) {
            return new MeatParticle(world, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
