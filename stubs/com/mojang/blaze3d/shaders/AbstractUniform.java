// Stand-in for Minecraft's AbstractUniform: a uniform whose setters are ignored (the dummy for unknown names).
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    /** set(float) */
    public void m_5985_(float x) {}
    /** set(float, float) */
    public void m_7971_(float x, float y) {}
    /** set(float, float, float) */
    public void m_5889_(float x, float y, float z) {}
    /** set(float, float, float, float) */
    public void m_5805_(float x, float y, float z, float w) {}
}
