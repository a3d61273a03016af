/*
 * Builds the drawing geometry for a source's signal trace. points samples an animated curve across
 * a box, shaped by the band that ElementBand.match finds for the readings. mesh turns any such x,y
 * polyline into a triangle list forming a strip with soft, feathered edges. The output of points
 * has the layout that mesh expects.
 */
package org.prisalor.rottenruins.overworld.energy;

public final class SourceWaveform {
    private SourceWaveform() {
    }

    public static float[] points(int fc, int b, int g, boolean negative, double time,
            int segments, float width, float height) {
        // height of at least 8 keeps the clamp range [3, height - 3] non-empty, and segments of at
        // least 2 avoids dividing by zero below.
        if (segments < 2 || width <= 0 || height < 8) {
            throw new IllegalArgumentException("Invalid waveform dimensions");
        }
        float[] out = new float[segments * 2];
        ElementBand band = ElementBand.match(fc, b, g, negative);
        for (int i = 0; i < segments; i++) {
            // t runs from 0 at the first sample to exactly 1 at the last.
            double t = i / (double) (segments - 1);
            // fc sets both the spatial frequency and the scroll speed. fc = 0 spans 0.08 of a
            // cycle across the width, while fc = 75 spans 6.08 cycles.
            double phase = (t * (0.08 + fc * 0.08) - time * (0.1 + fc * 0.007)) * Math.PI * 2;
            double y = Math.sin(phase);
            if (band == ElementBand.FIRE) {
                y *= Math.pow(Math.max(0, Math.sin(t * 16.0 - time * 3.0)), 4);
            } else if (band == ElementBand.NATURE) {
                y = 0.8 * y + 0.2 * Math.sin(phase * 2.0);
            } else if (band == ElementBand.DEATH) {
                y = (y + 0.3 * Math.sin(phase * 7.3)) * Math.exp(-2.0 * ((t * 3.0) % 1.0));
            } else if (band == ElementBand.VOID) {
                y = 0.6 + 0.4 * Math.cos(phase);
            } else if (band == ElementBand.MYSTERIOUS) {
                y = 0.4 * Math.sin(phase * 0.2) + 0.15 * Math.sin(phase * 13.0);
            } else if (band != ElementBand.LIGHT && band != ElementBand.WATER) {
                y += (b / 500.0) * Math.sin(phase * 3.7);
            }
            // The swing is 38% of height scaled by g percent, and negative flips its sign. For
            // height 40, g = 100 and y = 1, this gives 20 - 15.2 = 4.8.
            double centered = height / 2.0 - y * (height * 0.38) * g / 100.0
                    * (negative ? -1 : 1);
            out[i * 2] = (float) (t * width);
            // Clamping keeps every sample at least 3 units from the top and bottom edges.
            out[i * 2 + 1] = (float) Math.max(3, Math.min(height - 3, centered));
        }
        return out;
    }

    public static float[] mesh(float[] points, float halfWidth, float feather, int argb) {
        if (points.length < 4 || points.length % 2 != 0 || halfWidth <= 0 || feather <= 0) {
            throw new IllegalArgumentException("Invalid line mesh");
        }
        int nodes = points.length / 2;
        // Each segment has 3 strips of 2 triangles, which is 18 vertices. Each vertex has 6
        // floats: x, y, r, g, b, a.
        float[] out = new float[(nodes - 1) * 18 * 6];
        int at = 0;
        // For each node, this stores four points offset along the normal: outer feather, core
        // edge, opposite core edge and opposite outer feather.
        float[][] normals = new float[nodes][ 8];
        for (int i = 0; i < nodes; i++) {
            // Interior nodes take their direction from both neighbours, while end nodes use their
            // single neighbour.
            int a = Math.max(0, i - 1);
            int b = Math.min(nodes - 1, i + 1);
            float dx = points[b * 2] - points[a * 2];
            float dy = points[b * 2 + 1] - points[a * 2 + 1];
            // The floor on length avoids dividing by zero when neighbouring points coincide.
            float length = (float) Math.max(0.0001, Math.hypot(dx, dy));
            float nx = -dy / length, ny = dx / length;
            float[] offsets = new float[]{halfWidth + feather, halfWidth, -halfWidth, -halfWidth - feather};
            for (int band = 0; band < 4; band++) {
                normals[i][band * 2] = points[i * 2] + nx * offsets[band];
                normals[i][band * 2 + 1] = points[i * 2 + 1] + ny * offsets[band];
            }
        }
        for (int i = 0; i < nodes - 1; i++) {
            for (int band = 0; band < 3; band++) {
                // These are two triangles forming the quad between offset rows band and band + 1
                // of nodes i and i + 1.
                int[] idx = {i, i + 1, i + 1, i, i + 1, i};
                int[] edge = {band, band, band + 1, band, band + 1, band + 1};
                for (int v = 0; v < 6; v++) {
                    int e = edge[v];
                    out[at++] = normals[idx[v]][e * 2];
                    out[at++] = normals[idx[v]][e * 2 + 1];
                    // The RGB channels are unpacked from argb into the 0 to 1 range.
                    out[at++] = ((argb >> 16) & 255) / 255f;
                    out[at++] = ((argb >> 8) & 255) / 255f;
                    out[at++] = (argb & 255) / 255f;
                    // The outer feather edges fade to transparent; the core keeps the colour's alpha.
                    out[at++] = e == 0 || e == 3 ? 0f : (argb >>> 24) / 255f;
                }
            }
        }
        return out;
    }
}
