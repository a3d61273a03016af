// Stand-in for Minecraft's Tag: one NBT value, with its binary type id and SNBT text.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** write */ void m_6434_(DataOutput out) throws IOException;
    /** getId */ byte m_7060_();
    /** copy */ Tag m_6426_();
    /** getAsString */ default String m_7916_() { return toString(); }
}
