package org.prisalor.rottenruins.client.rend.slash;

/**
 * Shared tick timeline of a slash: the cut followed by its recovery.
 */
public final class SlashTimeline {

    /** Recovery segment lengths and their total, in ticks. */
    public static final float EXIT_TICKS = 1.8F;
    public static final float HOLD_TICKS = 1.6F;
    public static final float LOWER_TICKS = 1.2F;
    public static final float TRANSFER_TICKS = 1.2F;
    public static final float LIFT_TICKS = 5.2F;
    /**
     * Must equal the sum of the segments above, 1.8 + 1.6 + 1.2 + 1.2 + 5.2, because progress and
     * recoveryBoundary both divide by it.
     */
    public static final float RECOVERY_TICKS = 11.0F;
    /** Normalised start of recovery inside the slash. */
    private static final float RECOVERY_START = 0.62F;

    private SlashTimeline() {}

    /**
     * Map elapsed ticks to a normalised progress. The cut advances over the
     * first 62 percent, then the recovery occupies the remaining 38 percent.
     * The result is clamped to 1.
     */
    public static float progress(float elapsedTicks, int nativeSwingTicks) {
        // A swing length of zero or less counts as 1 tick, so the division below never hits zero.
        float cutting = Math.max(1, nativeSwingTicks);
        if (elapsedTicks <= RECOVERY_START * cutting) {
            return Math.max(0.0F, elapsedTicks) / cutting;
        }
        // Recovery always lasts 11 ticks, whatever the swing length. With a 6-tick swing the cut
        // ends at 3.72 ticks (progress 0.62), and progress reaches 1 at 14.72.
        float recovering = RECOVERY_START + (1.0F - RECOVERY_START)
                * (elapsedTicks - RECOVERY_START * cutting) / RECOVERY_TICKS;
        return Math.min(1.0F, recovering);
    }

    /**
     * Converts ticks into recovery to normalised progress on the same scale as progress().
     */
    public static float recoveryBoundary(float ticksIntoRecovery) {
        return RECOVERY_START + (1.0F - RECOVERY_START) * ticksIntoRecovery / RECOVERY_TICKS;
    }
}
