// Stand-in for Minecraft's AABB: an axis-aligned box of doubles.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_; // minX minY minZ maxX maxY maxZ

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    /** ofSize */ public static AABB m_165882_(Vec3 c, double dx, double dy, double dz) { return new AABB(c.f_82479_ - dx / 2, c.f_82480_ - dy / 2, c.f_82481_ - dz / 2, c.f_82479_ + dx / 2, c.f_82480_ + dy / 2, c.f_82481_ + dz / 2); }

    /** min */ public double m_82340_(Direction.Axis a) { return a.m_6150_(f_82288_, f_82289_, f_82290_); }
    /** max */ public double m_82374_(Direction.Axis a) { return a.m_6150_(f_82291_, f_82292_, f_82293_); }
    /** expandTowards */
    public AABB m_82363_(double x, double y, double z) {
        double a = f_82288_, b = f_82289_, c = f_82290_, d = f_82291_, e = f_82292_, f = f_82293_;
        if (x < 0) a += x; else if (x > 0) d += x;
        if (y < 0) b += y; else if (y > 0) e += y;
        if (z < 0) c += z; else if (z > 0) f += z;
        return new AABB(a, b, c, d, e, f);
    }
    /** expandTowards */ public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** inflate */ public AABB m_82377_(double x, double y, double z) { return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    /** inflate */ public AABB m_82400_(double v) { return m_82377_(v, v, v); }
    /** minmax */ public AABB m_82367_(AABB o) { return new AABB(Math.min(f_82288_, o.f_82288_), Math.min(f_82289_, o.f_82289_), Math.min(f_82290_, o.f_82290_), Math.max(f_82291_, o.f_82291_), Math.max(f_82292_, o.f_82292_), Math.max(f_82293_, o.f_82293_)); }
    /** move */ public AABB m_82386_(double x, double y, double z) { return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z); }
    /** move */ public AABB m_82338_(BlockPos p) { return m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    /** move */ public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** intersects */ public boolean m_82381_(AABB o) { return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_); }
    /** intersects */ public boolean m_82314_(double a, double b, double c, double d, double e, double f) { return f_82288_ < d && f_82291_ > a && f_82289_ < e && f_82292_ > b && f_82290_ < f && f_82293_ > c; }
    /** contains */ public boolean m_82390_(Vec3 v) { return m_82393_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** contains */ public boolean m_82393_(double x, double y, double z) { return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_; }
    /** getSize */ public double m_82309_() { return (m_82362_() + m_82376_() + m_82385_()) / 3.0; }
    /** getXsize */ public double m_82362_() { return f_82291_ - f_82288_; }
    /** getYsize */ public double m_82376_() { return f_82292_ - f_82289_; }
    /** getZsize */ public double m_82385_() { return f_82293_ - f_82290_; }
    /** getCenter */ public Vec3 m_82399_() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }
    /** distanceToSqr: from the nearest point of the box (0 inside) */
    public double m_272282_(Vec3 v) {
        double dx = Math.max(Math.max(f_82288_ - v.f_82479_, v.f_82479_ - f_82291_), 0.0), dy = Math.max(Math.max(f_82289_ - v.f_82480_, v.f_82480_ - f_82292_), 0.0), dz = Math.max(Math.max(f_82290_ - v.f_82481_, v.f_82481_ - f_82293_), 0.0);
        return dx * dx + dy * dy + dz * dz;
    }

    /** clip: where the segment from a to b first enters this box. */
    public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
        double[] t = {1.0};
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        // A start inside the box is returned as the hit here; vanilla AABB.clip has no such case
        // and reports only a face crossed ahead of the start.
        if (m_82390_(a)) return Optional.of(a);
        boolean hit = false;
        hit |= face(t, dx, dy, dz, f_82288_, f_82291_, a.f_82479_, a.f_82480_, a.f_82481_, f_82289_, f_82292_, f_82290_, f_82293_);
        hit |= face(t, dy, dz, dx, f_82289_, f_82292_, a.f_82480_, a.f_82481_, a.f_82479_, f_82290_, f_82293_, f_82288_, f_82291_);
        hit |= face(t, dz, dx, dy, f_82290_, f_82293_, a.f_82481_, a.f_82479_, a.f_82480_, f_82288_, f_82291_, f_82289_, f_82292_);
        return hit ? Optional.of(a.m_82520_(t[0] * dx, t[0] * dy, t[0] * dz)) : Optional.empty();
    }

    private static boolean face(double[] t, double d, double d1, double d2, double lo, double hi, double s, double s1, double s2,
                                double lo1, double hi1, double lo2, double hi2) {
        if (Math.abs(d) < 1.0E-7) return false;
        double plane = d > 0 ? lo : hi, tt = (plane - s) / d;
        // A t of exactly 0 counts as a hit here, where vanilla needs t strictly above 0.
        if (tt < 0 || tt >= t[0]) return false;
        double p1 = s1 + tt * d1, p2 = s2 + tt * d2;
        // The face bounds are checked with no tolerance; vanilla widens them by 1.0E-7 on each
        // side.
        if (p1 < lo1 || p1 > hi1 || p2 < lo2 || p2 > hi2) return false;
        t[0] = tt;
        return true;
    }

    /**
     * The coordinates are compared with ==, so 0.0 equals -0.0 and NaN never matches; vanilla
     * compares them with Double.compare.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_ && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_; }
    @Override public int hashCode() { return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_); }
    @Override public String toString() { return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]"; }
}
