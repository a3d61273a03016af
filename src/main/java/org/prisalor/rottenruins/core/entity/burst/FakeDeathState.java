/*
 * Runs a fake-death countdown. Without clientSide, progress comes from remainingTicks, which
 * `start` sets and `tick` lowers. With clientSide, progress comes from the game time recorded by
 * `onClientStateChanged`. Both feed BurstMath.progress.
 */
package org.prisalor.rottenruins.core.entity.burst;

import java.util.function.IntSupplier;

public final class FakeDeathState {
    private int remainingTicks;
    private long clientStartTime = -1L;

    public static boolean canStart(boolean enabled, boolean alreadyDying, int chance,
            IntSupplier roll) {
        if (!enabled || alreadyDying) {
            return false;
        }
        // chance at or below 0 always starts without calling roll; otherwise the roll must fall
        // below chance.
        return chance <= 0 || roll.getAsInt() < chance;
    }

    public void start(int duration) {
        remainingTicks = duration;
    }

    public boolean tick() {
        if (remainingTicks <= 0) {
            return false;
        }
        // true only on the tick the count reaches 0: start(3) then yields false, false, true, and
        // false from then on.
        return --remainingTicks == 0;
    }

    public int remainingTicks() {
        return remainingTicks;
    }

    public void restoreRemainingTicks(int ticks) {
        remainingTicks = ticks;
    }

    public void onClientStateChanged(boolean dying, long gameTime) {
        clientStartTime = dying ? gameTime : -1L;
    }

    public float progress(boolean clientSide, long gameTime, int deathDuration,
            int scaleDuration, float partialTick) {
        // A zero or negative scaleDuration means fully grown; the client reports 0 until it has
        // seen a start time.
        if (scaleDuration <= 0) {
            return 1f;
        }
        float elapsed;
        if (clientSide) {
            if (clientStartTime < 0L) {
                return 0f;
            }
            elapsed = (gameTime - clientStartTime) + partialTick;
        } else {
            // This assumes deathDuration equals the value given to start, so elapsed begins at 0.
            elapsed = (deathDuration - remainingTicks) + partialTick;
        }
        return BurstMath.progress(elapsed, scaleDuration);
    }
}
