/*
 * Blends two affine matrices by splitting each into translation, rotation and residual scale/skew,
 * interpolating the parts separately and recomposing them. Near-singular or non-finite inputs fall
 * back to element-wise lerp.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TrailTransforms {
    private TrailTransforms() {}

    private record Affine(Quaternionf rotation, Matrix3f scaleSkew) {}

    /** Interpolate hierarchical animation by rotating directions instead of mixing sheared matrix rows. */
    public static Matrix4f interpolate(Matrix4f old, Matrix4f current, float partialTick) {
        if (partialTick <= 0f) return new Matrix4f(old);
        if (partialTick >= 1f) return new Matrix4f(current);
        Affine a = decompose(old), b = decompose(current);
        if (a == null || b == null) return new Matrix4f(old).lerp(current, partialTick);
        Vector3f start = old.getTranslation(new Vector3f()), end = current.getTranslation(new Vector3f());
        Vector3f translation = start.lerp(end, partialTick);
        Quaternionf rotation = new Quaternionf(a.rotation).slerp(b.rotation, partialTick);
        Matrix3f scaleSkew = new Matrix3f(a.scaleSkew).lerp(b.scaleSkew, partialTick);
        // Slerp keeps unit length. An element-wise lerp between identity and a 90° Z rotation at
        // 0.5 gives columns of length about 0.707.
        return new Matrix4f().translation(translation).rotate(rotation).mul(new Matrix4f(scaleSkew));
    }

    private static Affine decompose(Matrix4f matrix) {
        Matrix3f linear = matrix.get3x3(new Matrix3f());
        float determinant = linear.determinant();
        if (!Float.isFinite(determinant) || Math.abs(determinant) < 1.0E-8f) return null;
        Matrix3f rotationScale = new Matrix3f(linear);
        for (int i = 0; i < 16; i++) {
            // Averaging a matrix with its inverse transpose converges toward the nearest
            // orthogonal matrix. The loop stops once no entry moves more than 1e-6.
            Matrix3f next = new Matrix3f(rotationScale).add(new Matrix3f(rotationScale).invert().transpose()).scale(0.5f);
            boolean converged = next.equals(rotationScale, 1.0E-6f);
            rotationScale = next;
            if (converged) break;
        }
        // Flips the first column of a reflection so the quaternion gets a proper rotation, and
        // R^T*linear then absorbs the flip into scaleSkew.
        if (rotationScale.determinant() < 0f) rotationScale.scale(-1f, 1f, 1f);
        Matrix3f scaleSkew = new Matrix3f(rotationScale).transpose().mul(linear);
        return new Affine(new Quaternionf().setFromNormalized(rotationScale).normalize(), scaleSkew);
    }
}
