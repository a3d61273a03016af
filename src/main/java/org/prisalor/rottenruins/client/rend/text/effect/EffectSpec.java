package org.prisalor.rottenruins.client.rend.text.effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.util.Mth;

/**
 * Immutable description of one animated-text effect as parsed from a
 * {@code §[rrs:…]} marker. A single flat struct is used for every effect kind;
 * each renderer reads only the fields it needs, so there is no per-effect
 * subclassing. Numeric fields are clamped to their ranges at parse time.
 *
 * <p>Colour effects ({@code grad / solid / rainbow / pulse}) drive
 * {@link #isColor()} = true and contribute to the colour channel; motion
 * effects ({@code shake / wave / glitch}) leave colour untouched.
 */
public final class EffectSpec {

    /** The animation kinds, split by channel. */
    public enum Kind {
        GRAD, SOLID, RAINBOW, PULSE,        // colour channel
        SHAKE, WAVE, GLITCH                  // motion channel
    }

    public final Kind kind;
    /** Resolved {@code 0xRRGGBB} colours. */
    public final int[] colors;
    public final float amp;
    public final float speed;
    public final float sat;
    public final float val;
    /** Wavelength in glyph ordinals (wave). */
    public final float len;
    /** Jitter transitions per second (glitch). */
    public final float rate;
    /** Per-transition probability in [0,1] (glitch). */
    public final float prob;

    private EffectSpec(Kind kind, int[] colors, float amp, float speed,
                       float sat, float val, float len, float rate, float prob) {
        this.kind = kind;
        this.colors = colors;
        this.amp = amp;
        this.speed = speed;
        this.sat = sat;
        this.val = val;
        this.len = len;
        this.rate = rate;
        this.prob = prob;
    }

