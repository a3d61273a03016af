package org.prisalor.rottenruins.api.render;

import net.minecraft.resources.ResourceLocation;

/**
 * 可以被自动渲染器渲染的资源。
 */
public interface IGeoResources {
    // 模型路径
    ResourceLocation model();

    // 纹理路径
    ResourceLocation texture();

    // 动画文件路径
    ResourceLocation animation();

}
