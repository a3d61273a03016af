package org.prisalor.rottenruins.client.story;

/**
 * Pure motion curve for one glyph: a small entrance pop, then on exit a jump
 * under weak gravity that fades out near the end of the flight.
 */
public final class StoryGlyphMotion {
    public static final int ENTRY_TICKS = 6;
    public static final float EXIT_STAGGER_TICKS = 1.2F;
    public static final int EXIT_FLIGHT_TICKS = 40;
    public static final int EXIT_FADE_START = 24;
    public static final float GRAVITY = 0.20F;
    public static final float JUMP_VELOCITY = -2.20F;
    private StoryGlyphMotion() {}

    /** Offsets are in GUI pixels; positive y is downward. */
    public record Pose(float scale, float x, float y, float rotation, float dissolve) {}

    public static Pose sample(float entryAge, float exitAge, int index) {
        float t = clamp(entryAge / ENTRY_TICKS);
        // Smoothstep ease. Scale is 1.2 at entryAge 0 and settles to 1.0 by ENTRY_TICKS. Negative
        // ages clamp to 1.2.
        float scale = 1F + 0.20F * (1F - t * t * (3F - 2F * t));
        // A negative exitAge means the glyph has not started leaving, so it gets no offset.
        if (exitAge < 0F) return new Pose(scale, 0F, 0F, 0F, 0F);

        // Age is capped so the pose freezes, fully dissolved, after the flight.
        float age = Math.min((float) EXIT_FLIGHT_TICKS, exitAge);
        // Per-index spread in -1..1 for non-negative indices. For example, index 0 gives (11 % 19
        // - 9) / 9 ≈ 0.22.
        float spread = (((index * 37 + 11) % 19) - 9) / 9F;
        float x = spread * 0.18F * age;
        // The glyph rises to its apex at age 11 (y = -12.1), is back at 0 at age 22, and reaches y
        // = 72 at age 40.
        float y = JUMP_VELOCITY * age + 0.5F * GRAVITY * age * age;
        float rotation = spread * 0.015F * age;
        // Dissolve is 0 until age 24 and reaches 1 at age 40.
        float dissolve = clamp((age - EXIT_FADE_START) / (float) (EXIT_FLIGHT_TICKS - EXIT_FADE_START));
        return new Pose(scale, x, y, rotation, dissolve);
    }

    /** Linear light dimming by dissolve progress. */
    public static int packedLight(float dissolve) {
        // The low bits hold the rounded dissolve × 32767. For example, dissolve 0.5 gives
        // 0x00F00000 | 16384.
        return 0x00F00000 | Math.round(clamp(dissolve) * 32767F);
    }

    private static float clamp(float value) {
        return Math.max(0F, Math.min(1F, value));
    }
}
