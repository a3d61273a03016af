package org.prisalor.rottenruins.api.text;

/**
 * Chat 分节符文本特效（{@code §[rrs:effect:params] ... §[/]}）的 effect id、命名空间与
 * 缺省参数常量。{@link TextEffectText} 用它们拼标记。
 */
public final class TextEffectIds {
    /** 命名空间串；形成 {@code <NAMESPACE>:<effect>} 全名。 */
    public static final String NAMESPACE = "rrs";
    /** 标记前缀：{@code §[rrs:}（6 字符）。 */
    public static final String OPEN_PREFIX = "§[rrs:";
    /** 关闭标记：{@code §[/]}（4 字符）。 */
    public static final String CLOSE_ALL = "§[/]";
    /** RRS 命名空间下的 reset 标记：{@code §[rrs:reset]}。 */
    public static final String RESET_ALL = "§[rrs:reset]";

    // ————————————————— effect id 常量 —————————————————
    /** 渐变：{@code grad:#RRGGBB:#RRGGBB[:speed=f]} 若 {@code speed > 0} 则沿文本流动。 */
    public static final String GRAD = "grad";
    /** 单色：{@code solid:#RRGGBB}。 */
    public static final String SOLID = "solid";
    /** HSV 彩虹：{@code rainbow}。 */
    public static final String RAINBOW = "rainbow";
    /** 颜色脉动：{@code pulse:#RRGGBB:amp=f:speed=f}。 */
    public static final String PULSE = "pulse";
    /** 逐字抖动：{@code shake:amp=f:freq=f}。 */
    public static final String SHAKE = "shake";
    /** 垂直波浪：{@code wave:amp=f:len=f:speed=f}。 */
    public static final String WAVE = "wave";
    /** 故障效果：{@code glitch:amp=f:rate=f:prob=f}。 */
    public static final String GLITCH = "glitch";
    /** 重置：{@code reset}。 */
    public static final String RESET = "reset";

    // ————————————————— 默认参数值 —————————————————
    public static final int   DEFAULT_GRAD_FROM      = 0x6FBF4A; // 绿
    /**
     * Endpoints are 0xRRGGBB. The /rrsfx help example passes these same two literals to the
     * gradient builder.
     */
    public static final int   DEFAULT_GRAD_TO        = 0x8B1E2D; // 暗红
    /**
     * Same 0xRRGGBB form; TextEffectText.hex writes this one as "#E8E4D8".
     */
    public static final int   DEFAULT_PALE           = 0xE8E4D8; // 苍白
    public static final float DEFAULT_RAINBOW_SPEED = 1.0f;
    /**
     * Saturation and value for the HSV rainbow. At 0.72 the colors are less saturated than at 1.0.
     */
    public static final float DEFAULT_RAINBOW_SAT   = 0.72f;
    public static final float DEFAULT_RAINBOW_VAL   = 1.0f;
    public static final float DEFAULT_PULSE_AMP     = 0.35f;
    public static final float DEFAULT_PULSE_SPEED   = 1.0f;
    /**
     * These match the amp 1 and freq 2 in the help example, which fmt writes as "1" and "2".
     */
    public static final float DEFAULT_SHAKE_AMP     = 1.0f;
    public static final float DEFAULT_SHAKE_FREQ    = 2.0f;
    public static final float DEFAULT_WAVE_AMP      = 1.2f;
    public static final float DEFAULT_WAVE_LEN      = 12.0f;
    public static final float DEFAULT_WAVE_SPEED    = 1.0f;
    public static final float DEFAULT_GLITCH_AMP    = 2.5f;
    public static final float DEFAULT_GLITCH_RATE   = 12.0f;
    /**
     * Not a whole number, so fmt writes it with two decimals as "0.10".
     */
    public static final float DEFAULT_GLITCH_PROB   = 0.10f;

    /**
     * 单个 {@code §[rrs:effect:params]} 标记允许的最大字符数。
     */
    public static final int MAX_MARKER_LENGTH = 256;

    /**
     * Holds constants only and is never instantiated.
     */
    private TextEffectIds() {}
}
