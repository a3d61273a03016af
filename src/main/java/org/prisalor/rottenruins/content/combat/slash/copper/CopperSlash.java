/*
 * Holds one immutable slash configuration, built once at class load, that combines range, timing
 * and damage settings with a texture-drawn crescent trail and sets no sounds.
 */
package org.prisalor.rottenruins.content.combat.slash.copper;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.api.combat.slash.SlashSpec;
import org.prisalor.rottenruins.api.combat.slash.SlashTrail;

public final class CopperSlash {
    public static final SlashSpec SPEC = SlashSpec.builder()
            .range(3.1, 0.0, 116.0, 0.90)
            .timing(12, 10, 0.47F)
            .damage(1.0F, 0.3F, 12, 1)
            .trail(new SlashTrail(SlashTrail.TEXTURE, ResourceLocation.fromNamespaceAndPath("rotten_ruins", "textures/effect/true_copper_slash_crescent.png"), -1, 0.48F, 2.00F, 7))
            .build();

    /**
     * Private, so the class is only a holder for the constant.
     */
    private CopperSlash() {
    }
}
