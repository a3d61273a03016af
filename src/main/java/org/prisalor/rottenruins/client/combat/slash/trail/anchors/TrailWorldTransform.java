/*
 * Builds a world-space matrix for the held item by composing, in order, the camera position, the
 * inverse view, a projection-matching scale and the item matrix.
 */
package org.prisalor.rottenruins.client.combat.slash.trail.anchors;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class TrailWorldTransform {
    private TrailWorldTransform() {}

    public static Matrix4f fromHand(
        Matrix4f itemInHand, Matrix4f handProjection, Matrix4f worldProjection,
        Matrix4f inverseWorldView, Vector3f cameraPosition
    ) {
        // Preserve the hand projection's size relative to the world projection.
        float handDepthScale = 1.6f;
        // Uses the ratio of the hand and world projections' x and y focal terms, times 1.6, which
        // is also applied to z.
        float scaleX = (handProjection.m00() / worldProjection.m00()) * handDepthScale;
        float scaleY = (handProjection.m11() / worldProjection.m11()) * handDepthScale;
        return new Matrix4f()
            .translation(cameraPosition)
            .mul(inverseWorldView)
            .scale(scaleX, scaleY, handDepthScale)
            .mul(itemInHand);
    }
}
