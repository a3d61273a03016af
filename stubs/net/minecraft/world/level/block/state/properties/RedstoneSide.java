// Stand-in for Minecraft's RedstoneSide: how a wire connects on one side (up, side, none).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum RedstoneSide implements StringRepresentable {
    UP("up"), SIDE("side"), NONE("none");

    private final String name;
    RedstoneSide(String name) { this.name = name; }

    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }
}
