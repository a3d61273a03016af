/*
 * Holds a single slash configuration built once at class load: range, timing, damage, two sounds
 * with their volume and pitch values, and a shader-drawn trail with a fixed colour.
 */
package org.prisalor.rottenruins.content.combat.slash.verdict;

import net.minecraft.sounds.SoundEvents;

import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.api.combat.slash.SlashTrail;

public final class VerdictSlash {
    public static final SlashSpec SPEC = SlashSpec.builder()
            .range(4.3, 0.0, 132.0, 1.10)
            .timing(9, 8, 0.42F)
            .damage(1.0F, 0.4F, 20, 1)
            .sounds(SoundEvents.f_12317_, SoundEvents.f_12316_, 1.0F, 1.1F)
            .trail(new SlashTrail(SlashTrail.SHADER, SlashTrail.DEFAULT_TEXTURE, 0xFFDAECFF, 0.70F, 2.90F, 9))
            .build();

    /**
     * Private constructor; nothing instantiates this holder.
     */
    private VerdictSlash() {
    }
}
