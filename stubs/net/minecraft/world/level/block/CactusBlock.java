// Stand-in for Minecraft's CactusBlock: a cactus (age held as a property; no growth or damage here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft's cactus, it needs no sand or cactus below and no free sides.
 */
public class CactusBlock extends Block {
    private static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 15);

    public CactusBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(AGE); }
}