    public boolean isColor() {
        switch (kind) {
            case GRAD:
            case SOLID:
            case RAINBOW:
            case PULSE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Build a spec from a parsed effect name and its parameter tokens (the text
     * between {@code §[rrs:} and {@code ]}, split on {@code ':'} and without the
     * name itself). Returns {@code null} for an unknown effect name.
     *
     * <p>Malformed parameters never throw: each is clamped or falls back to a
     * default.
     */
    public static EffectSpec parse(String name, List<String> rawParams) {
        Kind kind;
        switch (name) {
            case "grad": kind = Kind.GRAD; break;
            case "solid": kind = Kind.SOLID; break;
            case "rainbow": kind = Kind.RAINBOW; break;
            case "pulse": kind = Kind.PULSE; break;
            case "shake": kind = Kind.SHAKE; break;
            case "wave": kind = Kind.WAVE; break;
            case "glitch": kind = Kind.GLITCH; break;
            default: return null; // unknown effect name
        }

        // Split tokens into `key=value` and positional, case-insensitively keyed.
        Map<String, String> kv = new HashMap<>();
        List<String> pos = new ArrayList<>(rawParams.size());
        for (String raw : rawParams) {
            // Null and blank tokens are dropped, so in "grad::#fff" the empty middle segment is
            // absent rather than positional slot 0.
            String p = raw == null ? "" : raw.trim();
            if (p.isEmpty()) {
                continue;
            }
            int eq = p.indexOf('=');
            // eq > 0 requires a non-empty key, so a token such as "=3" falls through as
            // positional. Keys are lower-cased, values keep their case, and a repeated key keeps
            // its last value.
            if (eq > 0) {
                kv.put(p.substring(0, eq).trim().toLowerCase(Locale.ROOT),
                       p.substring(eq + 1).trim());
            } else {
                pos.add(p);
            }
        }

        switch (kind) {
            case GRAD: {
                // stops: up to 4. Positional '#hex'/'color' tokens, then named
                // from/to/color1..color4. Default pair when none given.
                List<Integer> stops = new ArrayList<>(4);
                for (String p : pos) {
                    if (isColorToken(p)) {
                        addStop(stops, p);
                    }
                }
                addStop(stops, kv.get("from"));
                addStop(stops, kv.get("to"));
                addStop(stops, kv.get("color1"));
                addStop(stops, kv.get("color2"));
                addStop(stops, kv.get("color3"));
                addStop(stops, kv.get("color4"));
                // A gradient always ends up with at least two stops. With none given it uses the
                // default pair; a single stop is paired with the second default.
                if (stops.isEmpty()) {
                    stops.add(0x6FBF4A);
                    stops.add(0x8B1E2D);
                } else if (stops.size() == 1) {
                    stops.add(0x8B1E2D);
                }
                // At most four stops survive, positional ones first. For example, three positional
                // colours plus from and to keep the three and from.
                int[] out = new int[Math.min(4, stops.size())];
                for (int i = 0; i < out.length; i++) {
                    out[i] = stops.get(i);
                }
                // Speed is keyed only (index -1) and may be 0, unlike clampSpeed's 0.05 floor.
                float speed = clamp(kvFloat(kv, "speed", pos, -1, 0f), 0f, 8f);
                return new EffectSpec(kind, out, 0f, speed, 0f, 0f, 0f, 0f, 0f);
            }

            case SOLID: {
                int c = firstColor(pos, kv.get("color"), 0xE8E4D8);
                // The colour is the only parameter; speed is fixed at 1.
                return new EffectSpec(kind, new int[]{c}, 0f, 1f, 0f, 0f, 0f, 0f, 0f);
            }

            case RAINBOW: {
                // Positional order is speed, sat, val, so "rainbow:2:0.5" gives speed 2, sat 0.5
                // and val 1.
                float speed = kvFloat(kv, "speed", pos, 0, 1f);
                float sat = clamp(kvFloat(kv, "sat", pos, 1, 0.72f), 0f, 1f);
                float val = clamp(kvFloat(kv, "val", pos, 2, 1f), 0f, 1f);
                return new EffectSpec(kind, new int[]{0}, 0f, clampSpeed(speed), sat, val, 0f, 0f, 0f);
            }

            case PULSE: {
                int c = firstColor(pos, kv.get("color"), 0xE8E4D8);
                // A colour token shifts the positional slots by one, so "pulse:#f00:0.5:2" and
                // "pulse:0.5:2" both read amp 0.5 and speed 2.
                float amp = clamp(kvFloat(kv, "amp", pos, colorIndexOffset(pos, kv), 0.35f), 0f, 1f);
                float speed = clampSpeed(kvFloat(kv, "speed", pos, colorIndexOffset(pos, kv) + 1, 1f));
                return new EffectSpec(kind, new int[]{c}, amp, speed, 0f, 0f, 0f, 0f, 0f);
            }

            case SHAKE: {
                float amp = clamp(kvFloat(kv, "amp", pos, 0, 1f), 0f, 8f);
                // The shake's freq is stored in the speed field, which EffectMotion reads.
                float freq = clampSpeed(kvFloat(kv, "freq", pos, 1, 2f));
                return new EffectSpec(kind, new int[]{0}, amp, freq, 0f, 0f, 0f, 0f, 0f);
            }

            case WAVE: {
                float amp = clamp(kvFloat(kv, "amp", pos, 0, 1.2f), 0f, 8f);
                float len = clamp(kvFloat(kv, "len", pos, 1, 12f), 1f, 128f);
                float speed = clampSpeed(kvFloat(kv, "speed", pos, 2, 1f));
                return new EffectSpec(kind, new int[]{0}, amp, speed, 0f, 0f, len, 0f, 0f);
            }

            case GLITCH: {
                float amp = clamp(kvFloat(kv, "amp", pos, 0, 2.5f), 0f, 12f);
                float rate = clamp(kvFloat(kv, "rate", pos, 1, 12f), 0.5f, 60f);
                float prob = clamp(kvFloat(kv, "prob", pos, 2, 0.10f), 0f, 1f);
                // rate is stored in both the speed and the rate fields.
                return new EffectSpec(kind, new int[]{0}, amp, rate, 0f, 0f, 0f, rate, prob);
            }
        }
        // Every kind returns above. This line only satisfies the compiler, which does not treat
        // the switch statement as exhaustive.
        return null;
    }

    /** Index offset for positional args: 1 when any positional token is a colour token. */
    private static int colorIndexOffset(List<String> pos, Map<String, String> kv) {
        for (String p : pos) {
            if (isColorToken(p)) {
                return 1;
            }
        }
        return 0;
    }

    private static boolean isColorToken(String token) {
        // The bare word "color" counts as a colour token even though it carries no value.
        return token != null && (token.startsWith("#") || token.equalsIgnoreCase("color"));
    }

    private static void addStop(List<Integer> stops, String value) {
        if (value == null) {
            return;
        }
        // Parsed colours are masked to 0..0xFFFFFF, so the -1 fallback can never be mistaken for a
        // colour.
        int c = parseColor(value, -1);
        if (c >= 0) {
            stops.add(c);
        }
    }

    /** First valid colour (positional first, then kv), or {@code dflt}. */
    private static int firstColor(List<String> pos, String kvColor, int dflt) {
        for (String p : pos) {
            if (isColorToken(p)) {
                int c = parseColor(p, -1);
                if (c >= 0) {
                    return c;
                }
            }
        }
        if (kvColor != null) {
            int c = parseColor(kvColor, -1);
            if (c >= 0) {
                return c;
            }
        }
        return dflt;
    }

    private static float kvFloat(Map<String, String> kv, String key, List<String> pos,
                                 int posIndex, float dflt) {
        String v = kv.get(key);
        if (v != null) {
            // NaN doubles as "absent". A keyed value that does not parse, including the literal
            // "NaN", falls through to the positional slot and then to the default. Keyed values
            // win over positional ones.
            float parsed = parseFloat(v, Float.NaN);
            if (!Float.isNaN(parsed)) {
                return parsed;
            }
        }
        if (posIndex >= 0 && posIndex < pos.size()) {
            float parsed = parseFloat(pos.get(posIndex), Float.NaN);
            if (!Float.isNaN(parsed)) {
                return parsed;
            }
        }
        return dflt;
    }

    /**
     * Parse {@code '#RRGGBB'} or {@code '#RGB'} (case/{@code '#'} optional).
     *
     * @return the {@code 0xRRGGBB} value, or {@code fallback} if unparseable.
     */
    public static int parseColor(String token, int fallback) {
        if (token == null) {
            return fallback;
        }
        String s = token.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() == 3) { // #RGB → #RRGGBB
            // For example, "#f0a" expands to "ff00aa".
            s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        }
        if (s.length() != 6) {
            return fallback;
        }
        try {
            return Integer.parseInt(s, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float parseFloat(String token, float fallback) {
        try {
            return Float.parseFloat(token);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float clamp(float v, float lo, float hi) {
        // NaN maps to the lower bound instead of propagating into the animation maths.
        return Float.isNaN(v) ? lo : Mth.m_14036_(v, lo, hi);
    }

    private static float clampSpeed(float v) {
        // The 0.05 floor keeps speed-driven animations from freezing at 0.
        return clamp(v, 0.05f, 8f);
    }
}
