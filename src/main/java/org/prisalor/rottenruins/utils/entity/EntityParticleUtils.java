/*
 * Scatters particles uniformly through a box around an entity or through a given area. Each
 * particle's velocity is either random within per-axis ranges or comes from a callback.
 * `spawnParticles` derives the count from the box volume and delegates to the area method, which
 * picks positions and velocities. It then sends each particle from the server or adds it directly
 * on a client. `ParticleConfig` is an immutable snapshot made by `Builder`; a config with no
 * particle or a non-positive count spawns nothing. All randomness comes from one shared static
 * `Random`.
 */
package org.prisalor.rottenruins.utils.entity;

import java.util.Random;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 实体周围 / 区域内的粒子工具：服务端逐颗下发（count 0 让速度按给定方向生效），客户端直接添加。
 */
public final class EntityParticleUtils {
    private static final Random RANDOM = new Random();

    private EntityParticleUtils() {
    }

    /**
     * 在实体碰撞箱内按密度撒粒子：数量 = 体积 × density（至少 1），
     * 碰撞箱各向放大 range，速度在 ±speed 内随机。
     */
    public static void spawnParticles(LivingEntity entity, ParticleOptions particle, double density, double speed,
                                      float range) {
        AABB box = entity.m_20191_().m_82400_(range);
        // For example, a box 1.6 by 2.8 by 1.6 has volume 7.168; with density 2 that is 14.336,
        // which rounds to 14 particles.
        double volume = (box.f_82291_ - box.f_82288_) * (box.f_82292_ - box.f_82289_) * (box.f_82293_ - box.f_82290_);
        // Rounding gives 0 for a small box or low density, so the floor of 1 keeps at least one
        // particle.
        int count = Math.max(1, (int) Math.round(volume * density));
        // The same speed is used for all three axes and no callback is set, so each velocity
        // component is uniform in -speed to speed.
        ParticleConfig config = builder()
                .particle(particle)
                .count(count)
                .velocityRandomRange(speed, speed, speed)
                .build();
        // Passing the entity lets a velocity callback see it; the public area overload passes null
        // instead.
        spawnParticlesInArea(entity.m_9236_(), box, config, entity);
    }

    public static void spawnParticlesInArea(Level level, AABB area, ParticleConfig config) {
        spawnParticlesInArea(level, area, config, null);
    }

    private static void spawnParticlesInArea(Level level, AABB area, ParticleConfig config, @Nullable Entity entity) {
        // This also covers a builder on which `particle` was never called, or whose count was set
        // to zero or below.
        if (config.particle == null || config.count <= 0) {
            return;
        }
        Vec3 center = area.m_82399_();
        // Each half-extent is scaled by `rangeScale`. A scale of 1 covers the whole area, 0.5
        // covers the middle half on each axis, and values above 1 reach past it.
        double halfX = (area.f_82291_ - area.f_82288_) * 0.5D * config.rangeScale;
        double halfY = (area.f_82292_ - area.f_82289_) * 0.5D * config.rangeScale;
        double halfZ = (area.f_82293_ - area.f_82290_) * 0.5D * config.rangeScale;
        for (int i = 0; i < config.count; i++) {
            // `nextDouble() * 2 - 1` lies in [-1, 1), so each coordinate falls within the scaled
            // half-extent around the center.
            double x = center.f_82479_ + (RANDOM.nextDouble() * 2.0D - 1.0D) * halfX;
            double y = center.f_82480_ + (RANDOM.nextDouble() * 2.0D - 1.0D) * halfY;
            double z = center.f_82481_ + (RANDOM.nextDouble() * 2.0D - 1.0D) * halfZ;
            Vec3 velocity = config.velocity(RANDOM, entity);
            if (level instanceof ServerLevel server) {
                // Each particle is sent on its own with count 0, so every one keeps its own
                // position and velocity. The final speed argument of 1.0 leaves the velocity
                // unscaled.
                server.m_8767_(config.particle, x, y, z, 0, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 1.0D);
            } else {
                // On a client level the particle is added directly with the same position and
                // velocity.
                level.m_7106_(config.particle, x, y, z, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /** 一次撒粒子的配置。 */
    public static final class ParticleConfig {
        @Nullable
        private final ParticleOptions particle;
        private final int count;
        private final float rangeScale;
        private final double rangeX;
        private final double rangeY;
        private final double rangeZ;
        @Nullable
        private final BiFunction<Random, Entity, Vec3> customVelocity;

        private ParticleConfig(Builder builder) {
            this.particle = builder.particle;
            this.count = builder.count;
            this.rangeScale = builder.rangeScale;
            this.rangeX = builder.rangeX;
            this.rangeY = builder.rangeY;
            this.rangeZ = builder.rangeZ;
            this.customVelocity = builder.customVelocity;
        }

        /**
         * A callback replaces the range-based velocity completely. Through the public area
         * overload it receives a null entity.
         */
        private Vec3 velocity(Random random, @Nullable Entity entity) {
            if (this.customVelocity != null) {
                return this.customVelocity.apply(random, entity);
            }
            return new Vec3((random.nextDouble() * 2.0D - 1.0D) * this.rangeX,
                    (random.nextDouble() * 2.0D - 1.0D) * this.rangeY,
                    (random.nextDouble() * 2.0D - 1.0D) * this.rangeZ);
        }
    }

    public static final class Builder {
        @Nullable
        private ParticleOptions particle;
        /**
         * The defaults are one particle, an unscaled area and zero velocity ranges, so a builder
         * given only a particle makes one motionless particle.
         */
        private int count = 1;
        private float rangeScale = 1.0F;
        private double rangeX;
        private double rangeY;
        private double rangeZ;
        @Nullable
        private BiFunction<Random, Entity, Vec3> customVelocity;

        public Builder particle(ParticleOptions particle) {
            this.particle = particle;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /** 区域半径的缩放。 */
        public Builder rangeScale(float rangeScale) {
            this.rangeScale = rangeScale;
            return this;
        }

        /** 速度各分量在 ±x/±y/±z 内随机。 */
        public Builder velocityRandomRange(double x, double y, double z) {
            this.rangeX = x;
            this.rangeY = y;
            this.rangeZ = z;
            return this;
        }

        /** 自定义每颗粒子的速度。 */
        public Builder velocityCustom(BiFunction<Random, Entity, Vec3> velocity) {
            this.customVelocity = velocity;
            return this;
        }

        /**
         * The builder's current values are copied, so changing the builder afterwards does not
         * alter configs already built.
         */
        public ParticleConfig build() {
            return new ParticleConfig(this);
        }
    }
}
