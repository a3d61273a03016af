/*
 * Server-side feedback helpers shared by the verdict skills. landed combines a particle burst, a
 * sound and, for players, a camera shake scaled by strength. burst and impactRing emit particles
 * only on a server level. shake, shakeNear and fovKick build a small tag with a kind and an
 * amount, and send it to one server player under the ACTION name.
 */
package org.prisalor.rottenruins.overworld.registry.items.verdict;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.jetbrains.annotations.Nullable;

/**
 * 裁决系技能（天穹裁决、绯红誓约、陨星事件）共用的服务端反馈：音效、粒子爆发、冲击环，
 * 以及发给客户端的镜头震动与 FOV 冲击（动作 {@value #ACTION}）。只在服务端生效。
 */
public final class VerdictFeedback {

    /** UniversalPacket 动作名；载荷为 {kind: "shake"|"fov", amount}。 */
    public static final String ACTION = "verdict_feedback";
    public static final String KIND_SHAKE = "shake";
    public static final String KIND_FOV = "fov";

    /** shakeNear 的衰减距离：超过这个距离不再震动。 */
    public static final double SHAKE_RANGE = 128.0D;

    private VerdictFeedback() {
    }

    /** 命中反馈：受击者身上的暴击火花与一声闷响；受击者是玩家时再给一次与强度相称的震动。 */
    public static void landed(LivingEntity target, float strength) {
        Vec3 at = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        // The particle count grows with strength as 4 + (int)(8 × strength), so 0.5 gives 8 and 1
        // gives 12. The volume is 0.6 + 0.4 × strength, at a fixed pitch of 0.8.
        burst(target.m_9236_(), at, ParticleTypes.f_123797_, 4 + (int) (8 * strength), 0.3D);
        playSound(target.m_9236_(), at, SoundEvents.f_12316_, 0.6F + 0.4F * strength, 0.8F);
        if (target instanceof Player player) {
            shake(player, 0.35F * strength);
        }
    }

    public static void playSound(Level level, Vec3 at, SoundEvent sound, float volume, float pitch) {
        // This does nothing on the client side; the sound is played only from the server.
        if (level.f_46443_) return;
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
    }

    /** 以 at 为中心的粒子爆发；spread 同时是散布范围（格）与速度的尺度。 */
    public static void burst(Level level, Vec3 at, ParticleOptions particle, int count, double spread) {
        if (!(level instanceof ServerLevel sl) || count <= 0) return;
        // The vertical spread is half the horizontal one, and the particle speed is a tenth of it.
        // Spread 0.3 gives offsets 0.3, 0.15 and 0.3, and speed 0.03.
        sl.m_8767_(particle, at.f_82479_, at.f_82480_, at.f_82481_, count, spread, spread * 0.5D, spread, spread * 0.1D);
    }

    /**
     * 贴地扩散的冲击环：环上的粒子从中心附近出发，沿半径方向向外飞出。
     *
     * @param radius 环的半径（格），决定粒子数
     * @param speed  向外扩散的速度尺度（格/秒）
     * @param lift   粒子的上扬程度
     */
    public static void impactRing(Level level, Vec3 at, float radius, float speed, float lift) {
        // The negated comparison rejects NaN radii as well as zero and negative ones.
        if (!(level instanceof ServerLevel sl) || !(radius > 0.0F)) return;
        // Three points per block of radius, held between 24 and 360: radius 5 gives 24, radius 20
        // gives 60, and radius 200 gives 360.
        int points = Mth.m_14045_((int) (radius * 3.0F), 24, 360);
        // Speed is given per second and divided by 20 for per-tick motion, never dropping below
        // 0.05; speed 10 gives 0.5.
        double velocity = Math.max(0.05D, speed / 20.0D);
        for (int i = 0; i < points; i++) {
            // Points are evenly spaced around the circle, and each particle starts one block from
            // the center along its own direction.
            double angle = Math.PI * 2.0D * i / points;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            // count 0 makes sendParticles treat the offsets as a direction scaled by speed.
            sl.m_8767_(ParticleTypes.f_123744_, at.f_82479_ + dx, at.f_82480_, at.f_82481_ + dz,
                    0, dx, 0.05D * lift, dz, velocity);
        }
    }

    /** 给这名玩家一次镜头震动（1 = 满强度）。 */
    public static void shake(Player player, float strength) {
        send(player, KIND_SHAKE, strength);
    }

    /** 随与 at 的距离线性衰减的镜头震动；player 为 null 或超出 {@link #SHAKE_RANGE} 时无事发生。 */
    public static void shakeNear(@Nullable Player player, Vec3 at, float strength) {
        if (player == null) return;
        // The falloff is linear: at 64 blocks the factor is 0.5, and at 128 blocks or farther it
        // is 0 and nothing is sent.
        double distance = Math.sqrt(player.m_20238_(at));
        float falloff = (float) Mth.m_14008_(1.0D - distance / SHAKE_RANGE, 0.0D, 1.0D);
        if (falloff <= 0.0F) return;
        send(player, KIND_SHAKE, strength * falloff);
    }

    /** FOV 冲击（度）：正值拉远，负值推近，客户端随后回落。 */
    public static void fovKick(@Nullable Player player, float degrees) {
        if (player == null) return;
        send(player, KIND_FOV, degrees);
    }

    private static void send(Player player, String kind, float amount) {
        // Non-server players, NaN or infinite amounts and zero amounts are dropped, so callers can
        // pass computed values without checking them first.
        if (!(player instanceof ServerPlayer serverPlayer) || !Float.isFinite(amount) || amount == 0.0F) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("kind", kind);
        tag.m_128350_("amount", amount);
        NetworkHelper.sendToPlayer(serverPlayer, new UniversalPacket(ACTION, UniversalPacketData.ofNbt(tag)));
    }
}
