// Stand-in for Minecraft's DoubleTag: a double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    DoubleTag(double value) { this.value = value; }

    /** valueOf */ public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public byte m_7060_() { return 6; }
    @Override public DoubleTag m_6426_() { return this; }
    /**
     * Truncates in this stub, so -1.5 gives -1, while real Minecraft's DoubleTag.getAsLong floors
     * and gives -2.
     */
    @Override public long m_7046_() { return (long) value; }
    @Override public int m_7047_() { return (int) Math.floor(value); }
    @Override public double m_7061_() { return value; }
    @Override public Number m_8103_() { return value; }
    @Override public String toString() { return value + "d"; }
}
