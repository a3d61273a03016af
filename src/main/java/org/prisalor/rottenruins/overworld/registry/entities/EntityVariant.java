package org.prisalor.rottenruins.overworld.registry.entities;

import net.minecraft.resources.ResourceLocation;

/**
 * 实体变体（用于 GeckoLib）
 * id: 唯一标识符
 * model: 模型资源路径
 * texture: 纹理资源路径
 * animation: 动画资源路径
 */
public record EntityVariant(String id, ResourceLocation model, ResourceLocation texture, ResourceLocation animation) {}
