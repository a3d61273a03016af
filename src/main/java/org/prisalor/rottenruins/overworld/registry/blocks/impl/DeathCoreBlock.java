/*
 * Block that carries a block entity and publishes a fixed visual mask description. m_142194_
 * creates a new DeathCoreBlockEntity for each position and state it is given. MASK_LAYERS pairs
 * the death_core layer with MASK_TEXTURE, so other code can read the layer settings without
 * building an instance.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.api.mask.MaskLayerSpec;
import org.prisalor.rottenruins.overworld.registry.blockentity.DeathCoreBlockEntity;

public class DeathCoreBlock extends Block implements EntityBlock {
    public static final ResourceLocation MASK_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("rotten_ruins", "block/death_core_mask");

    /**
     * List.of makes this list unmodifiable and it holds exactly one layer, so every DeathCoreBlock
     * shares the same intensity 1.6, opacity 1.0 and order 100.
     */
    public static final List<MaskLayerSpec> MASK_LAYERS = List.of(
            MaskLayerSpec.builder("death_core")
                    .mask(MASK_TEXTURE)
                    .color(0xFFB8ECFF)
                    .intensity(1.6F)
                    .opacity(1.0F)
                    .speed(1.0F)
                    .phase(0.0F)
                    .order(100.0F)
                    .build()
    );

    public DeathCoreBlock() {
        // Starts from a copy of Blocks.f_50080_'s properties, then sets 3f and 1200f, a function
        // that returns 10 for every state, and a sound type.
        super(Properties.m_60926_(Blocks.f_50080_).m_60913_(3f, 1200f).m_60953_(state -> 10).m_60918_(SoundType.f_222473_));
    }

    /**
     * Returns a new entity on every call, built from the given pos and state.
     */
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DeathCoreBlockEntity(pos, state);
    }
}
