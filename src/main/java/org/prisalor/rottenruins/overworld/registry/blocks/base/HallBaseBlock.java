/*
 * Plain Block subclass whose no-argument constructor takes its properties from createBlockProps,
 * while the other constructor passes the caller's properties straight through.
 */
package org.prisalor.rottenruins.overworld.registry.blocks.base;

import net.minecraft.world.level.block.Block;

public class HallBaseBlock extends Block {
    public HallBaseBlock() {
        super(createBlockProps());
    }

    public HallBaseBlock(Properties props) {
        super(props);
    }

    public static Properties createBlockProps() {
        return Properties.m_284310_();
    }
}
