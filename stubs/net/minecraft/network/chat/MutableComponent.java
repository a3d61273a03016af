// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings;
    private Style style;

    MutableComponent(ComponentContents contents, List<Component> siblings, Style style) { this.contents = contents; this.siblings = siblings; this.style = style; }

    /** create */ public static MutableComponent m_237204_(ComponentContents c) { return new MutableComponent(c, new ArrayList<>(), Style.f_131099_); }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public Style m_7383_() { return style; }
    /** setStyle */ public MutableComponent m_6270_(Style s) { style = s; return this; }
    /** append */ public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    /** withStyle */ public MutableComponent m_130938_(UnaryOperator<Style> f) { return m_6270_(f.apply(style)); }
    /** withStyle */ public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131157_(f)); }

    @Override public boolean equals(Object o) { return this == o || o instanceof MutableComponent m && contents.equals(m.contents) && style.equals(m.style) && siblings.equals(m.siblings); }
    @Override public int hashCode() { return Objects.hash(contents, style, siblings); }
    /**
     * When there are both a style and siblings, this stub prints two bracket groups, while
     * Minecraft joins them in one, as [style=..., siblings=...].
     */
    @Override public String toString() { return contents + (style.m_131179_() ? "" : "[style=" + style + "]") + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]"); }
}
