/*
 * A block that keeps spreading corruption on every random tick. Each tick it hands itself, its
 * state and position, and fixed attempt and chance values to SpreadHelper, which does the actual
 * spreading; getSpreadType gives the ISpreadBlock id that tags this block's kind.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.impl.corruption;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.prisalor.rottenruins.api.infection.block.ISpreadBlock;
import org.prisalor.rottenruins.gameplay.infection.blockspread.SpreadHelper;
import org.prisalor.rottenruins.utils.ModUtils;

/**
 * 污染扩散块。
 * 每次随机刻通过 {@code SpreadHelper} 向周围扩散。
 */
public class CorruptionSpreadBlock extends Block implements ISpreadBlock {

    /** 每次随机刻的扩散尝试次数 */
    private static final int SPREAD_ATTEMPTS = 3;

    /** 每次扩散尝试成功的概率 */
    private static final float SPREAD_CHANCE = 0.5f;

    public CorruptionSpreadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public ResourceLocation getSpreadType() {
        // The same id is returned on every call, built by ModUtils from the name corruption.
        return ModUtils.modLoc("corruption");
    }

    @Override
    public boolean m_6724_(BlockState state) {
        // True for every state, so the block never stops taking random ticks.
        return true;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Passing this as the source lets the helper see the spread type; with 3 attempts at 0.5
        // each, about 1.5 attempts succeed per tick on average.
        SpreadHelper.trySpreadNearby(state, level, pos, random,
                this, SPREAD_ATTEMPTS, SPREAD_CHANCE);
    }
}
