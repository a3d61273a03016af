// Stand-in for Minecraft's BakedModel: a baked model's quads and flags, with Forge's render passes.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The applyTransform default leaves the pose untouched, while Forge's default applies the model's
 * display transform first.
 */
public interface BakedModel {
    /** getQuads */
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);
    /** useAmbientOcclusion */
    boolean m_7541_();
    /** isGui3d */
    boolean m_7539_();
    /** usesBlockLight */
    boolean m_7547_();
    /** isCustomRenderer */
    boolean m_7521_();
    /** getParticleIcon */
    TextureAtlasSprite m_6160_();
    /** getTransforms */
    ItemTransforms m_7442_();
    /** getOverrides */
    ItemOverrides m_7343_();

    /** Forge getRenderPasses: this model alone */
    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }

    /** Forge applyTransform: applies the display transform (none are held) and answers this model */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean leftHand) { return this; }
}
