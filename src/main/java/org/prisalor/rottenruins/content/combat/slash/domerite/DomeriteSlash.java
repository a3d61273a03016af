/*
 * Defines one slash configuration as a constant built at class load, with range, timing and damage
 * settings, a pair of sounds and a shader-drawn trail with a fixed colour value.
 */
package org.prisalor.rottenruins.content.combat.slash.domerite;

import net.minecraft.sounds.SoundEvents;

import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.api.combat.slash.SlashTrail;

public final class DomeriteSlash {
    public static final SlashSpec SPEC = SlashSpec.builder()
            .range(3.8, 0.0, 128.0, 1.05)
            .timing(14, 12, 0.47F)
            .damage(1.0F, 0.4F, 16, 1)
            .sounds(SoundEvents.f_12317_, SoundEvents.f_12316_, 0.9F, 0.85F)
            .trail(new SlashTrail(SlashTrail.SHADER, SlashTrail.DEFAULT_TEXTURE, 0xFFA8D9FF, 0.62F, 2.50F, 9))
            .build();

    /**
     * Private, so the class only holds the constant.
     */
    private DomeriteSlash() {
    }
}
