// Stand-in for Minecraft's Weight: a non-negative entry weight.
package net.minecraft.util.random;

public class Weight {
    private final int value;

    private Weight(int value) { this.value = value; }

    /** of */
    public static Weight m_146282_(int v) {
        if (v < 0) throw new IllegalArgumentException("Weight should be >= 0");
        return new Weight(v);
    }
    /** asInt */ public int m_146281_() { return value; }
    @Override public String toString() { return Integer.toString(value); }
}
