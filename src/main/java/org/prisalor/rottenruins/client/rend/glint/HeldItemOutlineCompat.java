/*
 * Forwards to ShaderPackDetector so callers in this package share its single reflective lookup;
 * both queries read false whenever that lookup could not resolve.
 */
package org.prisalor.rottenruins.client.rend.glint;

/**
 * Oculus（Iris）兼容查询，与 {@link ShaderPackDetector} 共用同一次反射探测；未安装 Oculus 时都返回 false。
 */
public final class HeldItemOutlineCompat {
    private HeldItemOutlineCompat() {
    }

    /** 当前是否处于 Oculus 的阴影 pass。 */
    public static boolean isOculusShadowPass() {
        return ShaderPackDetector.isShadowPass();
    }

    /** 是否有 Oculus 光影包在使用中。 */
    public static boolean isOculusShaderPackActive() {
        return ShaderPackDetector.shouldUseShaderPackPipeline();
    }
}
