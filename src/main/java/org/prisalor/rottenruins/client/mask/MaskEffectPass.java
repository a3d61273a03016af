package org.prisalor.rottenruins.client.mask;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.prisalor.rottenruins.api.mask.MaskLayerSpec;

/**
 * 一种 mask 效果的绘制 pass：着色器是否就绪、立即模式用的渲染类型，以及按层参数设置 uniform。
 */
public interface MaskEffectPass {

    /** 着色器已加载。 */
    boolean ready();

    /** 立即模式的渲染类型；不支持立即模式时为 null。 */
    @Nullable
    RenderType immediateType();

    /**
     * 按层的颜色、强度、不透明度、速度与相位设置 uniform。
     *
     * @param mask  mask 在方块图集中的 sprite
     * @param extra 附加参数，目前调用方总是传 null
     * @param time  游戏时间（刻）
     */
    void apply(MaskLayerSpec layer, TextureAtlasSprite mask, @Nullable Object extra, float time);
}
