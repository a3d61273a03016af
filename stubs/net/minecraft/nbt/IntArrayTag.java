// Stand-in for Minecraft's IntArrayTag: an array of int as one NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag extends CollectionTag<IntTag> {
    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    /** getAsIntArray */ public int[] m_128648_() { return data; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); for (int v : data) out.writeInt(v); }
    @Override public byte m_7060_() { return 11; }
    @Override public IntArrayTag m_6426_() { return new IntArrayTag(data.clone()); }
    @Override public int size() { return data.length; }
    @Override public IntTag get(int i) { return IntTag.m_128679_(data[i]); }
    @Override public IntTag set(int i, IntTag v) { int old = data[i]; data[i] = v.m_7047_(); return IntTag.m_128679_(old); }
    @Override public void add(int i, IntTag v) { m_7614_(i, v); }
    @Override public IntTag remove(int i) { int old = data[i]; int[] n = new int[data.length - 1]; System.arraycopy(data, 0, n, 0, i); System.arraycopy(data, i + 1, n, i, n.length - i); data = n; return IntTag.m_128679_(old); }
    @Override public boolean m_7615_(int i, Tag t) { if (!(t instanceof NumericTag n)) return false; data[i] = n.m_7047_(); return true; }
    @Override public boolean m_7614_(int i, Tag t) {
        if (!(t instanceof NumericTag n)) return false;
        int[] a = new int[data.length + 1]; System.arraycopy(data, 0, a, 0, i); a[i] = n.m_7047_(); System.arraycopy(data, i, a, i + 1, data.length - i); data = a; return true;
    }
    @Override public byte m_7264_() { return 3; }
    @Override public void clear() { data = new int[0]; }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag a && Arrays.equals(a.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("");
        return b.append(']').toString();
    }
}
