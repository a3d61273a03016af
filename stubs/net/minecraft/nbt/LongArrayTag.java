// Stand-in for Minecraft's LongArrayTag: an array of long as one NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag extends CollectionTag<LongTag> {
    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); for (long v : data) out.writeLong(v); }
    @Override public byte m_7060_() { return 12; }
    @Override public LongArrayTag m_6426_() { return new LongArrayTag(data.clone()); }
    @Override public int size() { return data.length; }
    @Override public LongTag get(int i) { return LongTag.m_128882_(data[i]); }
    @Override public LongTag set(int i, LongTag v) { long old = data[i]; data[i] = v.m_7046_(); return LongTag.m_128882_(old); }
    @Override public void add(int i, LongTag v) { m_7614_(i, v); }
    @Override public LongTag remove(int i) { long old = data[i]; long[] n = new long[data.length - 1]; System.arraycopy(data, 0, n, 0, i); System.arraycopy(data, i + 1, n, i, n.length - i); data = n; return LongTag.m_128882_(old); }
    @Override public boolean m_7615_(int i, Tag t) { if (!(t instanceof NumericTag n)) return false; data[i] = n.m_7046_(); return true; }
    @Override public boolean m_7614_(int i, Tag t) {
        if (!(t instanceof NumericTag n)) return false;
        long[] a = new long[data.length + 1]; System.arraycopy(data, 0, a, 0, i); a[i] = n.m_7046_(); System.arraycopy(data, i, a, i + 1, data.length - i); data = a; return true;
    }
    @Override public byte m_7264_() { return 4; }
    @Override public void clear() { data = new long[0]; }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag a && Arrays.equals(a.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("L");
        return b.append(']').toString();
    }
}
