// Stand-in for Minecraft's BufferUploader: "draws" a built buffer, which does nothing without rendering.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {}
}
