/*
 * Sends a dust-burst event tied to a block position to players near that block.
 */
package org.prisalor.rottenruins.network.s2c;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

/**
 * 腐敗刑場仪式成功演出：把 pos、灰尘数量（截断到 0-256）和维度打包成 NBT，
 * 发送给 pos 周围 64 格内的玩家。
 */
public final class FleshbedRitualParticles {

    public static final String ACTION = "fleshbed_dust_burst";

    private FleshbedRitualParticles() {}

    public static void send(ServerLevel level, BlockPos pos, int count) {
        CompoundTag tag = new CompoundTag();
        // The block position is stored as the single value returned by m_121878_ instead of three
        // coordinates.
        tag.m_128356_("pos", pos.m_121878_());
        tag.m_128405_("count", Math.max(0, Math.min(256, count)));
        tag.m_128359_("dimension", level.m_46472_().m_135782_().toString());
        // The broadcast is centred on the middle of the block by adding 0.5 to each coordinate, so
        // the 64-block range is measured from there.
        NetworkHelper.sendToNear(
                level,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5,
                64.0,
                new UniversalPacket(ACTION, UniversalPacketData.ofNbt(tag)));
    }
}
