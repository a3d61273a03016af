/*
 * Marks a spreading block; its type id selects the spread rules.
 */
package org.prisalor.rottenruins.api.infection.block;

import net.minecraft.resources.ResourceLocation;

/**
 * 会向周围扩散的方块：扩散时按此类型查找方块扩散规则。
 */
public interface ISpreadBlock {
    ResourceLocation getSpreadType();
}
