/*
 * Base for models that keep a wrapped baked model's data but draw themselves. Each BakedModel
 * method shown forwards to the wrapped model, and subclasses supply render.
 */
package org.prisalor.rottenruins.client.cosmic;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BakedModelRendererBase implements BakedModel {
    /**
     * The wrapped model answers every query for quads, flags, sprite, transforms and overrides.
     */
    protected final BakedModel inner;

    public BakedModelRendererBase(BakedModel inner) {
        this.inner = inner;
    }

    /**
     * Receives the stack, display context, hand side, pose, buffers, light and overlay values,
     * plus a base model.
     */
    public abstract void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, BakedModel baseModel);

    /**
     * Quads for a block state and face come straight from the wrapped model, so the wrapper adds
     * none of its own.
     */
    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction direction, RandomSource random) { return this.inner.m_213637_(state, direction, random); }

    @Override
    public boolean m_7541_() { return this.inner.m_7541_(); }

    @Override
    public boolean m_7539_() { return this.inner.m_7539_(); }

    @Override
    public boolean m_7547_() { return this.inner.m_7547_(); }

    @Override
    public boolean m_7521_() { return this.inner.m_7521_(); }

    @Override
    public TextureAtlasSprite m_6160_() { return this.inner.m_6160_(); }

    @Override
    public ItemTransforms m_7442_() { return this.inner.m_7442_(); }

    @Override
    public ItemOverrides m_7343_() { return this.inner.m_7343_(); }
}
