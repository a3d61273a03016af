// Stand-in for Minecraft's ByteArrayTag: an array of byte as one NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); for (byte v : data) out.writeByte(v); }
    @Override public byte m_7060_() { return 7; }
    @Override public ByteArrayTag m_6426_() { return new ByteArrayTag(data.clone()); }
    @Override public int size() { return data.length; }
    @Override public ByteTag get(int i) { return ByteTag.m_128266_(data[i]); }
    @Override public ByteTag set(int i, ByteTag v) { byte old = data[i]; data[i] = v.m_7063_(); return ByteTag.m_128266_(old); }
    @Override public void add(int i, ByteTag v) { m_7614_(i, v); }
    @Override public ByteTag remove(int i) { byte old = data[i]; byte[] n = new byte[data.length - 1]; System.arraycopy(data, 0, n, 0, i); System.arraycopy(data, i + 1, n, i, n.length - i); data = n; return ByteTag.m_128266_(old); }
    @Override public boolean m_7615_(int i, Tag t) { if (!(t instanceof NumericTag n)) return false; data[i] = n.m_7063_(); return true; }
    @Override public boolean m_7614_(int i, Tag t) {
        if (!(t instanceof NumericTag n)) return false;
        byte[] a = new byte[data.length + 1]; System.arraycopy(data, 0, a, 0, i); a[i] = n.m_7063_(); System.arraycopy(data, i, a, i + 1, data.length - i); data = a; return true;
    }
    @Override public byte m_7264_() { return 1; }
    @Override public void clear() { data = new byte[0]; }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag a && Arrays.equals(a.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append("B");
        return b.append(']').toString();
    }
}
