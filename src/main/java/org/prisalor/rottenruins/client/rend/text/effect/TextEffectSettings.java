/*
 * Supplies the text effect options (on/off switch, font hooks, intensity, speed, time source and
 * animated-glyph cap) by reading the live config holder each time a getter is called. When the
 * holder is missing or reading it throws, each getter returns a built-in default instead. A
 * runtime override can force the on/off switch regardless of config, and numeric values are
 * bounded before they are returned.
 */
package org.prisalor.rottenruins.client.rend.text.effect;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.prisalor.rottenruins.config.ConfigHelper;
import org.prisalor.rottenruins.config.data.SplendidingConfig;

/** Text effect settings read from the config, with safe defaults when no config is loaded. */
@OnlyIn(Dist.CLIENT)
public final class TextEffectSettings
{
    /**
     * Null means "follow the config"; volatile so a value set on one thread is seen by render code
     * on another.
     */
    private static volatile Boolean runtimeOverride = null;

    private TextEffectSettings()
    {
    }

    private static SplendidingConfig cfg()
    {
        // Any throwable while fetching the config is swallowed and treated as "no config", so
        // callers never see an exception and fall back to defaults.
        try
        {
            if (ConfigHelper.configHolder == null) return null;
            return ConfigHelper.configHolder.get();
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    public static boolean enabled()
    {
        // Read once into a local so the null check and the returned value come from the same
        // snapshot of the volatile field.
        Boolean override = runtimeOverride;
        if (override != null) return override;
        SplendidingConfig cfg = cfg();
        // Without a loaded config, effects count as enabled.
        return cfg == null || cfg.textEffectsEnabled;
    }

    /** Reads runtime state only. */
    public static boolean runtimeEnabled()
    {
        // Same result as enabled(), so it falls back to the config whenever no override has been
        // set.
        return enabled();
    }

    public static void setRuntimeEnabled(boolean enabled)
    {
        // The parameter is a primitive boolean, so this method cannot put the override back to
        // null.
        runtimeOverride = enabled;
    }

    public static boolean hooksEnabled()
    {
        SplendidingConfig cfg = cfg();
        // Unlike enabled(), this ignores the runtime override.
        return cfg == null || cfg.textEffectsFontHooksEnabled;
    }

    public static float intensity()
    {
        SplendidingConfig cfg = cfg();
        float value = cfg == null ? 1.0F : cfg.textEffectIntensity;
        // NaN becomes the minimum, 0; other values are passed on with the 0 to 2 range.
        return clamp(value, 0.0F, 2.0F);
    }

    public static float speed()
    {
        SplendidingConfig cfg = cfg();
        float value = cfg == null ? 1.0F : cfg.textEffectSpeed;
        return clamp(value, 0.05F, 8.0F);
    }

    public static boolean useGameTime()
    {
        SplendidingConfig cfg = cfg();
        // Defaults to false without a config, unlike the other boolean getters.
        return cfg != null && cfg.textEffectUseGameTime;
    }

    /** Negative config values cannot bypass the cap. */
    public static int maxAnimatedGlyphs()
    {
        SplendidingConfig cfg = cfg();
        // Example: a config value of -5 gives 0, and no config gives 512.
        return cfg == null ? 512 : Math.max(0, cfg.textEffectMaxAnimatedGlyphs);
    }

    private static float clamp(float value, float min, float max)
    {
        if (Float.isNaN(value)) return min;
        return Mth.m_14036_(value, min, max);
    }
}
