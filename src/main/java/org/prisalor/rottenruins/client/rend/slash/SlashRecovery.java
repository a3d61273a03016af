package org.prisalor.rottenruins.client.rend.slash;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Eased entry and recovery track for a slash. After the cut the blade moves
 * just outside the view, holds there, lowers below the view, moves under the
 * idle pose and finally lifts back into it.
 *
 * <p>Off-screen positions are derived from the projection matrix so the blade
 * enters and exits just outside the player's view.
 */
public final class SlashRecovery {

    /** Normalised progress boundaries between the recovery phases. */
    public static final float EXIT_END = SlashTimeline.recoveryBoundary(SlashTimeline.EXIT_TICKS);
    /**
     * Arguments are running tick totals of SlashTimeline's segments: 1.8, then + 1.6 = 3.4, + 1.2
     * = 4.6, + 1.2 = 5.8; the remaining 5.2 ticks are the lift. EXIT_END is 0.62 + 0.38 * 1.8 / 11
     * ≈ 0.682.
     */
    public static final float HOLD_END = SlashTimeline.recoveryBoundary(
            SlashTimeline.EXIT_TICKS + SlashTimeline.HOLD_TICKS);
    public static final float LOWER_END = SlashTimeline.recoveryBoundary(
            SlashTimeline.EXIT_TICKS + SlashTimeline.HOLD_TICKS + SlashTimeline.LOWER_TICKS);
    public static final float LIFT_START = SlashTimeline.recoveryBoundary(SlashTimeline.EXIT_TICKS
            + SlashTimeline.HOLD_TICKS + SlashTimeline.LOWER_TICKS + SlashTimeline.TRANSFER_TICKS);

    /** Grip position and blade rotation for one frame. */
    public record Frame(Vector3f grip, Quaternionf rotation) {}

    private SlashRecovery() {}

    /**
     * The blade slides from off-screen to startGrip over progress 0 to 0.32, then stays at
     * startGrip. Rotation is fixed throughout.
     */
    public static Frame entry(float progress, Vector3f startGrip, Quaternionf rotation,
                              float bladeLength, Matrix4f projection) {
        // Depth is at least 0.85 and grows with the blade: a 0.5 blade gives max(0.85, 1.25) =
        // 1.25.
        float exitZ = Math.max(0.85F, bladeLength * 2.0F + 0.25F);
        // At depth d a perspective view shows |x| < d / m00, so this puts the blade's far end past
        // the side edge, plus the blade length and a 0.15 margin. With m00 = 1 and bladeLength
        // 0.5: 0.5 + 1.75 + 0.15 = 2.4.
        Vector3f exit = new Vector3f(Math.copySign(
                bladeLength + (exitZ + bladeLength) / Math.abs(projection.m00()) + 0.15F,
                startGrip.x), startGrip.y, -exitZ);
        // A grip above 0.2 enters from beyond the top edge instead, and x keeps its off-screen
        // value.
        if (startGrip.y > 0.2F) {
            exit.y = bladeLength + (exitZ + bladeLength) / Math.abs(projection.m11()) + 0.15F;
        }
        return blend(exit, startGrip, rotation, rotation, smooth(progress, 0.0F, 0.32F));
    }

    /**
     * Sample the recovery track. {@code cutGrip} is the outgoing cut position;
     * {@code idleGrip} and {@code idleRotation} are the pose the blade returns to.
     */
    public static Frame sample(float progress, Vector3f cutGrip, Quaternionf cutRotation,
                               Vector3f idleGrip, Quaternionf idleRotation,
                               float bladeLength, Matrix4f projection) {
        float exitZ = Math.max(0.85F, bladeLength * 2.0F + 0.25F);
        float xScale = Math.abs(projection.m00());
        float yScale = Math.abs(projection.m11());
        // x lies just past the side edge and y just past the bottom edge, both measured at depth
        // exitZ + bladeLength.
        float x = bladeLength + (exitZ + bladeLength) / xScale + 0.15F;
        float y = -bladeLength - (exitZ + bladeLength) / yScale - 0.15F;
        Vector3f exit;
        // A low cut is pushed outward along its own direction. k is the larger factor needed to
        // clear both the side and the bottom edge, and never below 1. The 0.0001 floor keeps a cut
        // at x = 0 from dividing by zero.
        if (cutGrip.y < -0.2F) {
            float k = Math.max(1.0F, Math.max(x / Math.max(0.0001F, Math.abs(cutGrip.x)),
                    -y / Math.abs(cutGrip.y)));
            exit = new Vector3f(cutGrip.x * k, cutGrip.y * k, cutGrip.z);
        } else {
            exit = new Vector3f(Math.copySign(x, cutGrip.x), cutGrip.y, cutGrip.z);
        }
        // Keeps the exit x, sits at or below the bottom edge, and moves to the exit depth.
        Vector3f submerged = new Vector3f(exit.x, Math.min(exit.y, y), -exitZ);
        float idleY = idleGrip.y - 0.2F;
        float idleDepth = Math.abs(idleGrip.z) + bladeLength;
        // The lift starts at least 0.2 below the idle grip and also below the bottom edge at the
        // idle depth, so the blade rises into view.
        Vector3f entry = new Vector3f(idleGrip.x, Math.min(idleY,
                -bladeLength - idleDepth / yScale - 0.15F), idleGrip.z);

        // Below 0.62 the exit blend is still 0, so the cut grip is returned unchanged.
        if (progress < EXIT_END) {
            return blend(cutGrip, exit, cutRotation, cutRotation,
                    smooth(progress, 0.62F, EXIT_END));
        } else if (progress < HOLD_END) {
            return new Frame(new Vector3f(exit), new Quaternionf(cutRotation));
        } else if (progress < LOWER_END) {
            // Only this phase turns the blade from the cut rotation to the idle rotation.
            return blend(exit, submerged, cutRotation, idleRotation,
                    smooth(progress, HOLD_END, LOWER_END));
        } else if (progress < LIFT_START) {
            return blend(submerged, entry, idleRotation, idleRotation,
                    smooth(progress, LOWER_END, LIFT_START));
        } else {
            return blend(entry, idleGrip, idleRotation, idleRotation,
                    smooth(progress, LIFT_START, 1.0F));
        }
    }

    /**
     * Inputs are copied first because JOML lerp and slerp overwrite the receiver.
     */
    private static Frame blend(Vector3f fromGrip, Vector3f toGrip, Quaternionf fromRotation,
                               Quaternionf toRotation, float raw) {
        return new Frame(new Vector3f(fromGrip).lerp(toGrip, raw),
                new Quaternionf(fromRotation).slerp(toRotation, raw));
    }

    /**
     * Smoothstep on the clamped fraction; end must exceed start. The zero slope at both ends keeps
     * phase joins smooth. A fraction of 0.25 gives 0.15625.
     */
    private static float smooth(float progress, float start, float end) {
        float raw = Math.max(0.0F, Math.min(1.0F, (progress - start) / (end - start)));
        return raw * raw * (3.0F - 2.0F * raw);
    }
}
