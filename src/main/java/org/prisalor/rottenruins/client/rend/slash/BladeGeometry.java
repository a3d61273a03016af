/*
 * Finds the principal axes of a point cloud and, when they describe a flat, elongated shape,
 * returns a blade frame with a grip point and radius. The mean and a covariance sum feed a Jacobi
 * eigen solve. The largest variance becomes the blade axis, the smallest the normal, and the
 * remaining one the width. Ratio tests can reject the cloud; analyzeFlat skips the long-axis test.
 */
package org.prisalor.rottenruins.client.rend.slash;

import java.util.List;
import java.util.Optional;

/**
 * Principal-axis blade analysis of a model point cloud. Shapes without a
 * blade-like axis are rejected instead of getting an invented grip.
 */
public final class BladeGeometry {
    public record Vec(double x, double y, double z) {
        public Vec add(Vec v) { return new Vec(x + v.x, y + v.y, z + v.z); }
        public Vec mul(double s) { return new Vec(x * s, y * s, z * s); }
        public double dot(Vec v) { return x * v.x + y * v.y + z * v.z; }
        public Vec cross(Vec v) {
            return new Vec(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
        }
    }

    /**
     * edge = blade x normal, so the three axes form a right-handed orthonormal frame; radius is
     * the largest distance from grip to any point.
     */
    public record Profile(Vec edge, Vec blade, Vec normal, Vec grip, double radius) {}

    private BladeGeometry() {}

    public static Optional<Profile> analyze(List<Vec> points) { return analyze(points, true); }

    public static Optional<Profile> analyzeFlat(List<Vec> points) { return analyze(points, false); }

    private static Optional<Profile> analyze(List<Vec> points, boolean requireLongAxis) {
        if (points.size() < 6) return Optional.empty();
        Vec mean = new Vec(0, 0, 0);
        for (Vec p : points) {
            // Summing the components catches a NaN or infinite coordinate in one test.
            if (!Double.isFinite(p.x() + p.y() + p.z())) return Optional.empty();
            mean = mean.add(p);
        }
        mean = mean.mul(1.0D / points.size());

        double[][] covariance = new double[3][3];
        for (Vec p : points) {
            double[] d = {p.x() - mean.x(), p.y() - mean.y(), p.z() - mean.z()};
            for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) covariance[i][j] += d[i] * d[j];
        }

        // Jacobi eigenvalue iteration on the symmetric covariance matrix
        double[][] eigenvectors = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}};
        // Each pass zeroes the largest off-diagonal entry with a plane rotation and stops once
        // that entry is below 1e-12; afterwards diagonal k holds a variance and eigenvector column
        // k holds its axis.
        for (int iteration = 0; iteration < 32; iteration++) {
            int p = 0, q = 1;
            for (int i = 0; i < 3; i++) for (int j = i + 1; j < 3; j++) {
                if (Math.abs(covariance[i][j]) > Math.abs(covariance[p][q])) { p = i; q = j; }
            }
            if (Math.abs(covariance[p][q]) < 1.0e-12D) break;
            double angle = 0.5D * Math.atan2(2.0D * covariance[p][q], covariance[q][q] - covariance[p][p]);
            double c = Math.cos(angle), s = Math.sin(angle);
            double app = covariance[p][p], aqq = covariance[q][q], apq = covariance[p][q];
            for (int i = 0; i < 3; i++) {
                if (i == p || i == q) continue;
                double aip = covariance[i][p], aiq = covariance[i][q];
                covariance[i][p] = covariance[p][i] = c * aip - s * aiq;
                covariance[i][q] = covariance[q][i] = s * aip + c * aiq;
            }
            covariance[p][p] = c * c * app - 2.0D * s * c * apq + s * s * aqq;
            covariance[q][q] = s * s * app + 2.0D * s * c * apq + c * c * aqq;
            covariance[p][q] = covariance[q][p] = 0.0D;
            for (int i = 0; i < 3; i++) {
                double vip = eigenvectors[i][p], viq = eigenvectors[i][q];
                eigenvectors[i][p] = c * vip - s * viq;
                eigenvectors[i][q] = s * vip + c * viq;
            }
        }

        // If index 0 is both the smallest and the largest, all three variances are equal and the
        // cloud is rejected.
        int normal = 0, blade = 0;
        for (int i = 1; i < 3; i++) {
            if (covariance[i][i] < covariance[normal][normal]) normal = i;
            if (covariance[i][i] > covariance[blade][blade]) blade = i;
        }
        if (normal == blade) return Optional.empty();
        // The indices sum to 3, so this is the middle axis.
        int width = 3 - normal - blade;
        // Example: variances 9, 4, 1 pass both modes, as 9 >= 4 * 1.45 and 1 <= 4 * 0.35;
        // variances 5, 4, 1 fail only the long-axis test.
        if (covariance[width][width] < 1.0e-10D
                || (requireLongAxis && covariance[blade][blade] < covariance[width][width] * 1.45D)
                || covariance[normal][normal] > covariance[width][width] * 0.35D) return Optional.empty();

        // Eigenvector signs are arbitrary, so positive fixes them before edge and grip depend on
        // them.
        Vec bladeAxis = positive(new Vec(eigenvectors[0][blade], eigenvectors[1][blade], eigenvectors[2][blade]));
        Vec normalAxis = positive(new Vec(eigenvectors[0][normal], eigenvectors[1][normal], eigenvectors[2][normal]));
        Vec edgeAxis = bladeAxis.cross(normalAxis);
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (Vec p : points) {
            double projection = p.add(mean.mul(-1.0D)).dot(bladeAxis);
            min = Math.min(min, projection);
            max = Math.max(max, projection);
        }

        // The grip sits 16 percent of the extent in from the min end; projections from -2 to 3
        // give mean + blade * -1.2.
        Vec grip = mean.add(bladeAxis.mul(min + (max - min) * 0.16D));
        double radius = 0.0D;
        for (Vec p : points) {
            Vec relative = p.add(grip.mul(-1.0D));
            radius = Math.max(radius, relative.dot(relative));
        }
        return Optional.of(new Profile(edgeAxis, bladeAxis, normalAxis, grip, Math.sqrt(radius)));
    }

    /**
     * Flips v to make y positive if |y| > 0.2, else x if |x| > 0.2, else z; (0.1, -0.9, 0.3)
     * becomes (-0.1, 0.9, -0.3).
     */
    private static Vec positive(Vec v) {
        double major = Math.abs(v.y()) > 0.2D ? v.y() : Math.abs(v.x()) > 0.2D ? v.x() : v.z();
        return major < 0 ? v.mul(-1.0D) : v;
    }
}
