/*
 * Defines a harmful mob effect with a fixed display colour and no overridden behaviour.
 */
package org.prisalor.rottenruins.overworld.registry.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * 裁决：只作为一个可施加、可显示的效果存在，本身不带属性或每刻行为。
 */
public class VerdictEffect extends MobEffect {
    public VerdictEffect() {
        super(MobEffectCategory.HARMFUL, 0xE8C547);
    }
}
