// Stand-in for Minecraft's Mth: the maths helpers this mod calls.
package net.minecraft.util;

public class Mth {
    public static final float f_144830_ = (float) Math.PI; // PI
    public static final float f_13994_ = (float) (Math.PI / 180.0); // DEG_TO_RAD

    /** sin */ public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */ public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** sqrt */ public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    /** floor */ public static int m_14143_(float v) { return (int) Math.floor(v); }
    /** floor */ public static int m_14107_(double v) { return (int) Math.floor(v); }
    /** lfloor */ public static long m_14134_(double v) { return (long) Math.floor(v); }
    /** ceil */ public static int m_14167_(float v) { return (int) Math.ceil(v); }
    /** ceil */ public static int m_14165_(double v) { return (int) Math.ceil(v); }
    /** abs */ public static float m_14154_(float v) { return Math.abs(v); }
    /** clamp */ public static int m_14045_(int v, int lo, int hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clamp */ public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clamp */ public static double m_14008_(double v, double lo, double hi) { return v < lo ? lo : Math.min(v, hi); }
    /** clampedLerp */ public static double m_14085_(double a, double b, double t) { return t < 0 ? a : t > 1 ? b : m_14139_(t, a, b); }
    /** lerp */ public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    /** lerp */ public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }
    /** wrapDegrees */ public static float m_14177_(float v) { float f = v % 360.0F; if (f >= 180.0F) f -= 360.0F; if (f < -180.0F) f += 360.0F; return f; }
    /** wrapDegrees */ public static double m_14175_(double v) { double f = v % 360.0; if (f >= 180.0) f -= 360.0; if (f < -180.0) f += 360.0; return f; }
    /** rotLerp */ public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }
    /** atan2 */ public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
    /** square */ public static float m_144952_(float v) { return v * v; }
    /** square */ public static double m_144952_(double v) { return v * v; }
    /** frac */ public static double m_14185_(double v) { return v - Math.floor(v); }
    /** nextFloat */ public static float m_216283_(RandomSource r, float lo, float hi) { return lo >= hi ? lo : r.m_188501_() * (hi - lo) + lo; }
    /** nextInt */ public static int m_216271_(RandomSource r, int lo, int hi) { return lo >= hi ? lo : r.m_188503_(hi - lo + 1) + lo; }
    /** nextDouble */ public static double m_216263_(RandomSource r, double lo, double hi) { return lo >= hi ? lo : r.m_188500_() * (hi - lo) + lo; }
    /** hsvToRgb */
    public static int m_14169_(float h, float s, float v) {
        int i = (int) (h * 6.0F) % 6; float f = h * 6.0F - (float) i;
        float p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s), r, g, b;
        switch (i) { case 0 -> { r = v; g = t; b = p; } case 1 -> { r = q; g = v; b = p; } case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; } case 4 -> { r = t; g = p; b = v; } default -> { r = v; g = p; b = q; } }
        return m_14045_((int) (r * 255), 0, 255) << 16 | m_14045_((int) (g * 255), 0, 255) << 8 | m_14045_((int) (b * 255), 0, 255);
    }
}
