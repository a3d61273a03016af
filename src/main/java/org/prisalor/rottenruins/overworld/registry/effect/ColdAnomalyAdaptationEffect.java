/*
 * Declares a singleton beneficial effect with a fixed colour and no behaviour of its own. The
 * private constructor keeps INSTANCE as the only object.
 */
package org.prisalor.rottenruins.overworld.registry.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ColdAnomalyAdaptationEffect extends MobEffect {
    public static final ColdAnomalyAdaptationEffect INSTANCE = new ColdAnomalyAdaptationEffect();
    private ColdAnomalyAdaptationEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x88DDFF);
    }
}
