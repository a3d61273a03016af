// Stand-in for Minecraft's FloatTag: a float NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    /**
     * Never shared in this stub, while real Minecraft's FloatTag.valueOf returns a shared ZERO for
     * 0.0F.
     */
    FloatTag(float value) { this.value = value; }

    /** valueOf */ public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public byte m_7060_() { return 5; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public long m_7046_() { return (long) value; }
    @Override public int m_7047_() { return (int) Math.floor(value); }
    @Override public double m_7061_() { return value; }
    @Override public Number m_8103_() { return value; }
    @Override public String toString() { return value + "f"; }
}
