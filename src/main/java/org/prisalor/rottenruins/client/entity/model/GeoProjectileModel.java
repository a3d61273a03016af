/*
 * Same resource lookup as the entity model, but for projectiles. Each getter returns the matching
 * location from the projectile itself, and GeckoLib's default render type is left in place.
 */
package org.prisalor.rottenruins.client.entity.model;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.prisalor.rottenruins.api.render.IAutoRenderableProjectile;
import org.prisalor.rottenruins.api.render.IGeoResources;

import software.bernie.geckolib.model.GeoModel;

/**
 * 通用的投射物 GeckoLib 模型。
 * <p>
 * 每个实体的模型/纹理/动画资源通过 {@link IGeoResources} 获取。
 */
public class GeoProjectileModel<T extends Entity & IAutoRenderableProjectile> extends GeoModel<T> {

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return animatable.model();
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return animatable.texture();
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return animatable.animation();
    }
}
