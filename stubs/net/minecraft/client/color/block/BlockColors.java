// Stand-in for Minecraft's BlockColors: the block tint handlers by block.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public class BlockColors {
    private final Map<Block, BlockColor> colors = new HashMap<>();

    /** register */
    public void m_92589_(BlockColor color, Block... blocks) { for (Block b : blocks) colors.put(b, color); }
}
