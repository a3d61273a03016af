// Stand-in for Minecraft's Vec3: an immutable double x/y/z vector.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import org.joml.Vector3f;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0); // ZERO
    public final double f_82479_, f_82480_, f_82481_; // x, y, z

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }

    /** atLowerCornerWithOffset */ public static Vec3 m_272021_(Vec3i v, double dx, double dy, double dz) { return new Vec3(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz); }
    /** atCenterOf */ public static Vec3 m_82512_(Vec3i v) { return m_272021_(v, 0.5, 0.5, 0.5); }
    /** atBottomCenterOf */ public static Vec3 m_82539_(Vec3i v) { return m_272021_(v, 0.5, 0.0, 0.5); }
    /** directionFromRotation */ public static Vec3 m_82498_(float xRot, float yRot) {
        float f = Mth.m_14089_(-yRot * Mth.f_13994_ - (float) Math.PI), f1 = Mth.m_14031_(-yRot * Mth.f_13994_ - (float) Math.PI);
        float f2 = -Mth.m_14089_(-xRot * Mth.f_13994_), f3 = Mth.m_14031_(-xRot * Mth.f_13994_);
        return new Vec3(f1 * f2, f3, f * f2);
    }

    /** normalize */ public Vec3 m_82541_() { double d = Math.sqrt(m_82556_()); return d < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / d, f_82480_ / d, f_82481_ / d); }
    /** dot */ public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }
    /** cross */ public Vec3 m_82537_(Vec3 o) { return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_, f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_); }
    /** subtract */ public Vec3 m_82546_(Vec3 o) { return m_82492_(o.f_82479_, o.f_82480_, o.f_82481_); }
    /** subtract */ public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); }
    /** add */ public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); }
    /** add */ public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    /** distanceTo */ public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }
    /** distanceToSqr */ public double m_82557_(Vec3 o) { return m_82531_(o.f_82479_, o.f_82480_, o.f_82481_); }
    /** distanceToSqr */ public double m_82531_(double x, double y, double z) { double dx = x - f_82479_, dy = y - f_82480_, dz = z - f_82481_; return dx * dx + dy * dy + dz * dz; }
    /** scale */ public Vec3 m_82490_(double s) { return m_82542_(s, s, s); }
    /** reverse */ public Vec3 m_82548_() { return m_82490_(-1.0); }
    /** multiply */ public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); }
    /** length */ public double m_82553_() { return Math.sqrt(m_82556_()); }
    /** lengthSqr */ public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }
    /** horizontalDistance */ public double m_165924_() { return Math.sqrt(m_165925_()); }
    /** horizontalDistanceSqr */ public double m_165925_() { return f_82479_ * f_82479_ + f_82481_ * f_82481_; }
    /** lerp */ public Vec3 m_165921_(Vec3 o, double t) { return new Vec3(Mth.m_14139_(t, f_82479_, o.f_82479_), Mth.m_14139_(t, f_82480_, o.f_82480_), Mth.m_14139_(t, f_82481_, o.f_82481_)); }
    /** yRot */ public Vec3 m_82524_(float a) { float c = Mth.m_14089_(a), s = Mth.m_14031_(a); return new Vec3(f_82479_ * c + f_82481_ * s, f_82480_, f_82481_ * c - f_82479_ * s); }
    /** toVector3f */ public Vector3f m_252839_() { return new Vector3f((float) f_82479_, (float) f_82480_, (float) f_82481_); }
    /** x */ public final double m_7096_() { return f_82479_; }
    /** y */ public final double m_7098_() { return f_82480_; }
    /** z */ public final double m_7094_() { return f_82481_; }

    @Override public boolean equals(Object o) { return this == o || o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0; }
    @Override public int hashCode() { return java.util.Objects.hash(f_82479_, f_82480_, f_82481_); }
    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
