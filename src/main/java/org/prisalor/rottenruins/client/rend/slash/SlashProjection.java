package org.prisalor.rottenruins.client.rend.slash;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class SlashProjection {
    private SlashProjection() {}

    /**
     * Unprojects an NDC point and rescales the ray so view z equals -depth. The w component
     * cancels in that ratio, and a zero view z yields infinities.
     */
    public static Vector3f screenPoint(float ndcX, float ndcY, float depth, Matrix4f projection) {
        Vector4f point = new Vector4f(ndcX, ndcY, 0.0F, 1.0F).mul(new Matrix4f(projection).invert());
        Vector3f view = new Vector3f(point.x, point.y, point.z);
        return view.mul(-depth / view.z);
    }

    public static Quaternionf screenOrientation(SlashMotion.Pose motion, Matrix4f projection) {
        Vector3f blade = new Vector3f(motion.blade().x(), motion.blade().y(), motion.blade().z());
        Vector3f edge = new Vector3f(motion.edge().x(), motion.edge().y(), motion.edge().z());
        return orientation(edge, blade, new Vector3f(edge).cross(blade));
    }

    public static Vector3f weaponPoint(SlashMotion.Pose motion, float depth, Matrix4f projection) {
        // Horizontal strikes use the screen coordinates directly.
        if (motion.edge().y() == 0.0F) {
            return screenPoint(motion.screenX(), motion.screenY(), depth, projection);
        }
        // Diagonal cuts: sweep along the diagonal, scaled by the larger of the
        // horizontal and vertical screen reach at this depth.
        Vector3f horizontal = screenPoint(Math.copySign(1.05F, motion.edge().x()), 0.0F, depth, projection)
                .sub(screenPoint(0.0F, 0.0F, depth, projection));
        Vector3f vertical = screenPoint(0.0F, 1.05F, depth, projection)
                .sub(screenPoint(0.0F, 0.0F, depth, projection));
        // Using the larger reach makes the diagonal sweep equally far in x and y.
        float grip = Math.max(horizontal.length(), vertical.length());
        // edge x shares the direction's sign because the cosine stays positive within 70 degrees.
        // This makes sweep 2 times cut minus 1, running from -1 to 1.
        float sweep = motion.screenX() / Math.copySign(1.05F, motion.edge().x());
        return new Vector3f(Math.copySign(grip, motion.edge().x()) * sweep,
                -grip * sweep, -depth);
    }

    /** Exactly transforms local +X/+Y/+Z onto three normalized world directions. */
    public static Quaternionf orientation(Vector3f edge, Vector3f blade, Vector3f normal) {
        // Columns must be orthonormal and right-handed, or the result is not a valid rotation.
        return new Quaternionf().setFromNormalized(new Matrix3f()
                .setColumn(0, edge).setColumn(1, blade).setColumn(2, normal));
    }

    /**
     * Third-person frame at shoulder height on the body, turned by the view yaw
     * relative to the body yaw and by the view pitch.
     */
    public static Matrix4f viewRelativeFrame(Matrix4f bodyRoot, float bodyYaw, float viewYaw,
                                             float viewPitch, float shoulderHeight) {
        // Yaw is taken relative to the body so the frame follows the view direction rather than
        // the body facing.
        return new Matrix4f(bodyRoot)
                .translate(0.0F, shoulderHeight, 0.0F)
                .rotateZ((float) Math.PI)
                .rotateY((float) Math.toRadians(-(viewYaw - bodyYaw)))
                .rotateX((float) Math.toRadians(-viewPitch));
    }
}
