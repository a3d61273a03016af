// Stand-in for Minecraft's CollectionTag: a list-shaped tag (list or primitive array).
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    /** setTag */ public abstract boolean m_7615_(int i, Tag t);
    /** addTag */ public abstract boolean m_7614_(int i, Tag t);
    /** getElementType */ public abstract byte m_7264_();
}
