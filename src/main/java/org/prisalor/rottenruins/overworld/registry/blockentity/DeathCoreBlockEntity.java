/*
 * Block entity for the death core that keeps no state of its own and supplies mask layers through
 * BlockMaskLayerProvider. Its type comes from RegisterBlockEntities.DEATH_CORE at construction.
 */
package org.prisalor.rottenruins.overworld.registry.blockentity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.api.mask.BlockMaskLayerProvider;
import org.prisalor.rottenruins.api.mask.MaskLayerSpec;
import org.prisalor.rottenruins.overworld.registry.RegisterBlockEntities;
import org.prisalor.rottenruins.overworld.registry.blocks.impl.DeathCoreBlock;

public class DeathCoreBlockEntity extends BlockEntity implements BlockMaskLayerProvider {

    public DeathCoreBlockEntity(BlockPos pos, BlockState state) {
        super(RegisterBlockEntities.DEATH_CORE.get(), pos, state);
    }

    @Override
    public List<MaskLayerSpec> maskLayers(BlockState state) {
        // The state argument is ignored. Every instance returns the same static list held by
        // DeathCoreBlock, so that list is shared across all death cores.
        return DeathCoreBlock.MASK_LAYERS;
    }
}
