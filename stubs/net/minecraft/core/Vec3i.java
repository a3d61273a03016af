// Stand-in for Minecraft's Vec3i: an integer x/y/z triple.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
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
    /** distSqr */ public double m_123331_(Vec3i o) { return sq(o.x, o.y, o.z); }
    private double sq(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    /** distToCenterSqr */ public double m_203198_(double px, double py, double pz) { double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz; return dx * dx + dy * dy + dz * dz; }
    /** closerToCenterThan */ public boolean m_203195_(Position p, double d) { return m_203198_(p.m_7096_(), p.m_7098_(), p.m_7094_()) < d * d; }

    @Override public boolean equals(Object o) { return this == o || o instanceof Vec3i v && x == v.x && y == v.y && z == v.z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    /**
     * This prints "[x, y, z]", for example "[1, 2, 3]"; Minecraft's Vec3i prints "Vec3i{x=1, y=2,
     * z=3}" instead.
     */
    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
