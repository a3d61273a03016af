package org.prisalor.rottenruins.api.combat.slash;

/** Four edge/diagonal starts that repeat through a four-pose sequence. */
public enum SlashPose {
    /** Starts at the viewer's far right and sweeps left. */
    RIGHT_TO_LEFT,
    /** Starts at the viewer's far left and sweeps right. */
    LEFT_TO_RIGHT,
    /** Starts from the upper right corner and sweeps toward the lower left corner. */
    UPPER_RIGHT_TO_LOWER_LEFT,
    /** Starts from the upper left corner and sweeps toward the lower right corner. */
    UPPER_LEFT_TO_LOWER_RIGHT;

    /** Local-right component of this pose's cut direction. */
    public double right() {
        // Right and up always form a unit vector. For diagonals, sqrt(0.5)^2 + sqrt(0.5)^2 = 1;
        // for horizontal poses, up is 0.
        return switch (this) {
            case RIGHT_TO_LEFT -> -1.0D;
            case LEFT_TO_RIGHT -> 1.0D;
            case UPPER_RIGHT_TO_LOWER_LEFT -> -Math.sqrt(0.5D);
            case UPPER_LEFT_TO_LOWER_RIGHT -> Math.sqrt(0.5D);
        };
    }

    /** Negative values bias the plane toward the player's down; diagonal poses have equal magnitudes. */
    public double up() {
        // Relies on declaration order: the diagonal poses must stay at ordinals 2 and 3, so
        // reordering the constants changes their direction.
        return ordinal() >= 2 ? -Math.sqrt(0.5D) : 0.0D;
    }
}
