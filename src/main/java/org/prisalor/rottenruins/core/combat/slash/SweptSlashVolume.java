/*
 * Models an arc-shaped slash as a union of thin convex prisms, one per slice of at most 5 degrees,
 * and tests axis-aligned boxes against them with the separating axis theorem. The constructor does
 * all the geometry once: for each slice it builds eight vertices and stores every usable axis
 * together with the slice's projected interval on it. `intersects` then only projects the box on
 * those stored axes. Vertices are placed around the origin, so box centres must be given relative
 * to the sweep's pivot.
 */
package org.prisalor.rottenruins.core.combat.slash;

import java.util.ArrayList;
import java.util.List;

public final class SweptSlashVolume {
    /**
     * Immutable 3D vector; every operation returns a new instance.
     */
    public record Vec(double x, double y, double z) {
        public Vec add(Vec v) { return new Vec(x + v.x, y + v.y, z + v.z); }
        public Vec mul(double s) { return new Vec(x * s, y * s, z * s); }
        public double dot(Vec v) { return x * v.x + y * v.y + z * v.z; }
        public Vec cross(Vec v) {
            return new Vec(
                    y * v.z - z * v.y,
                    z * v.x - x * v.z,
                    x * v.y - y * v.x
            );
        }
    }

    /**
     * Half sizes of zero are accepted, giving a flat or point box; only negative ones are
     * rejected.
     */
    public record Box(Vec center, Vec halfSize) {
        public Box {
            if (halfSize.x < 0.0 || halfSize.y < 0.0 || halfSize.z < 0.0) {
                throw new IllegalArgumentException("Negative box size");
            }
        }
    }

    /**
     * Unit direction plus the minimum and maximum of the slice's eight vertices projected on it.
     */
    private record Axis(Vec vector, double low, double high) {
    }

    private record Prism(List<Axis> axes) {
    }

    /**
     * World axes serve as the box face normals and are also crossed with prism edges to get the
     * edge-edge axes.
     */
    private static final Vec[] BOX_AXES = {
            new Vec(1.0, 0.0, 0.0),
            new Vec(0.0, 1.0, 0.0),
            new Vec(0.0, 0.0, 1.0)
    };

    private final List<Prism> slices = new ArrayList<>();

    public SweptSlashVolume(
            Vec forward,
            Vec direction,
            double reach,
            double innerReach,
            double arcDegrees,
            double halfThickness
    ) {
        // forward and direction must be unit length and perpendicular within 1e-6, and reach must
        // exceed innerReach, which is at least 0. Summing the four scalars lets one finiteness
        // check catch a NaN or infinity in any of them.
        if (!Double.isFinite(reach + innerReach + arcDegrees + halfThickness)
                || reach <= 0.0
                || innerReach < 0.0
                || innerReach >= reach
                || arcDegrees <= 0.0
                || arcDegrees > 360.0
                || halfThickness <= 0.0
                || Math.abs(forward.dot(forward) - 1.0) > 1.0e-6
                || Math.abs(direction.dot(direction) - 1.0) > 1.0e-6
                || Math.abs(forward.dot(direction)) > 1.0e-6) {
            throw new IllegalArgumentException("Invalid slash volume");
        }
        // Unit length because forward and direction are orthonormal; the thickness extends both
        // ways along it.
        Vec normal = forward.cross(direction);
        // One slice per started 5 degrees: 90 gives 18 slices, and 7 gives 2 slices of 3.5 degrees
        // each.
        int segments = Math.max(1, (int) Math.ceil(arcDegrees / 5.0));
        for (int i = 0; i < segments; i++) {
            // Slices cover the arc symmetrically about forward: with arc 90 and 18 segments, slice
            // 0 spans -45 to -40 degrees.
            double a = Math.toRadians(-arcDegrees / 2.0 + arcDegrees * i / segments);
            double b = Math.toRadians(-arcDegrees / 2.0 + arcDegrees * (i + 1) / segments);
            Vec da = forward.mul(Math.cos(a)).add(direction.mul(Math.sin(a)));
            Vec db = forward.mul(Math.cos(b)).add(direction.mul(Math.sin(b)));
            // Inner and outer corners in order around the quad; with innerReach 0 both inner
            // corners sit at the origin and the quad becomes a triangle.
            Vec[] polygon = {
                    da.mul(innerReach),
                    da.mul(reach),
                    db.mul(reach),
                    db.mul(innerReach)
            };
            Vec[] vertices = new Vec[8];
            for (int j = 0; j < 4; j++) {
                vertices[j] = polygon[j].add(normal.mul(halfThickness));
                vertices[j + 4] = polygon[j].add(normal.mul(-halfThickness));
            }
            // Candidates are the box faces, the prism caps, the side faces through the
            // normal-parallel edges (normal x axis) and the in-plane edges (edge x normal), and
            // in-plane edges crossed with world axes. Parallel pairs and the zero-length inner
            // edge are dropped in addAxis.
            List<Axis> axes = new ArrayList<>();
            for (Vec axis : BOX_AXES) addAxis(axes, vertices, axis);
            addAxis(axes, vertices, normal);
            for (Vec axis : BOX_AXES) addAxis(axes, vertices, normal.cross(axis));
            for (int j = 0; j < 4; j++) {
                Vec edge = polygon[(j + 1) % 4].add(polygon[j].mul(-1.0));
                addAxis(axes, vertices, edge.cross(normal));
                for (Vec axis : BOX_AXES) addAxis(axes, vertices, edge.cross(axis));
            }
            slices.add(new Prism(axes));
        }
    }

    /**
     * Returns true at the first slice with no separating axis, and false only when every slice is
     * separated.
     */
    public boolean intersects(Box box) {
        for (Prism prism : slices) {
            boolean overlaps = true;
            for (Axis axis : prism.axes) {
                Vec v = axis.vector;
                double center = box.center.dot(v);
                // Half-length of the box's shadow on unit v: v = (0.6, 0.8, 0) with half sizes 1
                // gives 1.4.
                double radius = Math.abs(v.x) * box.halfSize.x
                        + Math.abs(v.y) * box.halfSize.y
                        + Math.abs(v.z) * box.halfSize.z;
                // The 1e-8 slack makes boxes that only touch count as overlapping.
                if (center + radius < axis.low - 1.0e-8 || center - radius > axis.high + 1.0e-8) {
                    overlaps = false;
                    break;
                }
            }
            if (overlaps) return true;
        }
        return false;
    }

    private static void addAxis(List<Axis> axes, Vec[] vertices, Vec v) {
        double norm = v.dot(v);
        // A squared length below 1e-16 (length below 1e-8) comes from crossing parallel vectors
        // and has no usable direction.
        if (norm < 1.0e-16) return;
        v = v.mul(1.0 / Math.sqrt(norm));
        double low = Double.POSITIVE_INFINITY;
        double high = Double.NEGATIVE_INFINITY;
        for (Vec vertex : vertices) {
            double p = vertex.dot(v);
            low = Math.min(low, p);
            high = Math.max(high, p);
        }
        axes.add(new Axis(v, low, high));
    }
}
