// Stand-in for Minecraft's EntityDataSerializer: writes, reads and copies one kind of synced value.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

public interface EntityDataSerializer<T> {
    /** write */ void m_6856_(FriendlyByteBuf buf, T value);
    /** read */ T m_6709_(FriendlyByteBuf buf);
    /** copy */ default T m_7020_(T value) { return value; }
    /** createAccessor */ default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }

    /** simple */
    static <T> EntityDataSerializer<T> m_238095_(FriendlyByteBuf.Writer<T> w, FriendlyByteBuf.Reader<T> r) {
        return new EntityDataSerializer<>() {
            public void m_6856_(FriendlyByteBuf buf, T value) { w.accept(buf, value); }
            public T m_6709_(FriendlyByteBuf buf) { return r.apply(buf); }
        };
    }
}
