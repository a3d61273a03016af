// Stand-in for Minecraft's BlockRenderDispatcher: answers block models (the missing model: none are baked).
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** getBlockModel */
    public BakedModel m_110910_(BlockState state) { return Minecraft.m_91087_().m_91304_().m_119409_(); }
}
