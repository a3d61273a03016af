// Stand-in for Minecraft's ShortTag: a short NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    /**
     * Every valueOf call builds a new tag in this stub, while Minecraft hands out cached instances
     * for small values, so == between equal tags can differ.
     */
    ShortTag(short value) { this.value = value; }

    /** valueOf */ public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public byte m_7060_() { return 2; }
    @Override public ShortTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) value; }
    @Override public int m_7047_() { return (int) value; }
    @Override public double m_7061_() { return value; }
    @Override public Number m_8103_() { return value; }
    @Override public String toString() { return value + "s"; }
}
