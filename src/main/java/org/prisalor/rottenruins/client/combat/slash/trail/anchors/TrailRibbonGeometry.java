/*
 * Turns sampled blade lines, each running from hand (first point) to tip (last point), into denser
 * ribbon cross-sections for a slash trail, plus a smoothstep fade by age. Lines are optionally
 * straightened and rescaled about the tip, then each segment is split into eighths and bowed
 * sideways by a sine bulge. Every point list passed in must be non-empty.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import java.util.ArrayList;
import java.util.List;

import org.prisalor.rottenruins.core.combat.slash.TrailHistory;
import org.joml.Vector3f;

public final class TrailRibbonGeometry {
    private TrailRibbonGeometry() {}

    /**
     * The sideways direction is the blade crossed with the tip's move since prev's last point. A
     * still blade gives zero, so the section stays straight.
     */
    public static List<TrailHistory.Point> section(List<TrailHistory.Point> pts, List<TrailHistory.Point> prev, boolean firstPerson) {
        Vector3f hand = vec(pts.get(0));
        Vector3f tip = vec(pts.get(pts.size() - 1));
        Vector3f motion = new Vector3f(tip).sub(vec(prev.get(prev.size() - 1)));
        Vector3f along = new Vector3f(tip).sub(hand);
        Vector3f right = new Vector3f(along).cross(motion);
        return section(pts, right);
    }

    public static List<List<TrailHistory.Point>> sections(List<TrailHistory.Sample> samples) {
        return sections(samples, 1f, 0.025f);
    }

    public static List<List<TrailHistory.Point>> sections(List<TrailHistory.Sample> samples, float rollScale, float curveScale) { return sections(samples, rollScale, curveScale, 0f); }
    public static List<List<TrailHistory.Point>> sections(List<TrailHistory.Sample> samples, float rollScale, float curveScale, float rollStability) {
        List<List<TrailHistory.Point>> out = new ArrayList<>();
        Vector3f lineDir = new Vector3f(), right = new Vector3f();
        // Sums unit blade directions into lineDir. Into right it sums the blade crossed with the
        // tip's sweep from the previous to the next sample, clamped at the ends, flipping each
        // term to match the running sum so opposite turns don't cancel.
        for (int k = 0; k < samples.size(); k++) {
            List<TrailHistory.Point> pts = samples.get(k).points();
            Vector3f along = vec(pts.get(pts.size()-1)).sub(vec(pts.get(0)));
            if (along.lengthSquared() > 1.0E-10f) lineDir.add(new Vector3f(along).normalize());
            List<TrailHistory.Point> before = samples.get(Math.max(0, k-1)).points(), after = samples.get(Math.min(samples.size()-1, k+1)).points();
            Vector3f sweep = vec(after.get(after.size()-1)).sub(vec(before.get(before.size()-1)));
            Vector3f side = new Vector3f(along).cross(sweep);
            if (side.dot(right) < 0f) side.negate();
            right.add(side);
        }
        if (lineDir.lengthSquared() > 1.0E-10f) lineDir.normalize();
        if (right.lengthSquared() > 1.0E-10f) right.normalize();
        for (int k = 0; k < samples.size(); k++) {
            List<TrailHistory.Point> pts = samples.get(k).points();
            List<TrailHistory.Point> adjusted = new ArrayList<>();
            Vector3f tip = vec(pts.get(pts.size()-1));
            float bladeLength = tip.distance(vec(pts.get(0)));
            Vector3f stableDir = new Vector3f();
            // Blade direction is smoothed over neighbours, with this sample weighted 2 and each
            // neighbour 1. If all are degenerate it falls back to lineDir.
            for (int neighbour = Math.max(0, k-1); neighbour <= Math.min(samples.size()-1, k+1); neighbour++) {
                List<TrailHistory.Point> neighbourPts = samples.get(neighbour).points();
                Vector3f neighbourDir = vec(neighbourPts.get(neighbourPts.size()-1)).sub(vec(neighbourPts.get(0)));
                if (neighbourDir.lengthSquared() > 1.0E-10f) stableDir.add(neighbourDir.normalize().mul(neighbour == k ? 2f : 1f));
            }
            if (stableDir.lengthSquared() > 1.0E-10f) stableDir.normalize(); else stableDir.set(lineDir);
            // The tip never moves, and with rollScale 1 and rollStability 0 nothing does.
            // Otherwise each point's offset from the tip blends toward a straight line along
            // stableDir, then scales. With 3 points, length 2 and stability 1, the points go to
            // tip-2*stableDir and tip-stableDir.
            for (int j = 0; j < pts.size(); j++) if (j == pts.size() - 1 || (rollScale == 1f && rollStability == 0f)) adjusted.add(pts.get(j)); else {
                Vector3f offset = vec(pts.get(j)).sub(tip);
                Vector3f linear = new Vector3f(stableDir).mul(-bladeLength * (1f - (float)j / (pts.size()-1)));
                offset.lerp(linear, rollStability).mul(rollScale).add(tip);
                adjusted.add(new TrailHistory.Point(offset.x, offset.y, offset.z));
            }
            out.add(section(adjusted, right, curveScale));
        }
        return out;
    }

    private static List<TrailHistory.Point> section(List<TrailHistory.Point> pts, Vector3f right) { return section(pts, right, .025f); }
    /**
     * Returns 8*(n-1)+1 points: each original point, then 7 lerps at t=1/8..7/8, each shifted by
     * curveScale*sin(pi*(k+t)/(n-1)). With 2 points, the middle one at t=0.5 sits a full
     * curveScale off the line.
     */
    private static List<TrailHistory.Point> section(List<TrailHistory.Point> pts, Vector3f right, float curveScale) {
        float scale = right.lengthSquared() < 1.0E-10f ? 0f : curveScale;
        Vector3f side = new Vector3f(right);
        if (side.lengthSquared() < 1.0E-10f) side.set(1f, 0f, 0f); else side.normalize();
        List<TrailHistory.Point> out = new ArrayList<>();
        for (int k = 0; k < pts.size() - 1; k++) {
            for (int j = 0; j < 8; j++) {
                if (j == 0) out.add(pts.get(k)); else {
                    float t = j / 8f;
                    Vector3f p = vec(pts.get(k)).lerp(vec(pts.get(k + 1)), t);
                    p.fma(scale * (float)Math.sin(((k + t) / (pts.size() - 1)) * Math.PI), side);
                    out.add(new TrailHistory.Point(p.x, p.y, p.z));
                }
            }
        }
        out.add(pts.get(pts.size() - 1));
        return out;
    }

    /**
     * Smoothstep of the life left: age 0 gives 1, half the lifetime gives 0.5, and age at or past
     * the lifetime gives 0.
     */
    public static float fade(double age, double lifetime) {
        float t = (float)Math.max(0.0, Math.min(1.0, 1.0 - age / lifetime));
        return t * t * (3f - 2f * t);
    }

    private static Vector3f vec(TrailHistory.Point p) { return new Vector3f((float)p.x(), (float)p.y(), (float)p.z()); }
}
