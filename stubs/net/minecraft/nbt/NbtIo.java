// Stand-in for Minecraft's NbtIo: the binary NBT format, plain or gzip-compressed.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    /** readCompressed */ public static CompoundTag m_128937_(File f) throws IOException { try (InputStream in = Files.newInputStream(f.toPath())) { return m_128939_(in); } }
    /** readCompressed */ public static CompoundTag m_128939_(InputStream in) throws IOException { return m_128928_(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))); }
    /** writeCompressed */ public static void m_128944_(CompoundTag t, File f) throws IOException { try (OutputStream out = Files.newOutputStream(f.toPath())) { m_128947_(t, out); } }
    /** writeCompressed */
    public static void m_128947_(CompoundTag t, OutputStream out) throws IOException {
        DataOutputStream d = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        m_128941_(t, (DataOutput) d);
        d.close();
    }
    /** write */ public static void m_128955_(CompoundTag t, File f) throws IOException { try (DataOutputStream d = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(f.toPath())))) { m_128941_(t, (DataOutput) d); } }
    /** read */ public static CompoundTag m_128953_(File f) throws IOException { if (!f.exists()) return null; try (DataInputStream d = new DataInputStream(new BufferedInputStream(Files.newInputStream(f.toPath())))) { return m_128928_(d); } }
    /** read */
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        Tag t = readUnnamed(in, 0);
        if (t instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }
    /** write */
    public static void m_128941_(CompoundTag t, DataOutput out) throws IOException {
        out.writeByte(t.m_7060_()); out.writeUTF(""); t.m_6434_(out);
    }

    private static Tag readUnnamed(DataInput in, int depth) throws IOException {
        byte id = in.readByte();
        if (id == 0) return EndTag.f_128534_;
        in.readUTF();
        return readTag(id, in, depth);
    }

    /** Reads the payload of a tag of type id. */
    public static Tag readTag(byte id, DataInput in, int depth) throws IOException {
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
