// Stand-in for Minecraft's NbtUtils: UUID and BlockPos to and from tags.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public final class NbtUtils {
    private NbtUtils() {}

    /** createUUID */
    public static IntArrayTag m_129226_(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    /** loadUUID */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.size() != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with 4 entries, but found " + tag);
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }
    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag t) { return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")); }
    /** writeBlockPos */
    public static CompoundTag m_129224_(BlockPos p) {
        CompoundTag t = new CompoundTag();
        t.m_128405_("X", p.m_123341_()); t.m_128405_("Y", p.m_123342_()); t.m_128405_("Z", p.m_123343_());
        return t;
    }
}
