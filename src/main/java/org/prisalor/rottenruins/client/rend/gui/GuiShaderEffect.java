/*
 * Holds one timed full-screen GUI effect. tick advances an integer age, and isExpired reports once
 * age reaches duration. strength multiplies the base intensity by linear fade-in and fade-out
 * ramps evaluated at age plus the partial tick.
 */
package org.prisalor.rottenruins.client.rend.gui;

import net.minecraft.util.Mth;

/**
 * 一个计时的 GUI 全屏后处理效果。强度在 fadeIn 刻内升起、在最后 fadeOut 刻内落下。
 */
public final class GuiShaderEffect {
    private final String type;
    private final int duration;
    private final float intensity;
    private final int fadeIn;
    private final int fadeOut;
    private final float seed;
    private int age;

    public GuiShaderEffect(String type, int duration, float intensity, int fadeIn, int fadeOut, float seed) {
        this.type = type;
        this.duration = duration;
        this.intensity = intensity;
        // Negative fade lengths are clamped to 0, which strength treats as no fade at all.
        this.fadeIn = Math.max(0, fadeIn);
        this.fadeOut = Math.max(0, fadeOut);
        this.seed = seed;
    }

    public String type() {
        return type;
    }

    public float seed() {
        return seed;
    }

    /** 已经过的时间（刻，含 partialTick）。 */
    public float time(float partialTick) {
        return age + partialTick;
    }

    public void tick() {
        age++;
    }

    public boolean isExpired() {
        return age >= duration;
    }

    /** 当前强度：淡入 × 淡出 × 基础强度。 */
    public float strength(float partialTick) {
        // Example: duration 100, fadeIn 20, fadeOut 10 at t 95 gives in 1 and out 0.5, so half
        // intensity. When fadeIn plus fadeOut exceeds duration the ramps overlap and the peak
        // stays below intensity.
        float t = age + partialTick;
        float in = fadeIn == 0 ? 1.0F : Mth.m_14036_(t / fadeIn, 0.0F, 1.0F);
        float out = fadeOut == 0 ? 1.0F : Mth.m_14036_((duration - t) / fadeOut, 0.0F, 1.0F);
        return intensity * in * out;
    }
}
