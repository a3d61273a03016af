/*
 * Shakes the camera by adding a small screen-space offset to a projection matrix. impact starts or
 * restarts the shake with a strength clamped to 0..1. active reports whether the 0.6 s window is
 * still open. applyTo must be handed the projection every frame and returns it unchanged once the
 * shake is over.
 */
package org.prisalor.rottenruins.client.rend;

import net.minecraft.Util;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * 命中镜头震动：通过对最终投影矩阵施加一个很小的 NDC 平移实现。
 * NDC 平移与 FOV 无关，强度 1 时 0.02 NDC 约为屏高的 1%。
 */
public final class ScreenShake {
    private static final float NDC_PER_STRENGTH = 0.02F;
    private static final float DECAY = 9.0F;
    private static final float ATTACK = 55.0F;
    private static final float DURATION = 0.6F;

    private ScreenShake() {
    }

    private static long startMillis = Long.MIN_VALUE;
    private static float strength;

    public static void impact(float amount) {
        float clamped = Mth.m_14036_(amount, 0.0F, 1.0F);
        if (clamped <= 0.02F) return;
        // A weaker hit during a shake is ignored unless it reaches 55% of the current strength;
        // for example, with strength 0.8, a hit of 0.4 is dropped because it is below 0.44.
        if (active() && clamped < strength * 0.55F) return;
        strength = clamped;
        startMillis = Util.m_137550_();
    }

    public static boolean active() {
        return startMillis != Long.MIN_VALUE && (Util.m_137550_() - startMillis) / 1000.0F <= DURATION;
    }

    public static Matrix4f applyTo(Matrix4f projection) {
        if (!active()) return projection;
        float age = (Util.m_137550_() - startMillis) / 1000.0F;
        // A fast rise times a slower decay: at 0.05 s it is about 0.936 × 0.638 ≈ 0.6, and at 0.6
        // s exp(−5.4) makes it about 0.0045, so the shake fades out before active turns false.
        float env = (1.0F - (float) Math.exp(-age * ATTACK)) * (float) Math.exp(-age * DECAY);
        // The weights 0.68 + 0.32 sum to 1, so each axis stays within −1..1 and the offset never
        // exceeds amp.
        float nx = Mth.m_14031_(age * 96.0F) * 0.68F + Mth.m_14031_(age * 61.0F + 1.7F) * 0.32F;
        float ny = Mth.m_14031_(age * 83.0F + 2.3F) * 0.68F + Mth.m_14031_(age * 47.0F + 0.6F) * 0.32F;
        float amp = env * strength * NDC_PER_STRENGTH;

        Matrix4f shift = new Matrix4f();
        // m30/m31 form the translation column. Multiplying shift on the left adds nx·amp·w to clip
        // x, which after the divide by w is a constant NDC shift of nx·amp.
        shift.m30(nx * amp);
        shift.m31(ny * amp);
        return shift.mul(projection);
    }
}
