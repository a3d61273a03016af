/*
 * Reports whether an Oculus shader pack is active by asking HeldItemOutlineCompat, so both
 * features share one detection result.
 */
package org.prisalor.rottenruins.client.cosmic.compat;

import org.prisalor.rottenruins.client.rend.glint.HeldItemOutlineCompat;

/**
 * 光影包兼容：与 {@link HeldItemOutlineCompat} 共用同一次 Oculus 探测。
 */
public final class CosmicItemShaderCompat {
    private CosmicItemShaderCompat() {
    }

    public static boolean isOculusShaderPackActive() {
        return HeldItemOutlineCompat.isOculusShaderPackActive();
    }
}
