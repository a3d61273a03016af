/*
 * Lets an item decide per display context whether it renders, hiding it in the GUI context by
 * default, and report whether it is disabled.
 */
package org.prisalor.rottenruins.client.rend.twitch;

import net.minecraft.world.item.ItemDisplayContext;

/**
 * 可自行声明渲染门控的物品。
 */
public interface ITwitchItem
{
    /**
     * 决定在给定的显示变换下，该物品是否应该渲染。
     *
     * <p>默认在 {@link ItemDisplayContext#GUI} 下不渲染，其余情况渲染。
     */
    default boolean twitchShouldRender(ItemDisplayContext ctx)
    {
        return ctx != ItemDisplayContext.GUI;
    }

    default boolean twitchDisabled()
    {
        return false;
    }
}
