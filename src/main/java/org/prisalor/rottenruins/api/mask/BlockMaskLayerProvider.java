package org.prisalor.rottenruins.api.mask;

import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

/**
 * 由方块实体实现：按方块状态给出要叠在方块表面上的 mask 层。
 */
public interface BlockMaskLayerProvider {

    /** 给定状态下的有序 mask 层；没有层时返回空列表。 */
    List<MaskLayerSpec> maskLayers(BlockState state);
}
