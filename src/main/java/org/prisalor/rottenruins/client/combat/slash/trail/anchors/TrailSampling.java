package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class TrailSampling {
    private TrailSampling() {}

    /** Choose enough affine slices from both travel and visible ribbon motion. */
    public static int steps(Matrix4f old, Matrix4f current, List<Vector3f> anchors, double rotation, int minimum) {
        float travel = 0f;
        for (Vector3f anchor : anchors) {
            // Anchors are in pixels. Dividing by 16 gives model units before transforming.
            Vector3f pixels = new Vector3f(anchor).div(16f);
            travel = Math.max(travel, old.transformPosition(new Vector3f(pixels)).distance(current.transformPosition(pixels)));
        }
        // One slice per 0.075 of the largest anchor travel, or rotation×minimum if larger, clamped
        // to 1..32. Example: travel 0.3 gives 4.
        return Math.max(1, Math.min(32,
            (int)Math.ceil(Math.max(rotation * minimum, travel / 0.075))));
    }

    /** Fade only the temporal ends of the swept volume, not its along-blade ends. */
    public static float edgeFade(double time, double first, double last) {
        double duration = last - first;
        if (duration < 1.0E-6) return 0f;
        float s = (float)Math.max(0.0, Math.min(1.0, (time - first) / duration));
        // Fades in over the first 14% of the span and out over the last 8%.
        float entry = Math.min(1f, s / 0.14f), exit = Math.min(1f, (1f - s) / 0.08f);
        return entry * entry * (3f - 2f * entry) * exit * exit * (3f - 2f * exit);
    }
}
