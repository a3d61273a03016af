// Stand-in for Minecraft's ChatFormatting: the sixteen colours and the format codes (§ codes).
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
    BLACK("BLACK", '0', 0, 0), DARK_BLUE("DARK_BLUE", '1', 1, 0xAA), DARK_GREEN("DARK_GREEN", '2', 2, 0xAA00),
    DARK_AQUA("DARK_AQUA", '3', 3, 0xAAAA), DARK_RED("DARK_RED", '4', 4, 0xAA0000), DARK_PURPLE("DARK_PURPLE", '5', 5, 0xAA00AA),
    GOLD("GOLD", '6', 6, 0xFFAA00), GRAY("GRAY", '7', 7, 0xAAAAAA), DARK_GRAY("DARK_GRAY", '8', 8, 0x555555),
    BLUE("BLUE", '9', 9, 0x5555FF), GREEN("GREEN", 'a', 10, 0x55FF55), AQUA("AQUA", 'b', 11, 0x55FFFF),
    RED("RED", 'c', 12, 0xFF5555), LIGHT_PURPLE("LIGHT_PURPLE", 'd', 13, 0xFF55FF), YELLOW("YELLOW", 'e', 14, 0xFFFF55),
    WHITE("WHITE", 'f', 15, 0xFFFFFF),
    OBFUSCATED("OBFUSCATED", 'k', true), BOLD("BOLD", 'l', true), STRIKETHROUGH("STRIKETHROUGH", 'm', true),
    UNDERLINE("UNDERLINE", 'n', true), ITALIC("ITALIC", 'o', true), RESET("RESET", 'r', -1, null);

    private final String name;
    private final char code;
    private final boolean isFormat;
    private final int id;
    @Nullable private final Integer color;

    ChatFormatting(String name, char code, int id, @Nullable Integer color) { this(name, code, false, id, color); }
    ChatFormatting(String name, char code, boolean isFormat) { this(name, code, isFormat, -1, null); }
    ChatFormatting(String name, char code, boolean isFormat, int id, @Nullable Integer color) {
        this.name = name; this.code = code; this.isFormat = isFormat; this.id = id; this.color = color;
    }

    /** isColor */ public boolean m_126664_() { return !isFormat && this != RESET; }
    /** getColor */ @Nullable public Integer m_126665_() { return color; }
    /** getName */ public String m_126666_() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return "\u00a7" + code; }

    /** getByName */
    @Nullable public static ChatFormatting m_126657_(@Nullable String n) {
        if (n == null) return null;
        for (ChatFormatting f : values()) if (clean(f.name).equals(clean(n))) return f;
        return null;
    }
    private static String clean(String s) { return s.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z]", ""); }
    /** getByCode */
    @Nullable public static ChatFormatting m_126645_(char c) {
        char l = Character.toLowerCase(c);
        for (ChatFormatting f : values()) if (f.code == l) return f;
        return null;
    }
}
