/*
 * Passes the BENEFICIAL category and 0x8FBF5F to CustomEffectBase and overrides nothing, so all
 * its behavior is inherited.
 */
package org.prisalor.rottenruins.content.magic.effect;

import net.minecraft.resources.ResourceLocation;

import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectBase;
import org.prisalor.rottenruins.overworld.registry.effect.customEffect.CustomEffectCategory;

/**
 * 文件说明：树皮护体效果。
 */
public class BarkArmorEffect extends CustomEffectBase {

    public BarkArmorEffect(ResourceLocation resourceLocation) {
        super(resourceLocation, CustomEffectCategory.BENEFICIAL, 0x8FBF5F);
    }
}
