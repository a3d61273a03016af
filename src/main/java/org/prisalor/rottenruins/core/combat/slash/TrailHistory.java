/*
 * Keeps a time-ordered run of samples, each a list of points with the same count. `append` accepts
 * only finite samples later than the last one. It restarts the run when the point count changes,
 * when the time gap exceeds 2.5, or when any point moves more than maxDistance. `prune` drops
 * samples older than lifetime.
 */
package org.prisalor.rottenruins.core.combat.slash;

import java.util.ArrayList;
import java.util.List;

public final class TrailHistory {
    public record Point(double x, double y, double z) {
        public double distance(Point p) {
            return Math.sqrt((x - p.x) * (x - p.x)
                    + (y - p.y) * (y - p.y)
                    + (z - p.z) * (z - p.z));
        }
    }

    public record Sample(double time, List<Point> points) {
        public Sample {
            // The copy detaches the sample from the caller's list, and List.copyOf rejects null
            // points.
            points = List.copyOf(points);
        }
    }

    private final List<Sample> samples = new ArrayList<>();

    public List<Sample> samples() { return List.copyOf(samples); }
    public void clear() { samples.clear(); }

    public void prune(double now, double lifetime) {
        // A sample aged exactly lifetime is kept.
        samples.removeIf(sample -> now - sample.time > lifetime);
    }

    public boolean append(
            double time,
            List<Point> points,
            double maxDistance,
            int maxSamples
    ) {
        // Fewer than two points or any non-finite coordinate returns false and leaves the buffer
        // untouched.
        if (points.size() < 2 || !Double.isFinite(time)) return false;
        for (Point p : points) {
            if (!Double.isFinite(p.x + p.y + p.z)) return false;
        }
        if (!samples.isEmpty()) {
            Sample last = samples.get(samples.size() - 1);
            // Times within 1e-6 of the last sample count as not later.
            if (time <= last.time + 1.0e-6) {
                return false;
            }
            if (points.size() != last.points.size() || time - last.time > 2.5) {
                clear();
            } else {
                // Points are compared by index, so the order of points must be the same between
                // samples.
                for (int i = 0; i < points.size(); i++) {
                    if (points.get(i).distance(last.points.get(i)) > maxDistance) {
                        clear();
                        break;
                    }
                }
            }
        }
        // After a clear the new sample starts a fresh run; entries beyond maxSamples are then
        // removed oldest first.
        samples.add(new Sample(time, points));
        while (samples.size() > maxSamples) samples.remove(0);
        return true;
    }
}
