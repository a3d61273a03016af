package org.prisalor.rottenruins.client.story;

public final class StoryProjection {
    private StoryProjection() {}

    /** Readability flag and unit direction from the screen center toward the projected point. */
    public record Result(boolean readable, double directionX, double directionY) {}

    public static Result project(double x, double y, double z, double focalX, double focalY, double bodyHalfWidth, double bodyHalfHeight) {
        // The camera looks down -z, so points in front have negative z.
        double forward = -z;
        // Readable only when in front of the camera and the whole extent fits within 92% of the view.
        boolean readable = forward > 0.05
                && (Math.abs(x) + bodyHalfWidth) * focalX < forward * 0.92
                && (Math.abs(y) + bodyHalfHeight) * focalY < forward * 0.92;
        // Y is negated because screen y grows downward.
        return direction(readable, x * focalX, -y * focalY);
    }

    public static Result direction(boolean readable, double dx, double dy) {
        // A near-zero vector is replaced by +x, so normalizing never divides by zero.
        if (Math.hypot(dx, dy) < 1e-5) dx = 1;
        double length = Math.hypot(dx, dy);
        return new Result(readable, dx / length, dy / length);
    }
}
