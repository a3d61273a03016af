/*
 * Builds server-side particle effects for corruption skills; each public method returns at once
 * unless the level is a ServerLevel, then sends particles at coordinates derived from its
 * arguments. Colored effects turn an ARGB int into a dust option through dustOf. impact,
 * shockwaveRing, pillar and breath shape dust into a burst, a flat ring, a rising column or a
 * widening cone, while bloodMist and emit send one batch of a given particle type. No state is
 * kept, so calls can come in any order.
 */
package org.prisalor.rottenruins.overworld.registry.entities.population.corruption.skill;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * 服务端粒子 / 反馈特效工具。
 * <p>
 * 所有方法前缀检查服务端，可安全调用。
 */
public final class CorruptionSkillFx {

    private CorruptionSkillFx() {
    }

    /**
     * Drops the alpha byte and scales each channel to 0..1; for 0xFFFF2020 the channels are 255,
     * 32 and 32, giving r = 1.0 and g = b ≈ 0.125.
     */
    private static DustParticleOptions dustOf(int argb, float scale) {
        float r = ((argb >> 16) & 0xFF) / 255.0f;
        float g = ((argb >> 8) & 0xFF) / 255.0f;
        float b = (argb & 0xFF) / 255.0f;
        return new DustParticleOptions(new Vector3f(r, g, b), scale);
    }

    /**
     * 命中爆散特效：中心向四周放射式粒子。
     */
    public static void impact(Level level, Vec3 at, int color, float radius) {
        if (!(level instanceof ServerLevel sl)) return;
        // Dust size is four times the radius but never below 0.6, so radius 0.1 gives 0.6 and
        // radius 0.5 gives 2.0; the 14 dust particles spread over 60% of the radius, the 5 extra
        // ones over 40%.
        DustParticleOptions dust = dustOf(color, Math.max(0.6f, radius * 4.0f));
        sl.m_8767_(dust, at.f_82479_, at.f_82480_, at.f_82481_, 14,
                radius * 0.6, radius * 0.6, radius * 0.6, 0.05);
        sl.m_8767_(ParticleTypes.f_123755_, at.f_82479_, at.f_82480_, at.f_82481_, 5,
                radius * 0.4, radius * 0.4, radius * 0.4, 0.02);
    }

    /**
     * 冲击波环形扩散特效：在地面上沿水平平面扩散。
     */
    public static void shockwaveRing(Level level, Vec3 center, double radius, int color, int count) {
        if (!(level instanceof ServerLevel sl)) return;
        DustParticleOptions dust = dustOf(color, 1.6f);
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced, so count 8 gives a step of π/4; each particle starts 0.5
            // from the center and 0.1 above it, with the 0.35-scaled cos/sin terms passed in the
            // offset slots.
            double angle = i * (Math.PI * 2 / count);
            double vx = Math.cos(angle) * 0.35;
            double vz = Math.sin(angle) * 0.35;
            sl.m_8767_(dust,
                    center.f_82479_ + Math.cos(angle) * 0.5,
                    center.f_82480_ + 0.1,
                    center.f_82481_ + Math.sin(angle) * 0.5,
                    1, vx, 0.05, vz, 0.6);
        }
    }

    /**
     * 向上的光柱特效。
     */
    public static void pillar(Level level, Vec3 base, double height, int color, int perTick) {
        if (!(level instanceof ServerLevel sl)) return;
        DustParticleOptions dust = dustOf(color, 1.8f);
        for (int i = 0; i < perTick; i++) {
            // Height is uniform in [base, base + height), while x and z jitter by up to ±0.4
            // around the base.
            double y = base.f_82480_ + sl.f_46441_.m_188500_() * height;
            sl.m_8767_(dust,
                    base.f_82479_ + (sl.f_46441_.m_188500_() - 0.5) * 0.8,
                    y,
                    base.f_82481_ + (sl.f_46441_.m_188500_() - 0.5) * 0.8,
                    1, 0, 0.08, 0, 0.0);
        }
    }

    /**
     * 沿给定方向的锥形吐息 / 表演吐息特效。
     */
    public static void breath(Level level, Vec3 origin, Vec3 direction, double length, int color, int count) {
        if (!(level instanceof ServerLevel sl)) return;
        DustParticleOptions dust = dustOf(color, 1.5f);
        // Normalizing makes t a true distance along the direction, so length alone sets how far
        // the cone reaches.
        Vec3 dir = direction.m_82541_();
        for (int i = 0; i < count; i++) {
            double t = sl.f_46441_.m_188500_() * length;
            // Spread widens with distance: 0.15 at the origin, 0.55 at t = 5; each axis jitters by
            // up to half of it.
            double spread = 0.15 + t * 0.08;
            sl.m_8767_(dust,
                    origin.f_82479_ + dir.f_82479_ * t + (sl.f_46441_.m_188500_() - 0.5) * spread,
                    origin.f_82480_ + dir.f_82480_ * t + (sl.f_46441_.m_188500_() - 0.5) * spread,
                    origin.f_82481_ + dir.f_82481_ * t + (sl.f_46441_.m_188500_() - 0.5) * spread,
                    1, dir.f_82479_ * 0.08, dir.f_82480_ * 0.08, dir.f_82481_ * 0.08, 0.02);
        }
    }

    /**
     * 血色扬起粒子。
     */
    public static void bloodMist(Level level, Vec3 at, int count) {
        if (!(level instanceof ServerLevel sl)) return;
        // Raised 0.4 above the given point, with a fixed 0.3 spread on every axis.
        sl.m_8767_(ParticleTypes.f_123798_, at.f_82479_, at.f_82480_ + 0.4, at.f_82481_,
                count, 0.3, 0.3, 0.3, 0.05);
    }

    /**
     * 通用环境粒子手动发送包装。
     */
    public static void emit(Level level, ParticleOptions particle, Vec3 at, int count, double spread, double speed) {
        if (!(level instanceof ServerLevel sl)) return;
        // One spread value is used on all three axes, giving a cube-shaped scatter.
        sl.m_8767_(particle, at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread, spread, speed);
    }
}
