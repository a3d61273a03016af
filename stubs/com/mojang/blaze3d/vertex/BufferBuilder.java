// Stand-in for Minecraft's BufferBuilder: holds the mode/format being built, counts vertices and drops them.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;
    private boolean building;

    /**
     * Capacity is ignored; the real builder allocates that many bytes.
     */
    public BufferBuilder(int capacity) {}

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        // No already-building check, where the real begin throws IllegalStateException.
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
        this.building = true;
    }

    /** building */
    public boolean m_85732_() { return building; }

    @Override
    public void m_5752_() { vertices++; }

    /** end: hands back what was built */
    public RenderedBuffer m_231175_() {
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    /** A finished buffer: its mode, format and vertex count. */
    public static final class RenderedBuffer {
        public final VertexFormat.Mode mode;
        public final VertexFormat format;
        public final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
            this.mode = mode;
            this.format = format;
            this.vertexCount = vertexCount;
        }
    }
}
