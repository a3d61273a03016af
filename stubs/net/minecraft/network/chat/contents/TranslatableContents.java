// Stand-in for Minecraft's TranslatableContents: a language key and its arguments, formatted with %s / %1$s.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class TranslatableContents implements ComponentContents {
    public static final Object[] f_237494_ = new Object[0]; // NO_ARGS
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    @Nullable private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }

    /** getKey */ public String m_237508_() { return key; }
    /** getFallback */ @Nullable public String m_264577_() { return fallback; }
    /** getArgs */ public Object[] m_237523_() { return args; }

    /** The pieces this key stands for in the current language. Without a translation the key is shown, followed by its arguments. */
    private List<FormattedText> decompose() {
        // The pieces are rebuilt on every visit, where Minecraft caches them until the language
        // changes.
        Language lang = Language.m_128107_();
        List<FormattedText> out = new ArrayList<>();
        // With no translation and no fallback, Minecraft shows just the key; this stub adds the
        // arguments in brackets, so key k with arguments a and b reads k[a, b].
        if (!lang.m_6722_(key) && fallback == null) {
            out.add(FormattedText.m_130775_(key));
            if (args.length > 0) {
                out.add(FormattedText.m_130775_("["));
                for (int i = 0; i < args.length; i++) { if (i > 0) out.add(FormattedText.m_130775_(", ")); out.add(arg(i)); }
                out.add(FormattedText.m_130775_("]"));
            }
            return out;
        }
        String format = fallback != null ? lang.m_118919_(key, fallback) : lang.m_6834_(key);
        try {
            Matcher m = FORMAT.matcher(format);
            int next = 0, pos = 0;
            while (m.find(pos)) {
                if (m.start() > pos) out.add(literal(format.substring(pos, m.start())));
                String type = m.group(2), index = m.group(1);
                if ("%".equals(type) && "%%".equals(m.group())) out.add(FormattedText.m_130775_("%"));
                else if ("s".equals(type)) {
                    int i = index != null ? Integer.parseInt(index) - 1 : next++;
                    if (i < 0 || i >= args.length) throw new IllegalArgumentException("Invalid index " + i + " in " + format);
                    out.add(arg(i));
                } else throw new IllegalArgumentException("Unsupported format: '" + m.group() + "'");
                pos = m.end();
            }
            if (pos < format.length()) out.add(literal(format.substring(pos)));
            return out;
        } catch (IllegalArgumentException e) {
            return List.of(FormattedText.m_130775_(format));
        }
    }

    private static FormattedText literal(String s) {
        if (s.indexOf('%') >= 0) throw new IllegalArgumentException("Stray % in " + s);
        return FormattedText.m_130775_(s);
    }

    private FormattedText arg(int i) {
        Object a = args[i];
        return a instanceof Component c ? c : FormattedText.m_130775_(a == null ? "null" : a.toString());
    }

    @Override public <T> Optional<T> m_5655_(FormattedText.ContentConsumer<T> c) {
        for (FormattedText t : decompose()) { Optional<T> r = t.m_5651_(c); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override public <T> Optional<T> m_7452_(FormattedText.StyledContentConsumer<T> c, Style s) {
        for (FormattedText t : decompose()) { Optional<T> r = t.m_7451_(c, s); if (r.isPresent()) return r; }
        return Optional.empty();
    }
    @Override public boolean equals(Object o) { return this == o || o instanceof TranslatableContents t && key.equals(t.key) && java.util.Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args); }
    @Override public int hashCode() { return 31 * key.hashCode() + Arrays.hashCode(args); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
