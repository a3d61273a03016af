// Stand-in for Minecraft's Uniform: a named shader uniform that holds the float values set on it.
package com.mojang.blaze3d.shaders;

public class Uniform extends AbstractUniform {
    private final String name;
    private final float[] values;

    public Uniform(String name, int count) {
        this.name = name;
        this.values = new float[Math.max(1, count)];
    }

    /**
     * Unlike Minecraft's Uniform, nothing is marked dirty for upload.
     */
    private void put(float... v) { System.arraycopy(v, 0, values, 0, Math.min(v.length, values.length)); }

    @Override public void m_5985_(float x) { put(x); }
    @Override public void m_7971_(float x, float y) { put(x, y); }
    @Override public void m_5889_(float x, float y, float z) { put(x, y, z); }
    @Override public void m_5805_(float x, float y, float z, float w) { put(x, y, z, w); }
}
