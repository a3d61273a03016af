// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), (byte) 0); }
    ListTag(List<Tag> list, byte type) { this.list = list; this.type = type; }

    @Override public void m_6434_(DataOutput out) throws IOException {
        type = list.isEmpty() ? 0 : list.get(0).m_7060_();
        out.writeByte(type); out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }
    @Override public byte m_7060_() { return 9; }
    @Override public byte m_7264_() { return type; }
    @Override public ListTag m_6426_() { List<Tag> l = new ArrayList<>(); for (Tag t : list) l.add(t.m_6426_()); return new ListTag(l, type); }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    @Override public Tag set(int i, Tag t) { Tag old = list.get(i); if (!m_7615_(i, t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type); return old; }
    @Override public void add(int i, Tag t) { if (!m_7614_(i, t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type); }
    @Override public Tag remove(int i) { Tag old = list.remove(i); if (list.isEmpty()) type = 0; return old; }
    @Override public void clear() { list.clear(); type = 0; }
    private boolean accepts(Tag t) {
        if (t.m_7060_() == 0) return false;
        if (type == 0) { type = t.m_7060_(); return true; }
        return type == t.m_7060_();
    }
    @Override public boolean m_7615_(int i, Tag t) { if (!accepts(t)) return false; list.set(i, t); return true; }
    @Override public boolean m_7614_(int i, Tag t) { if (!accepts(t)) return false; list.add(i, t); return true; }

    private Tag at(int i, int id) { return i >= 0 && i < list.size() && list.get(i).m_7060_() == id ? list.get(i) : null; }
    /** getCompound */ public CompoundTag m_128728_(int i) { return at(i, 10) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getDouble */ public double m_128772_(int i) { return at(i, 6) instanceof DoubleTag d ? d.m_7061_() : 0.0; }
    /** getFloat */ public float m_128775_(int i) { return at(i, 5) instanceof FloatTag f ? f.m_7057_() : 0.0F; }
    /** getString */ public String m_128778_(int i) { Tag t = i >= 0 && i < list.size() ? list.get(i) : null; return t == null ? "" : t.m_7060_() == 8 ? t.m_7916_() : t.toString(); }

    @Override public boolean equals(Object o) { return this == o || o instanceof ListTag l && list.equals(l.list); }
    @Override public int hashCode() { return list.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
        return b.append(']').toString();
    }
}
