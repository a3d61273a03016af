// Stand-in for Minecraft's GlStateManager: raw GL calls that hand out ids and hold bindings; nothing reaches a GPU.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class GlStateManager {
    private static int nextTexture = 1, nextFramebuffer = 1;
    private static final Map<Integer, Integer> INTEGERS = new HashMap<>();

    public static int _genTexture() { return nextTexture++; }

    public static int _glGenFramebuffers() { return nextFramebuffer++; }

    public static void _deleteTexture(int id) {
        // Only a matching held binding is reset, to 0; real GL would also free the texture.
        if (INTEGERS.getOrDefault(0x8069, 0) == id) INTEGERS.put(0x8069, 0);
    }

    /** binds a texture: GL_TEXTURE_BINDING_2D (0x8069) reads it back */
    public static void _bindTexture(int id) { INTEGERS.put(0x8069, id); }

    /** binds a framebuffer: GL_FRAMEBUFFER (0x8D40) sets both bindings, read 0x8CA8 / draw 0x8CA9 one each */
    public static void _glBindFramebuffer(int target, int id) {
        if (target == 0x8D40 || target == 0x8CA9) INTEGERS.put(0x8CA6, id);
        if (target == 0x8D40 || target == 0x8CA8) INTEGERS.put(0x8CAA, id);
    }

    /**
     * The body is empty here; GL would attach the texture to the bound framebuffer.
     */
    public static void _glFramebufferTexture2D(int target, int attachment, int texTarget, int texture, int level) {}

    /** glBlitFramebuffer: copies between the bound read and draw framebuffers (no pixels here) */
    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1,
                                          int dstY1, int mask, int filter) {}

    /** glGetInteger for the bindings held here; 0 for anything else */
    public static int _getInteger(int name) { return INTEGERS.getOrDefault(name, 0); }

    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ONE, ONE_MINUS_SRC_ALPHA }
}
