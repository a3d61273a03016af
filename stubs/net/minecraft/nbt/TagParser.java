// Stand-in for Minecraft's TagParser: parses SNBT text into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern DOUBLE_NS = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private final String s;
    private int i;

    public TagParser(String s) { this.s = s; }

    /** parseTag: the whole text must be one compound. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        CompoundTag t = p.m_129373_();
        p.ws();
        if (p.i < text.length()) throw p.error("Unexpected trailing data");
        return t;
    }

    /** readStruct */
    public CompoundTag m_129373_() throws CommandSyntaxException {
        expect('{');
        CompoundTag t = new CompoundTag();
        ws();
        while (i < s.length() && s.charAt(i) != '}') {
            int start = i;
            String key = readString();
            if (key.isEmpty()) { i = start; throw error("Expected key"); }
            expect(':');
            t.m_128365_(key, m_129371_());
            if (!sep()) break;
            if (i >= s.length()) throw error("Expected key");
        }
        expect('}');
        return t;
    }

    /** readValue */
    public Tag m_129371_() throws CommandSyntaxException {
        ws();
        if (i >= s.length()) throw error("Expected value");
        char c = s.charAt(i);
        if (c == '{') return m_129373_();
        if (c == '[') return readList();
        if (c == '"' || c == '\'') return StringTag.m_129297_(readString());
        String v = readUnquoted();
        if (v.isEmpty()) throw error("Expected value");
        return typed(v);
    }

    private Tag typed(String v) {
        try {
            if (FLOAT.matcher(v).matches()) return FloatTag.m_128566_(Float.parseFloat(v.substring(0, v.length() - 1)));
            if (BYTE.matcher(v).matches()) return ByteTag.m_128266_(Byte.parseByte(v.substring(0, v.length() - 1)));
            if (LONG.matcher(v).matches()) return LongTag.m_128882_(Long.parseLong(v.substring(0, v.length() - 1)));
            if (SHORT.matcher(v).matches()) return ShortTag.m_129258_(Short.parseShort(v.substring(0, v.length() - 1)));
            if (INT.matcher(v).matches()) return IntTag.m_128679_(Integer.parseInt(v));
            if (DOUBLE.matcher(v).matches()) return DoubleTag.m_128500_(Double.parseDouble(v.substring(0, v.length() - 1)));
            if (DOUBLE_NS.matcher(v).matches()) return DoubleTag.m_128500_(Double.parseDouble(v));
            if ("true".equalsIgnoreCase(v)) return ByteTag.f_128256_;
            if ("false".equalsIgnoreCase(v)) return ByteTag.f_128255_;
        } catch (NumberFormatException ignored) {
        }
        return StringTag.m_129297_(v);
    }

    private Tag readList() throws CommandSyntaxException {
        if (i + 2 < s.length() && s.charAt(i + 2) == ';' && "BIL".indexOf(s.charAt(i + 1)) >= 0) return readArray();
        expect('[');
        ListTag l = new ListTag();
        ws();
        while (i < s.length() && s.charAt(i) != ']') {
            int start = i;
            Tag t = m_129371_();
            if (!l.m_7614_(l.size(), t)) { i = start; throw error("Can't insert " + t.m_7060_() + " into list of " + l.m_7264_()); }
            if (!sep()) break;
            if (i >= s.length()) throw error("Expected value");
        }
        expect(']');
        return l;
    }

    private Tag readArray() throws CommandSyntaxException {
        char kind = s.charAt(i + 1);
        i += 3;
        ws();
        // If the text ends right after the prefix, the error here is "Expected ']'", while
        // Minecraft reports an expected value.
        List<Number> values = new ArrayList<>();
        while (i < s.length() && s.charAt(i) != ']') {
            int start = i;
            Tag t = m_129371_();
            byte want = (byte) (kind == 'B' ? 1 : kind == 'L' ? 4 : 3);
            if (t.m_7060_() != want) { i = start; throw error("Can't insert " + t.m_7060_() + " into array of " + kind); }
            values.add(((NumericTag) t).m_8103_());
            if (!sep()) break;
            if (i >= s.length()) throw error("Expected value");
        }
        expect(']');
        if (kind == 'B') { byte[] a = new byte[values.size()]; for (int k = 0; k < a.length; k++) a[k] = values.get(k).byteValue(); return new ByteArrayTag(a); }
        if (kind == 'L') { long[] a = new long[values.size()]; for (int k = 0; k < a.length; k++) a[k] = values.get(k).longValue(); return new LongArrayTag(a); }
        int[] a = new int[values.size()]; for (int k = 0; k < a.length; k++) a[k] = values.get(k).intValue(); return new IntArrayTag(a);
    }

    private String readString() throws CommandSyntaxException {
        ws();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            StringBuilder b = new StringBuilder();
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '\\') {
                    if (i >= s.length()) break;
                    char e = s.charAt(i++);
                    if (e != q && e != '\\') { i--; throw error("Invalid escape sequence '" + e + "' in quoted string"); }
                    b.append(e);
                } else if (c == q) return b.toString();
                else b.append(c);
            }
            throw error("Unclosed quoted string");
        }
        return readUnquoted();
    }

    private String readUnquoted() {
        int start = i;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+')) break;
            i++;
        }
        return s.substring(start, i);
    }

    private boolean sep() { ws(); if (i < s.length() && s.charAt(i) == ',') { i++; ws(); return true; } return false; }
    private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
    private void expect(char c) throws CommandSyntaxException {
        ws();
        if (i >= s.length() || s.charAt(i) != c) throw error("Expected '" + c + "'");
        i++;
    }
    /**
     * Errors here carry a plain message with the position and the whole input appended, while
     * Minecraft raises its own translatable exception types with the reader as context.
     */
    private CommandSyntaxException error(String msg) {
        return new SimpleCommandExceptionType(new LiteralMessage(msg + " at position " + i + ": " + s)).create();
    }
}
