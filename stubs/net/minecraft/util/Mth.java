// Stand-in for Minecraft's Mth: the maths helpers this mod calls.
package net.minecraft.util;

/**
 * sin, cos and atan2 call Math directly and give exact results; Minecraft's versions read lookup
 * tables and approximate, so results can differ slightly.
 */
public class Mth {
    public static final float f_13994_ = (float) (Math.PI / 180.0); // DEG_TO_RAD

    /** sin */ public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */ public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** sqrt */ public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** floor */ public static int m_14107_(double v) { return (int) Math.floor(v); }
    /** ceil */ public static int m_14167_(float v) { return (int) Math.ceil(v); }
    /** clamp */ public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clamp */ public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clamp */ public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    /** lerp */ public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    /** lerp */ public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /** wrapDegrees */ public static float m_14177_(float v) { float f = v % 360.0F; if (f >= 180.0F) f -= 360.0F; if (f < -180.0F) f += 360.0F; return f; }
    /** rotLerp */ public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    /** atan2 */ public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    /** frac */ public static double m_14185_(double v) { return v - Math.floor(v); }
    /** nextFloat */ public static float m_216283_(RandomSource r, float lo, float hi) { return lo >= hi ? lo : r.m_188501_() * (hi - lo) + lo; }
}
