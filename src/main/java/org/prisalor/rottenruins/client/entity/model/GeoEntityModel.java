/*
 * GeckoLib model for any entity that supplies its own resource locations. model(), texture() and
 * animation() are returned as they are, and the entity's translucentTexture() flag picks the
 * render type.
 */
package org.prisalor.rottenruins.client.entity.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.prisalor.rottenruins.api.render.IAutoRenderableEntity;
import org.prisalor.rottenruins.api.render.IGeoResources;

import software.bernie.geckolib.model.GeoModel;

/**
 * 通用的实体 GeckoLib 模型。
 * <p>
 * 每个实体的模型/纹理/动画资源通过 {@link IGeoResources} 获取。
 * {@code translucentTexture()} 为真时使用半透明实体渲染类型。
 */
public class GeoEntityModel<T extends Entity & IAutoRenderableEntity> extends GeoModel<T> {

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
    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        // When the flag is false, GeckoLib's default render type for the texture is kept. When it
        // is true, m_110473_ builds the translucent entity type so the texture's alpha blends.
        return animatable.translucentTexture() ? RenderType.m_110473_(texture) : super.getRenderType(animatable, texture);
    }
}
