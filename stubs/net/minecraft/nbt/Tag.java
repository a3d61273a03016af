// Stand-in for Minecraft's Tag: one NBT value, with its binary type id and SNBT text.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    int f_178193_ = 0, f_178194_ = 1, f_178195_ = 2, f_178196_ = 3, f_178197_ = 4, f_178198_ = 5, f_178199_ = 6,
        f_178200_ = 7, f_178201_ = 8, f_178202_ = 9, f_178203_ = 10, f_178204_ = 11, f_178205_ = 12, f_178206_ = 99;
    // END BYTE SHORT INT LONG FLOAT DOUBLE BYTE_ARRAY STRING LIST COMPOUND INT_ARRAY LONG_ARRAY ANY_NUMERIC

    /** write */ void m_6434_(DataOutput out) throws IOException;
    /** getId */ byte m_7060_();
    /** copy */ Tag m_6426_();
    /** getAsString */ default String m_7916_() { return toString(); }
}
