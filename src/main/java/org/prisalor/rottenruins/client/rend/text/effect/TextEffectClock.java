package org.prisalor.rottenruins.client.rend.text.effect;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Shared animation clock for text effects, in seconds.
 *
 * <p>When game time is enabled and a level is loaded, it uses the world tick +
 * partial tick. Otherwise it falls back to the wall clock, wrapped to a 1-hour
 * window so the trig phases stay precise.
 */
@OnlyIn(Dist.CLIENT)
public final class TextEffectClock {

    private static final long WRAP_MS = 3_600_000L;

    private TextEffectClock() {}

    /** @return the current animation time in seconds. */
    public static float seconds() {
        if (TextEffectSettings.useGameTime()) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91073_ != null) {
                return (mc.f_91073_.m_46467_() + mc.m_91296_()) / 20.0f;
            }
        }
        // 3,600,000 ms is one hour, and at 3600 s a float still resolves about 0.24 ms. The sign
        // fix covers a clock reading before the epoch, since % keeps the dividend's sign.
        long ms = System.currentTimeMillis() % WRAP_MS;
        if (ms < 0) {
            ms += WRAP_MS;
        }
        return ms / 1000.0f;
    }
}
