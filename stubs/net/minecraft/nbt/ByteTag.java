// Stand-in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    public static final ByteTag f_128255_ = new ByteTag((byte) 0); // ZERO
    public static final ByteTag f_128256_ = new ByteTag((byte) 1); // ONE
    /** valueOf(boolean) */ public static ByteTag m_128273_(boolean b) { return b ? f_128256_ : f_128255_; }
    private final byte value;

    /**
     * valueOf always builds a new tag in this stub, while real Minecraft's ByteTag.valueOf returns
     * a cached tag for every byte.
     */
    ByteTag(byte value) { this.value = value; }

    /** valueOf */ public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public byte m_7060_() { return 1; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) value; }
    @Override public int m_7047_() { return (int) value; }
    @Override public double m_7061_() { return value; }
    @Override public Number m_8103_() { return value; }
    @Override public String toString() { return value + "b"; }
}
