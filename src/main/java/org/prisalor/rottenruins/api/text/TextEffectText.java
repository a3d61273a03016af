/*
 * Builds chat section-sign effect markers as plain strings. Each builder joins an effect id from
 * TextEffectIds with colon-separated parameters and wraps them with open. It then appends the text
 * and ends with the shared close marker. Colours go through hex and floats through fmt, so the
 * output is the same in every default locale.
 */
package org.prisalor.rottenruins.api.text;

import java.util.Locale;

/**
 * 拼接 chat 分节符文本特效标记的辅助类。每个 builder 都包同一对
 * {@link #open(String)}…{@link #close()}。
 *
 * <p>builder 只负责组装 {@code §[rrs:effect:params] ... §[/]} 字符串。
 */
public final class TextEffectText {

    private TextEffectText() {}

    /** 把 RGB 整数格式化成 {@code "#RRGGBB"} 形式（六位大写）。 */
    public static String hex(int rgb) {
        // Masking with 0xFFFFFF drops any alpha byte, so 0xFF6FBF4A formats as #6FBF4A.
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }

    public static String open(String effectAndParams) {
        // For example, open("rainbow") yields §[rrs:rainbow].
        return TextEffectIds.OPEN_PREFIX + effectAndParams + "]";
    }

    public static String close() {
        return TextEffectIds.CLOSE_ALL;
    }

    public static String reset() {
        return TextEffectIds.RESET_ALL;
    }

    /** 渐变：{@code grad:#from:#to}，默认静态（无 speed 流动）。 */
    public static String gradient(String text, int fromRgb, int toRgb) {
        return gradient(text, fromRgb, toRgb, 0.0f);
    }

    /** @param speed 渐变沿文本流动的速度；{@code 0} 为静态渐变。 */
    public static String gradient(String text, int fromRgb, int toRgb, float speed) {
        String params = TextEffectIds.GRAD + ":" + hex(fromRgb) + ":" + hex(toRgb);
        // The speed parameter is appended only when strictly positive, so a zero or negative speed
        // both produce a static gradient marker.
        if (speed > 0.0f) params += ":speed=" + fmt(speed);
        return open(params) + text + close();
    }

    public static String solid(String text, int rgb) {
        return open(TextEffectIds.SOLID + ":" + hex(rgb)) + text + close();
    }

    public static String rainbow(String text) {
        return open(TextEffectIds.RAINBOW) + text + close();
    }

    public static String pulse(String text, int rgb, float amp, float speed) {
        return open(TextEffectIds.PULSE + ":" + hex(rgb)
                + ":amp=" + fmt(amp) + ":speed=" + fmt(speed)) + text + close();
    }

    public static String shake(String text, float amp, float freq) {
        return open(TextEffectIds.SHAKE + ":amp=" + fmt(amp) + ":freq=" + fmt(freq)) + text + close();
    }

    public static String wave(String text, float amp, float len, float speed) {
        return open(TextEffectIds.WAVE + ":amp=" + fmt(amp) + ":len=" + fmt(len) + ":speed=" + fmt(speed)) + text + close();
    }

    public static String glitch(String text, float amp, float rate, float prob) {
        return open(TextEffectIds.GLITCH + ":amp=" + fmt(amp) + ":rate=" + fmt(rate) + ":prob=" + fmt(prob)) + text + close();
    }

    private static String fmt(float v) {
        // Whole values print without decimals, so 2.0f becomes 2. Other values round to two places
        // in the ROOT locale, so 1.25f stays 1.25 and 0.333f becomes 0.33.
        if (v == Math.round(v)) return Integer.toString((int) v);
        return String.format(Locale.ROOT, "%.2f", v);
    }
}
