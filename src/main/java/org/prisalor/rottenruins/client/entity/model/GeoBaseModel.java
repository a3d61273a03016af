/*
 * GeckoLib model for living entities that asks each entity for its own model, texture and
 * animation locations. After GeckoLib's own custom-animation step, a behaviour registered for the
 * entity's type in ClientRenderRegistry can run extra per-type animation code.
 */
package org.prisalor.rottenruins.client.entity.model;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.prisalor.rottenruins.api.render.IAutoRenderableEntity;
import org.prisalor.rottenruins.api.render.IGeoResources;
import org.prisalor.rottenruins.overworld.registry.ClientRenderRegistry;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * 通用的生物 GeckoLib 模型。
 * <p>
 * 每个实体的模型/纹理/动画资源通过 {@link IGeoResources} 获取；
 * 自定义动画委托给按实体类型注册的模型行为。
 */
public class GeoBaseModel<T extends LivingEntity & IAutoRenderableEntity> extends GeoModel<T> {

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

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        // The base step runs first, so a registered behaviour acts after it and its changes are
        // not overwritten.
        super.setCustomAnimations(animatable, instanceId, animationState);
        // The lookup is keyed by m_6095_(). Types with no registered behaviour get null and keep
        // only the default animations.
        var behavior = ClientRenderRegistry.getModelBehavior(animatable.m_6095_());
        if (behavior != null) {
            behavior.onModelCustomAnimations(this, animatable, instanceId, animationState);
        }
    }
}
