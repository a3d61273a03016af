/*
 * Holds an integer mana pool clamped to 0 through max(1, maximum), where the maximum is passed
 * into each call rather than stored. set, spend and restore set the dirty flag only when mana
 * actually changes, and the owner reads it and calls clearDirty. load and applyRemote replace the
 * state and clear the flag. restore carries fractional amounts between calls, and Stored keeps
 * that fraction for saving while View holds only mana and maximum.
 */
package org.prisalor.rottenruins.core.magic.state;

public final class ManaState {
    private int mana;
    private double restoreFraction;
    private boolean dirty;

    public record Stored(int mana, double restoreFraction) {
    }

    public record View(int mana, int maximum) {
    }

    public ManaState(int initial, int maximum) {
        this.mana = clamp(initial, maximum);
    }

    public int mana() {
        return mana;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        dirty = false;
    }

    public void set(int amount, int maximum) {
        int next = clamp(amount, maximum);
        if (next != mana) {
            mana = next;
            dirty = true;
        }
    }

    /**
     * A cost of zero or less succeeds with no change; a cost above current mana returns false and
     * leaves the pool as it was.
     */
    public boolean spend(int amount) {
        if (amount <= 0) {
            return true;
        }
        if (mana < amount) {
            return false;
        }
        mana -= amount;
        dirty = true;
        return true;
    }

    public boolean isFull(int maximum) {
        return mana >= maximum;
    }

    public float fillRatio(int maximum) {
        return maximum <= 0 ? 0.0f : Math.max(0.0f, Math.min(1.0f, (float) mana / (float) maximum));
    }

    public void clearRestoreFraction() {
        restoreFraction = 0.0d;
    }

    /**
     * Fractions build up until they make whole points: with 0.4 carried and 1.7 added, 2 points
     * are applied and about 0.1 is kept. If the clamp cuts the gain, as with 2 points onto 9 of
     * 10, only 1 is returned and the carried fraction is dropped.
     */
    public int restore(double amount, int maximum) {
        if (!Double.isFinite(amount) || amount <= 0.0d) {
            return 0;
        }
        double accumulated = restoreFraction + amount;
        double whole = Math.floor(accumulated);
        restoreFraction = accumulated - whole;
        if (whole <= 0.0d) {
            return 0;
        }
        int before = mana;
        mana = clamp((int) Math.min(Integer.MAX_VALUE, mana + whole), maximum);
        int added = Math.max(0, mana - before);
        if (mana != before) {
            dirty = true;
        }
        if (added < whole) {
            restoreFraction = 0.0d;
        }
        return added;
    }

    public Stored stored() {
        return new Stored(mana, restoreFraction);
    }

    public View view(int maximum) {
        return new View(mana, Math.max(1, maximum));
    }

    public void load(Stored stored, int maximum) {
        mana = clamp(stored.mana(), maximum);
        double fraction = stored.restoreFraction();
        restoreFraction = Double.isFinite(fraction) && fraction >= 0.0d && fraction < 1.0d ? fraction : 0.0d;
        dirty = false;
    }

    public void applyRemote(View view) {
        mana = clamp(view.mana(), view.maximum());
        restoreFraction = 0.0d;
        dirty = false;
    }

    /**
     * A maximum of zero or below is treated as 1 here, while isFull and fillRatio compare against
     * the raw value.
     */
    private static int clamp(int value, int maximum) {
        return Math.max(0, Math.min(Math.max(1, maximum), value));
    }
}
