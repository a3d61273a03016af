/*
 * Renders a DeathCore block entity by passing its current state, and the mask layers that entity
 * gives for that state, to the shared block mask overlay renderer.
 */
package org.prisalor.rottenruins.client.mask.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.overworld.registry.blockentity.DeathCoreBlockEntity;

/** DeathCore 方块实体的渲染器：用 {@link BlockMaskOverlayRenderer} 画 mask 层。 */
public class DeathCoreRenderer implements BlockEntityRenderer<DeathCoreBlockEntity> {

    /**
     * The provider context is not used.
     */
    public DeathCoreRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(DeathCoreBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The state is read once, so the layers and the model come from the same state.
        BlockState state = blockEntity.m_58900_();
        BlockMaskOverlayRenderer.renderBlock(poseStack, buffer, packedLight, packedOverlay, state,
                blockEntity.maskLayers(state));
    }

    /** 放宽渲染视距。 */
    @Override
    public int m_142163_() {
        // The maximum render distance in blocks, returned as a constant.
        return 96;
    }
}
