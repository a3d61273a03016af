// Stand-in for Minecraft's StringTag: a string NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String value;

    StringTag(String value) { this.value = java.util.Objects.requireNonNull(value, "Null string not allowed"); }

    /** valueOf */ public static StringTag m_129297_(String v) { return new StringTag(v); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public byte m_7060_() { return 8; }
    @Override public StringTag m_6426_() { return this; }
    @Override public String m_7916_() { return value; }
    @Override public String toString() { return m_129303_(value); }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    /** quoteAndEscape: the SNBT form of a string. */
    public static String m_129303_(String s) {
        // This stub uses single quotes only when the text has a double quote and no single one,
        // while Minecraft picks the quote from the first quote mark in the text, so mixed text can
        // come out quoted differently.
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) { if (c == '\\' || c == q) b.append('\\'); b.append(c); }
        return b.append(q).toString();
    }
}
