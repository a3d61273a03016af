package org.prisalor.rottenruins.client.rend.slash;

/**
 * Sword strike motion: a direction and attack progress map to a blade
 * orientation, a blend weight and a screen position.
 */
public final class SlashMotion {
    public static final float PREPARE_END = 0.32F;
    public static final float CUT_END = 0.62F;
    /**
     * Between CUT_END and RECOVER_START the weight stays 1 and the blade holds at the end of the
     * sweep.
     */
    public static final float RECOVER_START = 0.72F;
    /** Total swing arc of the cut, in degrees. */
    public static final float SWEEP_DEGREES = 140.0F;

    public enum Direction {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT, UPPER_RIGHT_TO_LOWER_LEFT, UPPER_LEFT_TO_LOWER_RIGHT
    }

    public record Vec(float x, float y, float z) {
        public Vec cross(Vec v) {
            return new Vec(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
        }

        public float dot(Vec v) { return x * v.x + y * v.y + z * v.z; }
    }

    /** edge + blade + normal always form an orthonormal frame. */
    public record Pose(Vec edge, Vec blade, Vec normal,
                       float weight, float screenX, float screenY, float progress) {
        public static final Pose IDLE = new Pose(new Vec(1, 0, 0), new Vec(0, 0, -1),
                new Vec(0, 1, 0), 0.0F, 0.0F, 0.0F, 0.0F);
    }

    private SlashMotion() {}

    public static Direction direction(int comboIndex) {
        Direction[] values = Direction.values();
        // floorMod wraps negative indices, so -1 gives UPPER_LEFT_TO_LOWER_RIGHT.
        return values[Math.floorMod(comboIndex, values.length)];
    }

    /** Pure function of strike direction and attack progress. */
    public static Pose sample(Direction direction, float progress) {
        // NaN and progress outside the open range 0 to 1 give IDLE, whose zero weight makes the
        // item keep its normal pose.
        if (!Float.isFinite(progress) || progress <= 0.0F || progress >= 1.0F) {
            return Pose.IDLE;
        }
        float sign = switch (direction) {
            case RIGHT_TO_LEFT -> -1.0F;
            case LEFT_TO_RIGHT -> 1.0F;
            // Diagonals split the sweep equally between x and y. sign squared plus screenY squared
            // is 1, so blade and edge stay unit length and perpendicular.
            case UPPER_RIGHT_TO_LOWER_LEFT -> -(float) Math.sqrt(0.5D);
            case UPPER_LEFT_TO_LOWER_RIGHT -> (float) Math.sqrt(0.5D);
        };
        float screenY = direction == Direction.UPPER_LEFT_TO_LOWER_RIGHT
                || direction == Direction.UPPER_RIGHT_TO_LOWER_LEFT
                ? -(float) Math.sqrt(0.5D) : 0.0F;
        // The cut phase runs from PREPARE_END to CUT_END.
        float cut = smooth(clamp((progress - PREPARE_END) / (CUT_END - PREPARE_END)));
        // bend runs from -0.5 to 0.5, so the angle sweeps from -70 to +70 degrees.
        float bend = cut - 0.5F;
        float angle = (float) Math.toRadians(SWEEP_DEGREES) * bend;
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        Vec blade = new Vec(sign * sin, screenY * sin, -cos);
        Vec edge = new Vec(sign * cos, screenY * cos, sin);
        float weight;
        if (progress < PREPARE_END) {
            // progress is in the open range 0 to PREPARE_END here, so the smoothstep input stays
            // within 0 to 1.
            weight = smooth(progress / PREPARE_END);
        } else {
            weight = 1.0F - smooth(clamp((progress - RECOVER_START) / (1.0F - RECOVER_START)));
        }
        // Screen sweep reaches 1.05 horizontally; diagonals also sweep 0.82 vertically.
        return new Pose(edge, blade, edge.cross(blade), weight,
                Math.signum(sign) * (2.0F * cut - 1.0F) * 1.05F,
                screenY == 0.0F ? 0.05F : (1.0F - 2.0F * cut) * 0.82F, progress);
    }

    private static float clamp(float value) { return Math.max(0.0F, Math.min(1.0F, value)); }
    /** Smoothstep cubic with zero slope at both ends. */
    private static float smooth(float t) { return t * t * (3.0F - 2.0F * t); }
}
