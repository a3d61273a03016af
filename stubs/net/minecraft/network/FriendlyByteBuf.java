// Stand-in for Minecraft's FriendlyByteBuf: Minecraft's encodings (varints, strings, NBT, ids, positions) over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * This stub wraps the buffer rather than extending ByteBuf as Minecraft's class does, so callers
 * get only the methods below, not the rest of the netty API.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** Stand-in for FriendlyByteBuf.Writer. */ public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}
    /** Stand-in for FriendlyByteBuf.Reader. */ public interface Reader<T> extends Function<FriendlyByteBuf, T> {}

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & -128) != 0) { source.writeByte(v & 127 | 128); v >>>= 7; }
        source.writeByte(v);
        return this;
    }
    /** readVarInt */
    public int m_130242_() {
        int v = 0, n = 0; byte b;
        do { b = source.readByte(); v |= (b & 127) << n++ * 7; if (n > 5) throw new RuntimeException("VarInt too big"); } while ((b & 128) == 128);
        return v;
    }
    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long v) {
        while ((v & -128L) != 0L) { source.writeByte((int) (v & 127L) | 128); v >>>= 7; }
        source.writeByte((int) v);
        return this;
    }
    /** readVarLong */
    public long m_130258_() {
        long v = 0; int n = 0; byte b;
        do { b = source.readByte(); v |= (long) (b & 127) << n++ * 7; if (n > 10) throw new RuntimeException("VarLong too big"); } while ((b & 128) == 128);
        return v;
    }
    /** writeUtf */ public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    /** writeUtf */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // The checks in writeUtf and readUtf throw IllegalArgumentException and
        // IllegalStateException here, where Minecraft throws netty's EncoderException and
        // DecoderException. A negative length is not rejected first, as it is in Minecraft.
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length); source.writeBytes(b);
        return this;
    }
    /** readUtf */ public String m_130277_() { return m_130136_(32767); }
    /** readUtf */
    public String m_130136_(int max) {
        int len = m_130242_();
        if (len > max * 3) throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + max * 3 + ")");
        String s = source.toString(source.readerIndex(), len, StandardCharsets.UTF_8);
        source.readerIndex(source.readerIndex() + len);
        if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    /** writeResourceLocation */ public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */ public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }
    /** writeBlockPos */ public FriendlyByteBuf m_130064_(BlockPos p) { source.writeLong(p.m_121878_()); return this; }
    /** readBlockPos */ public BlockPos m_130135_() { return BlockPos.m_122022_(source.readLong()); }
    /** writeEnum */ public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    /** readEnum */ public <T extends Enum<T>> T m_130066_(Class<T> c) { return c.getEnumConstants()[m_130242_()]; }
    /** writeNbt: the tag (or an end byte for null) in the binary format */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) { source.writeByte(0); return this; }
        try { NbtIo.m_128941_(tag, new ByteBufOutputStream(source)); } catch (IOException e) { throw new IllegalArgumentException(e); }
        return this;
    }
    /** readNbt */
    @Nullable public CompoundTag m_130260_() {
        int start = source.readerIndex();
        if (source.readByte() == 0) return null;
        source.readerIndex(start);
        // Reading has no size limit in this stub, while Minecraft reads through a size accounter
        // that rejects oversized tags.
        try { return NbtIo.m_128928_(new ByteBufInputStream(source)); } catch (IOException e) { throw new IllegalStateException(e); }
    }
    /** writeItem: presence, then the stack's saved NBT */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // This stub writes the whole saved stack compound, while Minecraft writes the item's
        // registry id, a count byte and then only the stack's tag, so the bytes differ.
        if (stack.m_41619_()) { source.writeBoolean(false); return this; }
        source.writeBoolean(true);
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }
    /** readItem */
    public ItemStack m_130267_() {
        if (!source.readBoolean()) return ItemStack.f_41583_;
        CompoundTag t = m_130260_();
        return t == null ? ItemStack.f_41583_ : ItemStack.m_41712_(t);
    }

    // the netty ByteBuf methods callers use, passed to the buffer underneath
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
}
