/*
 * A plain field holder that AutoConfig serializes to and from JSON. Each public field is one
 * config entry, and its initializer is the default written when no file exists. Nothing in this
 * class checks ranges, so any value loaded from the JSON is passed on unchanged.
 */
package org.prisalor.rottenruins.config.data;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

/**
 * 模组配置，写在 config/rotten_ruins.json。默认值与各处读取时的兜底值一致。
 */
@Config(name = "rotten_ruins")
public class SplendidingConfig implements ConfigData {
    /** 潜能合成的基础耗时（刻），配方未写 outputtime 时使用。 */
    public int potentialCraftingBaseTimeTicks = 200;
    /** 平均每多少个区块出一个高潜能区块。 */
    public int highPotentialChunkRarity = 64;
    /** 只让剑类物品触发挥砍动画。 */
    public boolean itemOnlySwordSlashes = true;

    /**
     * The fields from here on fall into groups by name prefix: text effects, story text, crack,
     * flame and arc. Each group is read elsewhere, and this class only supplies their defaults.
     */
    public boolean textEffectsEnabled = true;
    public boolean textEffectsFontHooksEnabled = true;
    public float textEffectIntensity = 1.0F;
    public float textEffectSpeed = 1.0F;
    public boolean textEffectUseGameTime = false;
    public int textEffectMaxAnimatedGlyphs = 512;

    public float storyTextEntrySpeed = 10.0F;
    /**
     * A non-round default such as 16.67F is stored exactly as written in the JSON, with no
     * rounding applied here.
     */
    public float storyTextExitSpeed = 16.67F;
    public boolean storyTextShadow = true;

    /**
     * Every crack and flame value is an unbounded float. A zero or negative value loaded from the
     * file reaches its readers unchanged.
     */
    public float crackScale = 14.0F;
    public float crackLinePx = 2.0F;
    public float crackGlow = 0.55F;
    public float crackGlowWidth = 3.5F;
    public float crackReach = 0.55F;
    public float crackProgress = 1.0F;

    public boolean flameEnabled = true;
    public float flameRise = 0.3F;
    public float flameBuoyancy = 0.55F;
    public float flameTurbulence = 0.55F;
    public float flameInject = 0.55F;
    public float flameCooling = 2.1F;
    public float flameSmokeYield = 0.35F;
    public float flameGain = 2.2F;
    public float flameTempScale = 0.85F;
    public float flameSmokeDarken = 0.45F;
    public float flameSparkle = 0.55F;

    /**
     * The arc tuning fields follow the same rule: the defaults are plain constants, and there is
     * no lower or upper bound.
     */
    public float arcScale = 26.0F;
    public float arcLinePx = 2.5F;
    public float arcThreshold = 0.5F;
    public float arcGain = 2.0F;
    public float arcSpeed = 1.6F;
    public float arcBandScale = 0.6F;
    public float arcSub = 0.12F;
    public float arcAniso = 1.0F;
    public float arcTonemap = 1.0F;
    /**
     * This is an int rather than a boolean, so it can hold more than two values; 0 is the default.
     */
    public int arcDebugView = 0;
}
