// Stand-in for Minecraft's Vec3i: an integer x/y/z triple.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0); // ZERO
    private int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX */ public int m_123341_() { return x; }
    /** getY */ public int m_123342_() { return y; }
    /** getZ */ public int m_123343_() { return z; }
    /** setX */ protected Vec3i m_142451_(int v) { x = v; return this; }
    /** setY */ protected Vec3i m_142448_(int v) { y = v; return this; }
    /** setZ */ protected Vec3i m_142443_(int v) { z = v; return this; }
    /** offset */ public Vec3i m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz); }
    /** relative */ public Vec3i m_5484_(Direction d, int n) { return n == 0 ? this : new Vec3i(x + d.m_122429_() * n, y + d.m_122430_() * n, z + d.m_122431_() * n); }
    /** multiply */ public Vec3i m_142393_(int n) { return new Vec3i(x * n, y * n, z * n); }
    /** cross */ public Vec3i m_7724_(Vec3i o) { return new Vec3i(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x); }
    /** distSqr */ public double m_123331_(Vec3i o) { return sq(o.x, o.y, o.z); }
    private double sq(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    /** distToCenterSqr */ public double m_203198_(double px, double py, double pz) { double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz; return dx * dx + dy * dy + dz * dz; }
    /** closerThan */ public boolean m_123314_(Vec3i o, double d) { return m_123331_(o) < d * d; }
    /** closerToCenterThan */ public boolean m_203195_(Position p, double d) { return m_203198_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < d * d; }
    /** distManhattan */ public int m_123333_(Vec3i o) { return Math.abs(o.x - x) + Math.abs(o.y - y) + Math.abs(o.z - z); }
    /** get */ public int m_123304_(Direction.Axis a) { return a.m_7863_(x, y, z); }

    @Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.x && y == v.y && z == v.z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
