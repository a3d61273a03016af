// Stand-in for Minecraft's LongTag: a long NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    /**
     * valueOf always builds a new tag in this stub, while real Minecraft's LongTag.valueOf caches
     * -128 to 1024.
     */
    LongTag(long value) { this.value = value; }

    /** valueOf */ public static LongTag m_128882_(long v) { return new LongTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public byte m_7060_() { return 4; }
    @Override public LongTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) value; }
    @Override public int m_7047_() { return (int) value; }
    @Override public double m_7061_() { return value; }
    @Override public Number m_8103_() { return value; }
    @Override public String toString() { return value + "L"; }
}
