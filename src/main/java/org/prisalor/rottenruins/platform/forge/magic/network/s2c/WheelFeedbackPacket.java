/*
 * Builds a small NBT payload describing one step of the caster's spell wheel (action code, cast
 * result name, page, slot index, held ticks and charge ratio). It sends that payload to that one
 * player over the shared universal packet channel, tagged with ACTION.
 */
package org.prisalor.rottenruins.platform.forge.magic.network.s2c;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.prisalor.rottenruins.api.magic.CastResult;
import org.prisalor.rottenruins.network.NetworkHelper;
import org.prisalor.rottenruins.network.all.UniversalPacket;
import org.prisalor.rottenruins.network.all.tools.UniversalPacketData;

/**
 * 服务端 → 施法者的配轮反馈。
 */
public final class WheelFeedbackPacket {
    public static final String ACTION = "rotten_ruins:wheel_feedback";
    /**
     * Values written under key a; they distinguish configure, begin, cast, end and cancel
     * feedback.
     */
    public static final int ACT_CONFIG = 0;
    public static final int ACT_BEGIN = 1;
    public static final int ACT_CAST = 2;
    public static final int ACT_END = 3;
    public static final int ACT_CANCEL = 4;

    private WheelFeedbackPacket() {
    }

    /** 向施法者发送配轮反馈;玩家或结果为空时不发送。 */
    public static void send(ServerPlayer target, int action, CastResult result,
                            int page, int index, int heldTicks, float chargeRatio) {
        if (target == null || result == null) return;
        CompoundTag p = new CompoundTag();
        p.m_128405_("a", action);
        // The result travels as its name string, so renaming a CastResult constant changes the
        // payload.
        p.m_128359_("r", result.name());
        p.m_128405_("pg", page);
        p.m_128405_("ix", index);
        p.m_128405_("held", heldTicks);
        p.m_128350_("charge", chargeRatio);
        NetworkHelper.sendToPlayer(target, new UniversalPacket(ACTION, UniversalPacketData.ofNbt(p)));
    }
}
