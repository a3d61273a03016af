package org.prisalor.rottenruins.client.rend.slash;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Maps a model-space grip anchor to a target position and rotation.
 */
public final class SlashPoseFrame {
    private final Matrix4f centered;

    private SlashPoseFrame(Matrix4f centered) {
        this.centered = centered;
    }

    /**
     * @param modelGrip the grip anchor in model space, already divided by the scale
     */
    public static SlashPoseFrame of(Vector3f position, Quaternionf rotation, Vector3f scale, Vector3f modelGrip) {
        // The grip is moved to the origin, scaled, rotated, then placed, so the grip lands exactly
        // on position.
        return new SlashPoseFrame(new Matrix4f().translation(position).rotate(rotation)
                .scale(scale).translate(-modelGrip.x, -modelGrip.y, -modelGrip.z));
    }

    public Matrix4f itemPose(Matrix4f display) {
        // Multiplying by the inverse display means this result times display gives back the
        // centered frame.
        return new Matrix4f(centered).mul(new Matrix4f(display).invert());
    }

    public Matrix4f modelPose() {
        // The -0.5 shift undoes the 0.5 centering used when extracting points, mapping raw model
        // coordinates.
        return new Matrix4f(centered).translate(-0.5F, -0.5F, -0.5F);
    }

    /** the complete transformed item+display model frame used to emit trail space */
    public static Matrix4f modelPose(Matrix4f transformedItem, Matrix4f display) {
        return new Matrix4f(transformedItem).mul(display).translate(-0.5F, -0.5F, -0.5F);
    }
}
