// Stand-in for Minecraft's NbtUtils: UUID and BlockPos to and from tags.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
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
}
