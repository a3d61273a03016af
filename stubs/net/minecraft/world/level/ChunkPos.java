// Stand-in for Minecraft's ChunkPos: a chunk's x and z.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** asLong(x, z) */
    public static long m_45589_(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }

    /** getBlockX(offset) */
    public int m_151382_(int offset) { return (f_45578_ << 4) + offset; }

    /** getBlockZ(offset) */
    public int m_151391_(int offset) { return (f_45579_ << 4) + offset; }

    /** getMiddleBlockX */
    public int m_151390_() { return m_151382_(7); }

    /** getMiddleBlockZ */
    public int m_151393_() { return m_151391_(7); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }

    /**
     * Hashes as 31·x + z here, unlike Minecraft, which mixes both coordinates with
     * multiply-and-xor constants, so hashed order differs.
     */
    @Override public int hashCode() { return 31 * f_45578_ + f_45579_; }

    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
