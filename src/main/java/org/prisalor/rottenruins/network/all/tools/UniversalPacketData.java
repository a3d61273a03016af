/*
 * A tagged payload in which the kind byte, written first, tells read whether an int or a
 * CompoundTag follows. The constructor is private, so values exist only through ofNbt and ofInt,
 * and kind always matches the value's type.
 */
package org.prisalor.rottenruins.network.all.tools;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;

/**
 * UniversalPacket 的载荷：一段 NBT 或一个整数，写入时先写一个种类字节。
 */
public final class UniversalPacketData<T> {
    private static final byte NBT = 0;
    private static final byte INT = 1;

    private final byte kind;
    private final T value;

    private UniversalPacketData(byte kind, T value) {
        this.kind = kind;
        this.value = value;
    }

    public static UniversalPacketData<CompoundTag> ofNbt(CompoundTag tag) {
        return new UniversalPacketData<>(NBT, tag);
    }

    public static UniversalPacketData<Integer> ofInt(int value) {
        return new UniversalPacketData<>(INT, value);
    }

    public T getValue() {
        return value;
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeByte(kind);
        // Any kind other than INT is written as NBT. For example, ofInt(5) writes byte 1 followed
        // by the int 5.
        if (kind == INT) {
            buf.m_130130_((Integer) value);
        } else {
            buf.m_130079_((CompoundTag) value);
        }
    }

    public static UniversalPacketData<?> read(FriendlyByteBuf buf) {
        byte kind = buf.readByte();
        // Likewise, any kind byte other than 1 is read as NBT, so an unknown tag byte is treated
        // as an NBT payload.
        if (kind == INT) {
            return ofInt(buf.m_130242_());
        }
        return ofNbt(buf.m_130260_());
    }
}
