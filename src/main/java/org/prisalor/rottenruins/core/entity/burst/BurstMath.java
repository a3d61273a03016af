/*
 * Pure helpers for a growing burst effect measured in ticks. They resolve a duration, count pulses
 * and turn elapsed ticks into 0–1 progress. They map progress to a scale that climbs from 1 to
 * maxScale in equal pulse steps, with optional per-entity jitter.
 */
package org.prisalor.rottenruins.core.entity.burst;

public final class BurstMath {
    private static final float BURST_PULSE_RISE = 0.3f;

    private BurstMath() {
    }

    public static int resolvedDuration(int scaleDuration, int deathDuration) {
        // A positive scaleDuration wins; otherwise deathDuration is used, raised to at least 1.
        return scaleDuration > 0 ? scaleDuration : Math.max(1, deathDuration);
    }

    public static int pulseCount(float rate, int duration) {
        if (rate <= 0f) {
            return 1;
        }
        // rate is per 20 ticks: rate 1.5 over 40 ticks gives 3 pulses; tiny products still give 1.
        return Math.max(1, Math.round(rate * duration / 20f));
    }

    public static float progress(float elapsed, int duration) {
        // A zero or negative duration counts as finished.
        return duration <= 0 ? 1f : clamp(elapsed / duration, 0f, 1f);
    }

    public static float scale(float progress, float maxScaleInput, int pulses,
            float twitch, int entityId, long gameTime) {
        float maxScale = Math.max(1f, maxScaleInput);
        float scale;
        if (progress >= 1f) {
            scale = maxScale;
        } else {
            // Example: progress 0.5, 3 pulses, maxScale 4 gives pulsePos 1.5, index 1, step 1,
            // baseline 2, shape(0.5) ≈ 0.80, scale ≈ 2.80. Each pulse swells up to one step above
            // its baseline and settles back, and the baseline rises one step per pulse.
            float pulsePos = progress * pulses;
            int index = (int) pulsePos;
            // Guards float rounding that could push index to pulses when progress is just below 1.
            if (index >= pulses) {
                scale = maxScale;
            } else {
                float local = pulsePos - index;
                float step = (maxScale - 1f) / pulses;
                float baseline = 1f + step * index;
                scale = baseline + step * burstPulseShape(local);
            }
        }

        if (twitch > 0f) {
            // Mixing entity id with game time gives each entity a different jitter each tick.
            // noise lies in [-1, 1), and its amplitude grows from 0.5x to 1.5x twitch as progress
            // runs 0 to 1.
            long seed = entityId * -4658895280553007687L + gameTime * -7046029254386353131L;
            float noise = burstTwitchNoise(seed) * 2f - 1f;
            scale += noise * twitch * (0.5f + progress);
        }
        return clamp(scale, 1f, maxScale);
    }

    /**
     * Scrambles the seed bits, then scales the top 24 bits by 2^24 into [0, 1).
     */
    private static float burstTwitchNoise(long seed) {
        seed ^= seed >>> 30;
        seed *= -4658895280553007687L;
        seed ^= seed >>> 27;
        seed *= -7723592293110705685L;
        seed ^= seed >>> 31;
        return (seed >>> 40) / 16_777_216f;
    }

    /**
     * 0 at both ends, a smoothstep up to 1 over the first 30% of t, then a smoothstep back down
     * over the rest.
     */
    private static float burstPulseShape(float t) {
        if (t <= 0f || t >= 1f) {
            return 0f;
        }
        if (t < BURST_PULSE_RISE) {
            float x = t / BURST_PULSE_RISE;
            return x * x * (3f - 2f * x);
        }
        float x = (t - BURST_PULSE_RISE) / (1f - BURST_PULSE_RISE);
        return 1f - x * x * (3f - 2f * x);
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
