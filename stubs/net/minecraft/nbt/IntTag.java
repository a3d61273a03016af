// Stand-in for Minecraft's IntTag: a int NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    /**
     * valueOf always builds a new tag in this stub, while real Minecraft's IntTag.valueOf caches
     * -128 to 1024.
     */
    IntTag(int value) { this.value = value; }

    /** valueOf */ public static IntTag m_128679_(int v) { return new IntTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public byte m_7060_() { return 3; }
    @Override public IntTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) value; }
    @Override public int m_7047_() { return (int) value; }
    @Override public double m_7061_() { return value; }
    @Override public Number m_8103_() { return value; }
    @Override public String toString() { return value + ""; }
}
