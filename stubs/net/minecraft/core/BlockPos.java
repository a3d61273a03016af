// Stand-in for Minecraft's BlockPos: an immutable block position, with the mutable cursor.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0); // ZERO

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** of(long) */ public static BlockPos m_122022_(long l) { return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); }
    /** asLong */ public static long m_121882_(int x, int y, int z) { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL); }
    /** asLong */ public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); }
    /** containing */ public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
    /** containing */ public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    /** offset */ public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
    /** above */ public BlockPos m_7494_() { return m_121945_(Direction.UP); }
    /** above */ public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    /** below */ public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }
    /** below */ public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    /** east */ public BlockPos m_122029_() { return m_121945_(Direction.EAST); }
    /** east */ public BlockPos m_122030_(int n) { return m_5484_(Direction.EAST, n); }
    /** relative */ public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    /** relative */ @Override public BlockPos m_5484_(Direction d, int n) { return n == 0 ? this : m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
    /** atY */ public BlockPos m_175288_(int y) { return new BlockPos(m_123341_(), y, m_123343_()); }
    /** immutable */ public BlockPos m_7949_() { return this; }

    /** betweenClosed: every position of the box, handed out through one mutable cursor (as vanilla). */
    public static Iterable<BlockPos> m_121976_(int x1, int y1, int z1, int x2, int y2, int z2) {
        int minX = Math.min(x1, x2), minY = Math.min(y1, y2), minZ = Math.min(z1, z2);
        int sx = Math.max(x1, x2) - minX + 1, sy = Math.max(y1, y2) - minY + 1, sz = Math.max(z1, z2) - minZ + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            final MutableBlockPos cursor = new MutableBlockPos();
            long i;
            public boolean hasNext() { return i < total; }
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                int x = (int) (i % sx), y = (int) (i / sx % sy), z = (int) (i / sx / sy);
                i++;
                return cursor.m_122178_(minX + x, minY + y, minZ + z);
            }
        };
    }
    /** betweenClosed */ public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) { return m_121976_(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_()); }

    /** Stand-in for Minecraft's BlockPos.MutableBlockPos: a position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        @Override public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); }
        @Override public BlockPos m_5484_(Direction d, int n) { return super.m_5484_(d, n).m_7949_(); }
        @Override public BlockPos m_7949_() { return new BlockPos(this); }
        /** set */ public MutableBlockPos m_122178_(int x, int y, int z) { m_142451_(x); m_142448_(y); m_142443_(z); return this; }
        /** setX */ @Override public MutableBlockPos m_142451_(int v) { super.m_142451_(v); return this; }
        /** setY */ @Override public MutableBlockPos m_142448_(int v) { super.m_142448_(v); return this; }
        /** setZ */ @Override public MutableBlockPos m_142443_(int v) { super.m_142443_(v); return this; }
    }
}
