/*
 * Turns verdict feedback packets into screen shake or a short FOV kick. register installs both the
 * packet action and the FOV listener, so it must run only once, or the offset would be added
 * twice. kick stores a clamped amount and a timestamp, and computeFov adds the decaying offset
 * each time the field of view is computed.
 */
package org.prisalor.rottenruins.client.rend;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkDirection;

import org.prisalor.rottenruins.network.all.PacketActionRegistry;
import org.prisalor.rottenruins.overworld.registry.items.verdict.VerdictFeedback;

/**
 * 客户端一侧的裁决反馈：震动交给 {@link ScreenShake}，FOV 冲击在 ComputeFov 时叠加并指数回落。
 */
public final class VerdictFeedbackClient {
    private static final float FOV_DECAY = 6.0F;
    private static final float FOV_DURATION = 0.8F;
    /** 单次冲击的上限（度），防止异常载荷把视野拉爆。 */
    private static final float FOV_LIMIT = 30.0F;

    /**
     * Long.MIN_VALUE marks never kicked, and it is tested before any subtraction, which would
     * overflow with it.
     */
    private static long kickMillis = Long.MIN_VALUE;
    private static float kickDegrees;

    private VerdictFeedbackClient() {
    }

    public static void register() {
        PacketActionRegistry.register(VerdictFeedback.ACTION, (data, ctx) -> {
            // Only server-to-client packets with a compound payload are acted on; NaN and infinite
            // amounts are dropped before the clamp, and unknown kinds are ignored.
            if (ctx.getDirection() != NetworkDirection.PLAY_TO_CLIENT || !(data.getValue() instanceof CompoundTag tag)) return;
            float amount = tag.m_128457_("amount");
            if (!Float.isFinite(amount)) return;
            switch (tag.m_128461_("kind")) {
                case VerdictFeedback.KIND_SHAKE -> ScreenShake.impact(amount);
                case VerdictFeedback.KIND_FOV -> kick(amount);
                default -> {
                }
            }
        });
        MinecraftForge.EVENT_BUS.addListener(VerdictFeedbackClient::computeFov);
    }

    static void kick(float degrees) {
        // Clamps to ±FOV_LIMIT: 45 becomes 30 and −50 becomes −30.
        kickDegrees = Math.max(-FOV_LIMIT, Math.min(FOV_LIMIT, degrees));
        kickMillis = Util.m_137550_();
    }

    /** 当前叠加的 FOV 偏移（度），冲击结束后为 0。 */
    public static float fovOffset() {
        if (kickMillis == Long.MIN_VALUE) return 0.0F;
        float age = (Util.m_137550_() - kickMillis) / 1000.0F;
        if (age > FOV_DURATION) return 0.0F;
        // With a 10-degree kick, the offset is 10·e^(−0.6) ≈ 5.5 after 0.1 s and about 0.08 at 0.8
        // s, after which it is cut to 0.
        return kickDegrees * (float) Math.exp(-age * FOV_DECAY);
    }

    private static void computeFov(ViewportEvent.ComputeFov event) {
        float offset = fovOffset();
        if (offset != 0.0F) event.setFOV(event.getFOV() + offset);
    }
}
