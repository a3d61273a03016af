/*
 * Declares a singleton beneficial effect with a fixed colour and no behaviour of its own. The
 * private constructor keeps INSTANCE as the only object.
 */
package org.prisalor.rottenruins.overworld.registry.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HeatAnomalyAdaptationEffect extends MobEffect {
    public static final HeatAnomalyAdaptationEffect INSTANCE = new HeatAnomalyAdaptationEffect();
    private HeatAnomalyAdaptationEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF9944);
    }
}
