// Stand-in for Minecraft's StringRepresentable: an enum-like value with a serialized name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();

    /** fromEnum: a codec over the serialized names of an enum. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> m_216439_(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.comapFlatMap(n -> {
            for (E e : all) if (e.m_7912_().equals(n)) return DataResult.success(e);
            return DataResult.error(() -> "Unknown element name: " + n);
        }, StringRepresentable::m_7912_);
    }
}
