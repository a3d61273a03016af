// Stand-in for Minecraft's StringRepresentable: an enum-like value with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName */
    String m_7912_();
}
