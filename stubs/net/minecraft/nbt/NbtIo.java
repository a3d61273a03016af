// Stand-in for Minecraft's NbtIo: the binary NBT format over plain data streams.
package net.minecraft.nbt;

import java.io.*;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NbtIo {
    /** read */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        Tag t = readUnnamed(in, 0);
        if (t instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }
    public static void m_128941_(CompoundTag t, DataOutput out) throws IOException {
        out.writeByte(t.m_7060_()); out.writeUTF(""); t.m_6434_(out);
    }

    private static Tag readUnnamed(DataInput in, int depth) throws IOException {
        byte id = in.readByte();
        if (id == 0) return EndTag.f_128534_;
        in.readUTF();
        // A payload IOException propagates unchanged in this stub, while real Minecraft's
        // readUnnamedTag wraps it in a ReportedException with a crash report.
        return readTag(id, in, depth);
    }

    /** Reads the payload of a tag of type id. */
    public static Tag readTag(byte id, DataInput in, int depth) throws IOException {
        // Throws an IOException in this stub, while real Minecraft throws a RuntimeException with
        // this message.
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (id) {
            case 0: return EndTag.f_128534_;
            case 1: return ByteTag.m_128266_(in.readByte());
            case 2: return ShortTag.m_129258_(in.readShort());
            case 3: return IntTag.m_128679_(in.readInt());
            case 4: return LongTag.m_128882_(in.readLong());
            case 5: return FloatTag.m_128566_(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 7: { byte[] a = new byte[in.readInt()]; in.readFully(a); return new ByteArrayTag(a); }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte(); int n = in.readInt();
                if (type == 0 && n > 0) throw new IOException("Missing type on ListTag");
                List<Tag> l = new ArrayList<>(n);
                for (int i = 0; i < n; i++) l.add(readTag(type, in, depth + 1));
                return new ListTag(l, type);
            }
            case 10: {
                Map<String, Tag> m = new HashMap<>();
                byte t;
                while ((t = in.readByte()) != 0) { String k = in.readUTF(); m.put(k, readTag(t, in, depth + 1)); }
                return new CompoundTag(m);
            }
            case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case 12: { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            default: throw new IOException("Invalid tag id: " + id);
        }
    }
}
