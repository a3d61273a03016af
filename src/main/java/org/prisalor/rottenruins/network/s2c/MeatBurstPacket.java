/*
 * The server sends only the entity's id; the particle shape is not part of the payload but comes
 * from burstConfig, so the burst can be retuned without changing what is sent. The receiving code
 * pairs readEntityId with burstConfig to spawn the particles at that entity.
 */
package org.prisalor.rottenruins.network.s2c;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;
import org.prisalor.rottenruins.overworld.registry.RegisterParticles;
import org.prisalor.rottenruins.utils.entity.EntityParticleUtils;

/**
 * 「爆炸式肉末」：在实体位置 spawn 一圈 MEAT 微粒，初速度水平随机、整体向上。
 */
public final class MeatBurstPacket {

    /** action 标识 —— register 时绑定到这条 payload。 */
    public static final String ACTION = "meat_burst";
    /** 单次爆炸 spawn 颗数。 */
    public static final int BURST_COUNT = 30;
    /** spawn 范围缩放（rangeScale）。 */
    public static final float BURST_RANGE_SCALE = 1.0f;
    /** 初速度水平分量的系数（实际范围 ±0.15）。 */
    public static final double BURST_HORIZONTAL_SPREAD = 0.3;
    /** 初速度向上分量最低 0.3。 */
    public static final double BURST_UPWARD_MIN = 0.3;
    /** 向上分量松动 0.3（最高 0.6）。 */
    public static final double BURST_UPWARD_SPREAD = 0.3;

    private MeatBurstPacket() {
    }

    /**
     * 在服务器端把实体 id 作为 meat 爆炸事件发给客户端。
     */
    public static void sendBurst(Entity entity) {
        if (entity == null)
            return;
        // Nothing is sent unless the entity is in a server-side level.
        if (!(entity.m_9236_() instanceof ServerLevel))
            return;
        // The payload is just the integer entity id, routed by NetworkHelper.sendToClient relative
        // to the entity.
        NetworkHelper.sendToClient(entity,
                new UniversalPacket(ACTION, UniversalPacketData.ofInt(entity.m_19879_())));
    }

    /** 从 packet 还原 entity id（client 端解析用）。 */
    public static int readEntityId(UniversalPacketData<?> data) {
        // Returns 0 both for a null payload and for one whose value is not an Integer, so callers
        // cannot tell 0 apart from a malformed packet.
        if (data == null)
            return 0;
        return data.getValue() instanceof Integer i ? i : 0;
    }

    /** 构造 burst particle config。 */
    public static EntityParticleUtils.ParticleConfig burstConfig() {
        return EntityParticleUtils.builder()
                .particle(RegisterParticles.MEAT.get())
                .count(BURST_COUNT)
                .rangeScale(BURST_RANGE_SCALE)
                .velocityCustom((rand, e) -> new Vec3(
                        (rand.nextDouble() - 0.5) * BURST_HORIZONTAL_SPREAD,
                        BURST_UPWARD_MIN + rand.nextDouble() * BURST_UPWARD_SPREAD,
                        (rand.nextDouble() - 0.5) * BURST_HORIZONTAL_SPREAD))
                .build();
    }
}
