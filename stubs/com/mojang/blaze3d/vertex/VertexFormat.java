// Stand-in for Minecraft's VertexFormat: a named vertex format with its draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override
    public String toString() { return "VertexFormat[" + name + "]"; }

    public enum Mode {
        /**
         * Minecraft also has LINES, strip and fan modes.
         */
        TRIANGLES(3), QUADS(4);

        public final int f_166946_;

        Mode(int primitiveLength) { this.f_166946_ = primitiveLength; }
    }
}
