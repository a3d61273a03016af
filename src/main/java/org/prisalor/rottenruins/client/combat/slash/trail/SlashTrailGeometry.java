package org.prisalor.rottenruins.client.combat.slash.trail;

import org.joml.Vector3f;

public final class SlashTrailGeometry {
    public record Frame(Vector3f forward, Vector3f cutDirection) {}

    private SlashTrailGeometry() {}

    public static Frame frame(Vector3f forward, Vector3f cutDirection) {
        // Both inputs are copied before normalising, so the caller's vectors are left unchanged.
        return new Frame(new Vector3f(forward).normalize(), new Vector3f(cutDirection).normalize());
    }

    /** Returns a point offset along forward by the cosine and along the cut
     * direction by the sine of the angle, at the clamped radius. */
    public static Vector3f point(Frame frame, double angle, float radius, float crossWidth) {
        float radial = Math.max(0.0F, radius + crossWidth);
        // The 0.25 shift along forward applies at every angle, so angle 0 with radial 1 gives 1.25
        // along forward and 0 along the cut.
        return new Vector3f(frame.forward).mul(0.25F + radial * (float) Math.cos(angle))
                .fma(radial * (float) Math.sin(angle), frame.cutDirection);
    }
}
