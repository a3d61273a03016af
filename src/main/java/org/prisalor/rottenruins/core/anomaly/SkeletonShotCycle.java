package org.prisalor.rottenruins.core.anomaly;

/** Five normal projectiles, then the sixth becomes a ghost arrow. */
public final class SkeletonShotCycle {
    public static final int NORMAL_SHOTS = 5;
    private int normalShots;

    /** Call once per fired projectile; true means the sixth shot is special. */
    public boolean nextIsGhost() {
        // The counter runs 0 to 5; restoring 5 makes the very next call return true.
        if (normalShots == NORMAL_SHOTS) { normalShots = 0; return true; }
        normalShots++;
        return false;
    }

    public int normalShots() { return normalShots; }
    public void restore(int value) { normalShots = Math.max(0, Math.min(NORMAL_SHOTS, value)); }
}
