// Stand-in for Minecraft's Half: top/bottom half of a stair or trapdoor.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
    TOP, BOTTOM;

    @Override public String m_7912_() { return name().toLowerCase(Locale.ROOT); }
    @Override public String toString() { return m_7912_(); }
}
